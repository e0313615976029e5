/*
 * Lists the screenshot tasks for one status. newInstance stores the status in the fragment
 * arguments, initData sets up a RecyclerView adapter that binds each JSON row, and first
 * visibility sends the status to screenshotTasks. The list array in the reply is copied into
 * JSONObject rows and handed to the adapter in a single replaceAll call.
 */
package com.norvivel.app.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvivel.app.R;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.earnMoney.EarnMoneyService;
import com.norvivel.app.retrofit.DataObserver;
import com.norvivel.app.retrofit.HnHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 截图任务列表：按状态（3 全部，0 进行中，2 已完成，4 失败）列出会员的截图任务。
 */
public class ScreenDetailFragment extends BaseFragment {
    private static final String ARG_STATUS = "status";

    private RecyclerView mRecyclerView;
    private RVAdapter<JSONObject> mAdapter;

    /**
     * Instances must be created here, because onFragmentFirstVisible reads the status from the
     * arguments. Arguments also survive when the system recreates the fragment, unlike constructor
     * fields.
     */
    public static ScreenDetailFragment newInstance(int status) {
        ScreenDetailFragment fragment = new ScreenDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_detail;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.screen_detail_recycler_view);
    }

    @Override
    protected void initData() {
        // Rows are bound straight from JSON. Money is an int in cents divided by 100f, so 150
        // shows as +1.5元 and 100 as +1.0元.
        mAdapter = new RVAdapter<JSONObject>(R.layout.fragment_screen_detail_item) {
            @Override
            protected void convert(ViewHolder holder, JSONObject data, int position) {
                Glide.with(mContext).load(data.getString("iconPath"))
                        .into((ImageView) holder.getView(R.id.iv_screen_icon));
                holder.setText(R.id.tv_screen_name, data.getString("name"));
                holder.setText(R.id.tv_screen_time, data.getString("createTime"));
                // 金额以分为单位
                holder.setText(R.id.tv_screen_money, "+" + data.getIntValue("money") / 100f + "元");
                holder.setText(R.id.tv_screen_status, data.getString("statusName"));
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // This runs only on first visibility, so a page keeps its first result until the fragment
        // is recreated.
        int status = getArguments().getInt(ARG_STATUS);
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(EarnMoneyService.class).screenshotTasks(status),
                new DataObserver("AES_KEY_16_BYTES") {
                    @Override
                    public void onData(String data) {
                        // The data string is a JSON object whose list field holds the task rows.
                        JSONArray array = JSONObject.parseObject(data).getJSONArray("list");
                        List<JSONObject> rows = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            rows.add(array.getJSONObject(i));
                        }
                        mAdapter.replaceAll(rows);
                    }

                    @Override
                    public void onFail(String message) {
                        showMessage(message);
                    }
                });
    }
}
