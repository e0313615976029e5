/*
 * Routes the discovery page's two list requests to IPartActView.getFindInfo through the shared
 * load helper. Both results reach the same callback, so the view cannot tell which request filled
 * it.
 */
package com.norvivel.app.part.http;

import android.content.Context;

import com.norvivel.app.R;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.part.entity.PartHomeInfo;

/**
 * 兼职发现页：活动列表（detailTag）和职位列表（positions），两列格子。失败时回调拿到 null。
 */
public class PartActPresenter extends PartPresenter {

    private IPartActView mView;

    public PartActPresenter(Context context, IPartActView view) {
        super(context, view);
        this.mView = view;
    }

    public RVAdapter getAdapter() {
        // Grid item layout, so rows bind only icon, title and salary.
        return jobAdapter(R.layout.part_act_presenter_item);
    }

    public void detailTag(int tagId) {
        load(getService(PartService.class).detailTag(tagId), PartHomeInfo.class, mView::getFindInfo);
    }

    public void positions() {
        load(getService(PartService.class).positions(), PartHomeInfo.class, mView::getFindInfo);
    }
}
