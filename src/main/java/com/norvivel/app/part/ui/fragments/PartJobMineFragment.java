/*
 * Shows the part-time section's profile header, switching between a login prompt and the member's
 * avatar, name and id. refresh runs on first visibility and after a successful login result, and
 * starts from the saved token. An empty token shows the logged-out state. Otherwise mine/indexInfo
 * is fetched, its data decrypted with the key and a token-derived iv, and the indexInfo object
 * inside is shown. The login prompt starts LoginActivity with from_part, so that activity returns
 * here instead of opening the main screen.
 */
package com.norvivel.app.part.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.app.R;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.mine.MineService;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.UserManager;

/**
 * 兼职“我的”：已登录显示头像、昵称、ID（来自后端）；未登录显示登录入口，登录成功回来后刷新。
 */
public class PartJobMineFragment extends BaseFragment {
    /**
     * Matched in onActivityResult to recognise the login screen's result.
     */
    private static final int REQUEST_LOGIN = 1003;

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_job_mine;
    }

    @Override
    protected void initView() {
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mTvLogin = findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Makes LoginActivity set RESULT_OK and finish instead of starting the main
                // screen.
                bundle.putBoolean("from_part", true);
                startActivityForResult(LoginActivity.class, bundle, REQUEST_LOGIN);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login or any other request code leaves the header unchanged.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    private void refresh() {
        final String token = UserManager.getToken();
        if (TextUtils.isEmpty(token)) {
            showLoggedOut();
            return;
        }
        // Derived from the token read above, so decryption uses the same token that passed the
        // empty check.
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(MineService.class).getIndexInfo(),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Any non-zero code, not only an expired login, is shown as logged out.
                        if (result.getIntValue("code") != 0) {
                            showLoggedOut();
                            return;
                        }
                        String data = AesEncryptUtil.desEncrypt(result.getString("data"), "REPLACE_WITH_KEY", iv);
                        // The member sits under an indexInfo key inside the decrypted data, not at
                        // its top level.
                        IndexInfo info = JSONObject.parseObject(data).getObject("indexInfo", IndexInfo.class);
                        showMember(info);
                    }

                    @Override
                    public void onFail(String message) {
                        // A network failure only shows the message and keeps whatever the header
                        // showed before.
                        showMessage(message);
                    }
                });
    }

    private void showLoggedOut() {
        mTvLogin.setVisibility(View.VISIBLE);
        mTvName.setVisibility(View.GONE);
        mTvId.setVisibility(View.GONE);
        // Resetting the avatar removes a previous member's image once the token is gone.
        mIvAvatar.setImageResource(R.drawable.ic_default_avatar);
    }

    private void showMember(IndexInfo info) {
        mTvLogin.setVisibility(View.GONE);
        mTvName.setVisibility(View.VISIBLE);
        mTvId.setVisibility(View.VISIBLE);
        mTvName.setText(info.getNickName());
        mTvId.setText("ID：" + info.getMemberId());
        // The avatar load is skipped unless isValidContextForGlide accepts the context, while name
        // and id are still set.
        if (isValidContextForGlide(mContext)) {
            // The default avatar covers both loading and a null url, and circleCrop makes it
            // round.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_avatar)
                    .fallback(R.drawable.ic_default_avatar).circleCrop();
            Glide.with(mContext).load(info.getWechatAvatar()).apply(options).into(mIvAvatar);
        }
    }
}
