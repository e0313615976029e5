/*
 * Receives the parsed activity or position list from PartActPresenter, or null after a failed
 * request.
 */
package com.norvivel.app.part.http;

import com.norvivel.app.base.IBaseView;
import com.norvivel.app.part.entity.PartHomeInfo;

/**
 * 兼职发现页：活动 / 职位列表。
 */
public interface IPartActView extends IBaseView {

    void getFindInfo(PartHomeInfo partHomeInfo);
}
