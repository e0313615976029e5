/*
 * A PartActFragment whose first load asks PartActPresenter for positions, with results arriving in
 * the inherited getFindInfo.
 */
package com.norvivel.app.part.ui.fragments;

import com.norvivel.app.part.http.PartActPresenter;

/**
 * 发现页的“职位”：和活动页同样的两列格子和详情页，只是取职位列表。
 */
public class PartPositionFragment extends PartActFragment {

    @Override
    public void onFragmentFirstVisible() {
        // 不走父类的活动列表请求；getFindInfo 结束加载框
        showLoading();
        new PartActPresenter(mContext, this).positions();
    }
}
