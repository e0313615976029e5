/*
 * Signs the user in through WeChat. The button asks UMShareAPI for the WeChat profile, and the
 * openid, name and iconurl it returns are posted to login/wxLogin. A reply with code 0 has its
 * token and member id stored and its avatar url saved. A loginSuccess event is then posted on the
 * default EventBus. With from_part=true the token goes back to the caller with RESULT_OK;
 * otherwise RedMainActivity is started, and the activity finishes in both cases.
 */
package com.norvivel.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.BaseActivity;
import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.activities.RedMainActivity;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 微信登录：友盟取得微信账号后请求后台登录，保存 token 和头像。
 * from_part 为 true 时把结果返回给调用页，否则进入 RedMainActivity。
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_wx_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxAuth();
            }
        });
    }

    private void wxAuth() {
        // getPlatformInfo authorises and fetches the profile in one call. Only onComplete
        // continues the login; error and cancel just show a toast.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                JSONObject body = new JSONObject();
                // Maps the SDK's profile names (name, iconurl) onto the body names the login
                // endpoint reads (nickName, wechatAvatar).
                body.put("openid", data.get("openid"));
                body.put("nickName", data.get("name"));
                body.put("wechatAvatar", data.get("iconurl"));
                login(body);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.showShort(LoginActivity.this, "微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.showShort(LoginActivity.this, "已取消登录");
            }
        });
    }

    private void login(JSONObject body) {
        // Both callbacks hide the indicator, so it ends on success, server error and network
        // failure alike.
        showLoading();
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(LoginService.class).wxLogin(body),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        hideLoading();
                        // A non-zero code still arrives here, because CommonObserver routes every
                        // server reply to onSuccess. Its msg is shown and nothing is stored.
                        if (result.getIntValue("code") != 0) {
                            ToastUtil.showShort(LoginActivity.this, result.getString("msg"));
                            return;
                        }
                        loginSuccess(result.getJSONObject("data"));
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        ToastUtil.showShort(LoginActivity.this, "登录失败");
                    }
                });
    }

    private void loginSuccess(JSONObject data) {
        String token = data.getString("token");
        // Token and member id go through StoreUtils, but the avatar url goes to
        // SharedPreferencesUtils under iconurl, so readers must use the matching store.
        StoreUtils.setString(this, Constants.SpConstants.SP_TOKEN, token);
        StoreUtils.setString(this, Constants.SpConstants.SP_MEMBER_ID, data.getString("memberId"));
        SharedPreferencesUtils.getInstance(this).setString("iconurl", data.getString("wechatAvatar"));
        EventBus.getDefault().post("loginSuccess");
        // PartJobMineFragment sets from_part and refreshes on RESULT_OK. Without the flag, the
        // main screen is opened instead.
        if (getIntent().getBooleanExtra("from_part", false)) {
            Intent intent = new Intent();
            intent.putExtra("token", token);
            setResult(RESULT_OK, intent);
        } else {
            startActivity(new Intent(this, RedMainActivity.class));
        }
        finish();
    }
}
