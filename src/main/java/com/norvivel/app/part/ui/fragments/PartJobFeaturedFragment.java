/*
 * Shows two lists of PartHotInfo entries from one PartFeaturePresenter: a vertical top list and a
 * two-column bottom grid, each backed by an adapter the presenter supplies. initView must let
 * initTopRecyclerView create the presenter and adapters before initListener attaches click
 * handlers to them. On first visibility both lists are requested at once; featureInfo fills the
 * top list and everybodySelect fills the bottom one. A tap on the change text re-requests only the
 * top list, and tapping any entry opens its detail page in WebViewActivity.
 */
package com.norvivel.app.part.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.part.entity.PartHotInfo;
import com.norvivel.app.part.http.IPartFeatureView;
import com.norvivel.app.part.http.PartFeaturePresenter;
import com.norvivel.app.utils.DeviceUtils;
import com.norvivel.app.utils.StoreUtils;

public class PartJobFeaturedFragment extends BaseFragment implements IPartFeatureView {
    private TextView mTvChange;
    private RecyclerView mTopRecyclerView;
    private RecyclerView mBottomRecyclerView;
    private RVAdapter mTopAdapter;
    private RVAdapter mBottomAdapter;
    private PartFeaturePresenter mFeaturePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_job_feature;
    }

    @Override
    protected void initView() {
        mTopRecyclerView = findViewById(R.id.top_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);

        // Nested scrolling is turned off on both lists, so neither takes part in nested scrolling
        // with a scrolling parent.
        mTopRecyclerView.setNestedScrollingEnabled(false);
        mTopRecyclerView.setNestedScrollingEnabled(false);
        mBottomRecyclerView.setNestedScrollingEnabled(false);
        mBottomRecyclerView.setNestedScrollingEnabled(false);
        mTvChange = findViewById(R.id.tv_rec_change);

        // Order matters: initTopRecyclerView creates mFeaturePresenter and both adapters, and
        // initListener would hit null fields if it ran first.
        initTopRecyclerView();
        initListener();
    }

    private void initListener() {
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Repeats the first-load request for the top list. The reply arrives in featureInfo
              // and replaces that list's contents.
              mFeaturePresenter.hotList();
            }
        });
        mTopAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Each list reads the tapped item from its own adapter by position, so both
                // adapters are expected to hold PartHotInfo.ListBean.
                PartHotInfo.ListBean listBean = (PartHotInfo.ListBean) mTopAdapter.getData(position);
                clickItem(listBean);
            }
        });
        mBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                PartHotInfo.ListBean listBean = (PartHotInfo.ListBean) mBottomAdapter.getData(position);
                clickItem(listBean);
            }
        });


    }

    private void initTopRecyclerView() {
        // The presenter receives this fragment as its view, and its results come back through the
        // IPartFeatureView callbacks below.
        mFeaturePresenter = new PartFeaturePresenter(this,mContext);
        mTopAdapter = mFeaturePresenter.getTopAdapter();
        mBottomAdapter = mFeaturePresenter.getBottomAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
        mTopRecyclerView.setLayoutManager(manager);
        mTopRecyclerView.setAdapter(mTopAdapter);

        GridLayoutManager manager1 = new GridLayoutManager(mContext, 2);
        mBottomRecyclerView.setLayoutManager(manager1);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
    }

    /**
     * Builds the address the same way as the other part fragments. jobDetailId is always added;
     * memberId, taken from DeviceUtils.getMemberId(), is added only when a token is stored under
     * SP_TOKEN.
     */
    private void clickItem(PartHotInfo.ListBean data) {
        String memberId = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String jobDetailId = data.getJobDetailId();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://static.parttime.example/part_time/detail.html?");
        stringBuilder.append("jobDetailId=");
        stringBuilder.append(jobDetailId);
        if (!TextUtils.isEmpty(memberId)) {
            stringBuilder.append("&memberId=");
            stringBuilder.append(DeviceUtils.getMemberId());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_part",true);
        bundle.putString("url",stringBuilder.toString());
        startActivity(WebViewActivity.class,bundle);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Both requests start together under a single loading indicator. Each callback hides it,
        // so whichever reply arrives first clears it.
        showLoading();
        mFeaturePresenter.hotList();
        mFeaturePresenter.detailEverybodySelect();
    }

    @Override
    public void featureInfo(PartHotInfo partHotInfo) {
        hideLoading();
        if (partHotInfo == null) {
            return;
        }
        // A null reply leaves the top list unchanged; otherwise its contents are replaced as a
        // whole.
        mTopAdapter.replaceAll(partHotInfo.getList());
    }

    @Override
    public void everybodySelect(PartHotInfo partHotInfo) {
        hideLoading();
        if (partHotInfo == null) {
            return;
        }
        // The bottom grid follows the same rule: a null reply keeps the old entries, and a
        // non-null reply replaces all of them.
        mBottomAdapter.replaceAll(partHotInfo.getList());
    }

    @Override
    public void onError(String msg) {

    }
}
