/*
 * Decides which screen follows launch. onCreate starts an async app-market config lookup and, on a
 * pool thread, an ad-config fetch. The returned jump key and a stored "isClicked" flag (set when
 * the privacy agreement is accepted) pick one of three routes: the question screen, a login or
 * red-packet main screen chosen by the stored token, or a permission request followed by the ad
 * screen. First-time users on the two keyed routes see the agreement dialog first, and declining
 * it closes the splash. Permission and activity results are forwarded to PermissionsUtil so its
 * callbacks fire.
 */
package com.norvivel.app;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.activities.RedMainActivity;
import com.norvivel.app.bean.AdvertisingConfigurationBean;
import com.norvivel.app.dialog.PrivacyAgreementDialog;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.retrofit.HttpResponse;
import com.norvivel.app.retrofit.HttpUtil;
import com.norvivel.app.ttqw.TtqwActivity;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.AppMarkUtil;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.L;
import com.norvivel.app.utils.PermissionsUtil;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.ThreadPoolUtil;
import com.norvivel.app.utils.ToastUtil;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements PermissionsUtil.IPermissionsCallback {
    private static final String TAG = "SplashActivity";
    private Handler uiHandler;
    private ApplicationUtil applicationUtil;
    /**
     * Request code passed to PermissionsUtil; results routed through onRequestPermissionsResult
     * carry it back.
     */
    private int MY_READ_PHONE_STATE = 0;
    private PermissionsUtil permissionsUtil;
    private AppMarkUtil mAppMarkUtil;
    /**
     * Jump key returned by the market config lookup; it stays null until getMarketConfig succeeds,
     * and goAdActivity only fetches while it is null or empty.
     */
    private String mJumpKey;
    /**
     * Kept in a field so the button listeners can dismiss the same dialog instance they were
     * attached to.
     */
    private PrivacyAgreementDialog mAgreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideStatusBar();
        setContentView(R.layout.activity_splash);
        mAppMarkUtil = new AppMarkUtil();
        // Routing starts here and runs independently of the ad-config fetch below; neither waits
        // for the other.
        goAdActivity();
        //获取广告api信息
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getAdConfig();
            }
        });
    }

    /**
     * 首页配置信息请求
     */
    public void AdvertisingConfigurationInfo() {
        // The token is read and passed to subTokenSixteen, but the request body is only the empty
        // JSON object "{}" sent as text/plain.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        L.i("FastTaskPresenter===", "getFastTaskList1: ,typeId=");
        AesEncryptUtil.subTokenSixteen(token);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        // Runs on the io scheduler and delivers on the main thread; on code 0 the whole response
        // is mapped to AdvertisingConfigurationBean and stored on the application singleton, where
        // other screens read it through getAdvertisingConfigurationBean, while any other code is
        // ignored.
        HnHttpClient.getInstance().getService(HomeService.class)
                .getAdvertisingConfiguration(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Integer code = response.getInteger("code");
                        response.getString("msg");
                        if (code == 0) {
                            Log.e("response--11->>:", response.toString());
                            AdvertisingConfigurationBean advertisingConfigurationBean = JSONObject.toJavaObject(response, AdvertisingConfigurationBean.class);
                            ZjswApplication.getInstance().setAdvertisingConfigurationBean(advertisingConfigurationBean);

                        }
                    }

                    // Failures are only logged, so the bean held by the application keeps its
                    // previous value, or null.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        L.i(TAG, "---失败--->>>");
                    }
                });

    }


    private void goAdActivity() {
        // Makes routing fetch at most once per key: after a lookup that returned "question_a", a
        // later call from onPermissionsGranted does nothing.
        if (mJumpKey == null || "".equals(mJumpKey)) {
            //获取应用市场配置后决定权限申请显示实现方式
            getMarketConfig();
        }
    }

    /**
     * 获取应用市场配置信息
     */
    private void getMarketConfig() {
        mAppMarkUtil.getAppMarkConfig(new HttpResponse<String>() {
            @Override
            public void onSuccess(String data) {
                mJumpKey = data;
                // "isClicked" is written true only by the dialog's agree button, so true means the
                // agreement was accepted on an earlier launch.
                boolean isClicked = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getBoolean("isClicked", false);
                // Returning user: route directly without the dialog, e.g. key "hongbao_a" goes to
                // LoginActivity or RedMainActivity depending on the stored token.
                if (isClicked) {
                    if (TextUtils.equals("question_a", mJumpKey)) {
                        jumpToQuestion();
                    } else if (TextUtils.equals("hongbao_a", mJumpKey)) {
                        requestHongbaoPermissions();
                    } else {
                        requestPermissions();
                    }
                    return;
                }
                // First launch: the two known keys show the agreement dialog, while any other key,
                // including null, goes straight to permissions and the ad screen without saving
                // the flag.
                if (TextUtils.equals("question_a", mJumpKey)) {
                    showAgreementDialog();

                }else if (TextUtils.equals("hongbao_a", mJumpKey)) {
                    showAgreementDialog();

                } else {
                    requestPermissions();
                }
            }

            @Override
            public void onFail(String error) {
                // If the market config cannot be fetched, the splash falls back to the question
                // screen with no dialog.
                jumpToQuestion();
            }
        });
    }

    private void showAgreementDialog() {
        mAgreementDialog = new PrivacyAgreementDialog(this);
        mAgreementDialog.showDialog();
        mAgreementDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgreementDialog.disMissDialog();
                // Declining finishes the splash without opening anything else, and "isClicked"
                // stays false, so the dialog appears again next launch.
                finish();
            }
        });
        mAgreementDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgreementDialog.disMissDialog();
                //同意协议
                SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setBoolean("isClicked", true);
                // Only these two keys need handling here because showAgreementDialog is only
                // called for them.
                if (TextUtils.equals("question_a", mJumpKey)) {
                    jumpToQuestion();
                } else if (TextUtils.equals("hongbao_a", mJumpKey)) {
                    requestHongbaoPermissions();
                }
            }
        });
    }

    private void jumpToQuestion() {
        // finish right after startActivity keeps the splash out of the back stack, so Back from
        // the question screen does not return here.
        startActivity(new Intent(this, TtqwActivity.class));
        finish();
        // Called after startActivity and finish to replace the default window animation with a
        // fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void requestPermissions() {
        //需要权限
        permissionsUtil = PermissionsUtil
                .with(this)
                .requestCode(MY_READ_PHONE_STATE)//请求码
                .isDebug(true)//开启log
                .permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)//指定权限
                .request();

        // The ad screen opens as soon as the request is issued, without waiting for
        // onPermissionsGranted or onPermissionsDenied.
        startActivity(new Intent(SplashActivity.this, AdViewActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    private void requestHongbaoPermissions() {
        // No permission is requested here: an empty or missing token leads to LoginActivity,
        // otherwise RedMainActivity.
        String userToken = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        if (TextUtils.isEmpty(userToken)) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, RedMainActivity.class));
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPermissionsGranted(int requestCode, String... permission) {
        //已获取权限
        goAdActivity();

    }

    @Override
    public void onPermissionsDenied(int requestCode, String... permission) {
        //拒绝权限
        android.util.Log.i(TAG, "没有获取权限应用：" + permission);
        // A denial only shows a toast; routing is not retried.
        ToastUtil.showLong(this, "没有获取权限应用可能会出现异常!");
    }

    //调用权限工具类方法需要在activity中添加如下代码
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissionsUtil is null until requestPermissions has run, so earlier results reach only
        // the superclass.
        if (permissionsUtil != null)
            permissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (permissionsUtil != null)
            permissionsUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
