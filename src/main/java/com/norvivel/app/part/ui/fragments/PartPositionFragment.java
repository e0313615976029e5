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

/**
 * 发现页的“职位”：职位列表（与活动同样的两列格子），点开详情页。
 */
public class PartPositionFragment extends BaseFragment implements IPartActView {

    private RecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private PartActPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_position;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        mPresenter = new PartActPresenter(mContext, this);
        mAdapter = mPresenter.getAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                clickItem((PartHomeInfo.ListBean) mAdapter.getData(position));
            }
        });
    }

    /**
     * 详情页；有 token 时带上 memberId
     */
    private void clickItem(PartHomeInfo.ListBean data) {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        StringBuilder url = new StringBuilder("https://static.parttime.example/part_time/detail.html?jobDetailId=");
        url.append(data.getJobDetailId());
        if (!TextUtils.isEmpty(token)) {
            url.append("&memberId=").append(DeviceUtils.getMemberId());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_part", true);
        bundle.putString("url", url.toString());
        startActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        mPresenter.positions();
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    @Override
    public void getFindInfo(PartHomeInfo partHomeInfo) {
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
