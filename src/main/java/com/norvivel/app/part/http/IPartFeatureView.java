/*
 * One callback per featured-page request in PartFeaturePresenter; either may receive null when its
 * request fails.
 */
package com.norvivel.app.part.http;

import com.norvivel.app.base.IBaseView;
import com.norvivel.app.part.entity.PartHotInfo;

/**
 * 兼职精选页：热门列表和大家都在选。
 */
public interface IPartFeatureView extends IBaseView {

    void featureInfo(PartHotInfo partHotInfo);

    void everybodySelect(PartHotInfo partHotInfo);
}
