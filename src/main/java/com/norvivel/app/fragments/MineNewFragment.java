/*
 * Drives the Mine page. First visibility loads the mine configuration once, while every resume and
 * every "update_index_info" event reload the member's index info. Both requests go through
 * DataObserver, which passes a data string to onData. Index info is parsed from that string's
 * "indexInfo" field and bound to the avatar, name, ID, gold and balance views, while the
 * configuration is only stored on ZjswApplication. A failure in either request reaches onError and
 * is shown as a message.
 */
package com.norvivel.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.bean.MineConfigBean;
import com.norvivel.app.mine.IMineView;
import com.norvivel.app.mine.MineService;
import com.norvivel.app.retrofit.DataObserver;
import com.norvivel.app.retrofit.HnHttpClient;

/**
 * 我的页：头像、昵称、ID、金币、余额（来自后端），我的页配置存进 ZjswApplication，
 * 两行分别进 SettingNewActivity（设置）和 SettingActivity（更多服务，来自配置 list4）。
 */
public class MineNewFragment extends BaseFragment implements IMineView, View.OnClickListener {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvGold;
    private TextView mTvBalance;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initView() {
        mIvAvatar = findViewById(R.id.iv_mine_avatar);
        mTvName = findViewById(R.id.tv_mine_name);
        mTvId = findViewById(R.id.tv_mine_id);
        mTvGold = findViewById(R.id.tv_mine_gold);
        mTvBalance = findViewById(R.id.tv_mine_balance);
        findViewById(R.id.ll_mine_setting_new).setOnClickListener(this);
        findViewById(R.id.ll_mine_setting).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        loadMineConfig();
    }

    /**
     * 每次可见都刷新会员信息（金币、余额会变）
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        loadIndexInfo();
    }

    /**
     * 小游戏金币、视频奖励到账后（"update_index_info"）刷新金币、余额
     */
    @Override
    public void onBaseEvent(Object event) {
        // Events are matched by string equality, so only that exact string triggers a reload.
        if ("update_index_info".equals(event)) {
            loadIndexInfo();
        }
    }

    private void loadIndexInfo() {
        MineService service = HnHttpClient.getInstance().getService(MineService.class);
        HnHttpClient.getInstance().execute(service.getIndexInfo(), new DataObserver("REPLACE_WITH_KEY") {
            @Override
            public void onData(String data) {
                // The data string is a JSON object whose indexInfo field holds the bean; when that
                // field is missing the result is null, and indexInfo then returns early.
                indexInfo(JSONObject.parseObject(data).getObject("indexInfo", IndexInfo.class));
            }

            @Override
            public void onFail(String message) {
                MineNewFragment.this.onError(message);
            }
        });
    }

    private void loadMineConfig() {
        MineService service = HnHttpClient.getInstance().getService(MineService.class);
        HnHttpClient.getInstance().execute(service.mineConfig(), new DataObserver("REPLACE_WITH_KEY") {
            @Override
            public void onData(String data) {
                mineConfig(JSONObject.parseObject(data, MineConfigBean.class));
            }

            @Override
            public void onFail(String message) {
                MineNewFragment.this.onError(message);
            }
        });
    }

    private void indexInfo(IndexInfo indexInfo) {
        // Null when the response has no indexInfo field, which leaves the views showing their
        // previous values.
        if (indexInfo == null) {
            return;
        }
        // Only the avatar load depends on this context check; the text fields below are set either
        // way.
        if (isValidContextForGlide(mContext)) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_avatar)
                    .fallback(R.drawable.ic_default_avatar).circleCrop();
            // The placeholder shows while the image loads and the fallback shows when the avatar
            // url is null; circleCrop draws the result round.
            Glide.with(mContext).load(indexInfo.getWechatAvatar()).apply(options).into(mIvAvatar);
        }
        mTvName.setText(indexInfo.getNickName());
        mTvId.setText("ID：" + indexInfo.getMemberId());
        // Gold is shown as the raw int, without the cents division applied to the balance.
        mTvGold.setText(String.valueOf(indexInfo.getGold()));
        // 余额以分为单位
        mTvBalance.setText(String.valueOf(indexInfo.getBalance() / 100.0));
    }

    private void mineConfig(MineConfigBean mineConfigBean) {
        // Passed on exactly as parsed; no null check is made here.
        ZjswApplication.getInstance().setMineConfigBean(mineConfigBean);
    }

    @Override
    public void onError(String msg) {
        showMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its activity without extras, and any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.ll_mine_setting_new:
                startActivity(SettingNewActivity.class, null);
                break;
            case R.id.ll_mine_setting:
                startActivity(SettingActivity.class, null);
                break;
        }
    }
}
