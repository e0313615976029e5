/*
 * Wires the featured page: two adapters over different item layouts, and two requests, each routed
 * to its own IPartFeatureView callback through the shared load helper.
 */
package com.norvivel.app.part.http;

import android.content.Context;

import com.norvivel.app.R;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.part.entity.PartHotInfo;

/**
 * 兼职精选页：上面热门列表（hotList，换一换再取一次），下面大家都在选（两列格子）。失败时回调拿到 null。
 */
public class PartFeaturePresenter extends PartPresenter {

    private IPartFeatureView mView;

    public PartFeaturePresenter(IPartFeatureView view, Context context) {
        super(context, view);
        this.mView = view;
    }

    public RVAdapter getTopAdapter() {
        // The home item layout also shows settlement type and area, following jobAdapter's layout
        // check.
        return jobAdapter(R.layout.part_home_presenter_item);
    }

    public RVAdapter getBottomAdapter() {
        return jobAdapter(R.layout.part_act_presenter_item);
    }

    public void hotList() {
        load(getService(PartService.class).hotList(), PartHotInfo.class, mView::featureInfo);
    }

    public void detailEverybodySelect() {
        load(getService(PartService.class).detailEverybodySelect(), PartHotInfo.class, mView::everybodySelect);
    }
}
