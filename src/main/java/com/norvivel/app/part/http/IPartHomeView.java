/*
 * Receives the banner and recommended lists from PartHomePresenter; either gets null after a
 * failed request.
 */
package com.norvivel.app.part.http;

import com.norvivel.app.base.IBaseView;
import com.norvivel.app.part.entity.PartHomeInfo;

/**
 * 兼职首页：轮播和推荐列表。
 */
public interface IPartHomeView extends IBaseView {

    void getBannerInfo(PartHomeInfo data);

    void getHomeInfo(PartHomeInfo data);
}
