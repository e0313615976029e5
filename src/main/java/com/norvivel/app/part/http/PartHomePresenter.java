/*
 * Wires the part-time home page's banner and recommended-list requests to the matching
 * IPartHomeView callbacks through the shared load helper.
 */
package com.norvivel.app.part.http;

import android.content.Context;

import com.norvivel.app.R;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.part.entity.PartHomeInfo;

/**
 * 兼职首页：轮播（detailTag 1）和推荐列表（recList）。失败时回调拿到 null。
 */
public class PartHomePresenter extends PartPresenter {
    /**
     * Tag id sent to detailTag for the banner list; PartActPresenter passes its own tag ids to the
     * same endpoint.
     */
    private static final int TAG_BANNER = 1;

    private IPartHomeView mView;

    public PartHomePresenter(IPartHomeView view, Context context) {
        super(context, view);
        this.mView = view;
    }

    public RVAdapter getAdapter() {
        return jobAdapter(R.layout.part_home_presenter_item);
    }

    public void detailTag() {
        load(getService(PartService.class).detailTag(TAG_BANNER), PartHomeInfo.class, mView::getBannerInfo);
    }

    public void recList() {
        load(getService(PartService.class).recList(), PartHomeInfo.class, mView::getHomeInfo);
    }
}
