/*
 * Shows a game's detail screen. onCreate wires the toolbar, the header views and a category
 * RecyclerView, then requests the detail for the intent's id. Each category row holds its own
 * nested RecyclerView, whose adapter depends on the category type: ranking categories get
 * GameDetailAdapter and every other category gets FragmentTestAdapter, and both receive the type
 * string. The reply is cached on ZjswApplication and, unless the activity is already destroyed,
 * fills the icon, name, description and category list.
 */
package com.norvivel.app.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.app.BaseActivity;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.bean.GameDetailBean;
import com.norvivel.app.fragments.adapter.FragmentTestAdapter;
import com.norvivel.app.fragments.adapter.GameDetailAdapter;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.retrofit.DataObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.ui.itoolbar.IToolBar;
import com.norvivel.app.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 游戏详情：按 intent 的 id 从后端取 GameDetailBean（存进 ZjswApplication），
 * 逐个分类列出条目：排行分类（"ranking_type"）用 GameDetailAdapter，任务分类用 FragmentTestAdapter。
 */
public class TestActivity extends BaseActivity {

    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvDescription;
    private RVAdapter<GameDetailBean.CategoryListDTO> mCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        IToolBar toolBar = findViewById(R.id.test_tool_bar);
        toolBar.setTitle(getString(R.string.screensb_game_detail));
        mIvIcon = findViewById(R.id.iv_test_game_icon);
        mTvName = findViewById(R.id.tv_test_game_name);
        mTvDescription = findViewById(R.id.tv_test_game_description);

        RecyclerView categoryList = findViewById(R.id.test_category_list);
        categoryList.setNestedScrollingEnabled(false);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        mCategoryAdapter = new RVAdapter<GameDetailBean.CategoryListDTO>(R.layout.activity_test_category_item) {
            @Override
            protected void convert(ViewHolder holder, GameDetailBean.CategoryListDTO data, int position) {
                holder.setText(R.id.tv_test_category_name, data.getName());
                // Every bind sets a fresh layout manager and adapter on the recycled inner list,
                // so a reused row never keeps the previous category's items.
                RecyclerView items = holder.getView(R.id.test_category_items);
                items.setNestedScrollingEnabled(false);
                items.setLayoutManager(new LinearLayoutManager(TestActivity.this));
                // The copy gives the adapters the ArrayList they take while leaving the bean's own
                // list untouched.
                ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> rows = new ArrayList<>(data.getGameDetailList());
                // The type match is exact, so any other value, including null, falls through to
                // FragmentTestAdapter.
                if ("ranking_type".equals(data.getType())) {
                    items.setAdapter(new GameDetailAdapter(TestActivity.this, rows, data.getType()));
                } else {
                    items.setAdapter(new FragmentTestAdapter(TestActivity.this, rows, data.getType()));
                }
            }
        };
        categoryList.setAdapter(mCategoryAdapter);

        // A missing id extra yields null, which is still passed to getGameDetail.
        loadDetail(getIntent().getStringExtra("id"));
    }

    private void loadDetail(String id) {
        showLoading();
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(HomeService.class).getGameDetail(id),
                new DataObserver("YOUR_AES_KEY") {
                    @Override
                    public void onData(String data) {
                        hideLoading();
                        GameDetailBean bean = JSONObject.parseObject(data, GameDetailBean.class);
                        // Cached before the views are filled, so the bean is stored even when
                        // showDetail returns early.
                        ZjswApplication.getInstance().setGameDetailBean(bean);
                        showDetail(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        ToastUtil.showShort(TestActivity.this, message);
                    }
                });
    }

    private void showDetail(GameDetailBean bean) {
        // The reply can arrive after the activity is destroyed, and Glide rejects a destroyed
        // activity, so nothing is bound in that case.
        if (isDestroyed()) {
            return;
        }
        // RoundedCorners takes its radius in pixels, so the icon corners are rounded by 10 pixels
        // whatever the screen density.
        Glide.with(this).load(bean.getIconPath())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(mIvIcon);
        mTvName.setText(bean.getName());
        mTvDescription.setText(bean.getDescription());
        // The category adapter then binds every row, and each bind builds that row's nested list
        // through convert above.
        mCategoryAdapter.replaceAll(bean.getCategoryList());
    }
}
