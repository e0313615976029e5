/*
 * Shows a two-column grid of PartHomeInfo entries fetched by PartActPresenter, and opens a detail
 * page in WebViewActivity when one is tapped. initData creates the presenter and takes its
 * adapter, so the presenter fills the grid through the same adapter the RecyclerView displays.
 * Loading starts only when the fragment first becomes visible, and results come back through
 * getFindInfo.
 */
package com.norvivel.app.part.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.part.entity.PartHomeInfo;
import com.norvivel.app.part.http.IPartActView;
import com.norvivel.app.part.http.PartActPresenter;
import com.norvivel.app.utils.DeviceUtils;
import com.norvivel.app.utils.StoreUtils;

public class PartActFragment extends BaseFragment implements IPartActView {

    private RecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private PartActPresenter mActPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_act_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        // The presenter owns the adapter, so it must be created before the layout manager, adapter
        // and click listener are set up below.
        mActPresenter = new PartActPresenter(mContext, this);
        mAdapter = mActPresenter.getAdapter();
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The tapped row is read back from the adapter by position and cast to
                // PartHomeInfo.ListBean, so the adapter must hold only that type.
                PartHomeInfo.ListBean listBean = (PartHomeInfo.ListBean) mAdapter.getData(position);
                clickItem(listBean);
            }
        });
    }

    /**
     * Builds the detail page address with the row's jobDetailId as a query parameter. A memberId
     * parameter is added only when a token is stored under SP_TOKEN, and the value appended is
     * DeviceUtils.getMemberId(), not the token. For example, jobDetailId "12" with a stored token
     * gives jobDetailId=12&memberId= followed by that id. The from_part flag and the url travel to
     * WebViewActivity in the bundle.
     */
    private void clickItem(PartHomeInfo.ListBean data) {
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
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Fetching waits for the first-visible callback instead of starting in initData. The
        // presenter is called with the value 9.
        showLoading();
        mActPresenter.detailTag(9);
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    @Override
    public void getFindInfo(PartHomeInfo partHomeInfo) {
        // The loading indicator is hidden before the null check, so a null reply still clears it.
        // A non-null reply replaces the whole list instead of appending to it.
        hideLoading();
        if (partHomeInfo == null) {
            return;
        }
        mAdapter.replaceAll(partHomeInfo.getList());
    }

    @Override
    public void onError(String msg) {

    }
}
