/*
 * Shows the user's profile (avatar, nickname, gold balance and member ID) and sends taps to web
 * pages, the settings screen, a gold exchange dialog, the login screen or app exit. The first data
 * comes from a serialized IndexInfo extra named "indexInfo". After a login round trip,
 * getIndexInfo fetches and decrypts a fresh copy. changeGold posts an exchange and writes the
 * returned balance back. Both network paths update the shared mIndexInfo field and the same text
 * views, and post a "loginSuccess" string on the default EventBus. Taps that need a user check for
 * an empty token and open the login prompt instead.
 */
package com.norvivel.app.ttqw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.app.BaseActivity;
import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.dialog.ChangeGoldDialog;
import com.norvivel.app.dialog.HnDialog;
import com.norvivel.app.listener.OnCloseDialogListener;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.mine.MineService;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.ttqw.http.TtquService;
import com.norvivel.app.utils.ActivityUtils;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.ToastUtil;
import com.norvivel.app.utils.UserManager;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MaJiaMineActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mLlQuestionLog;
    private LinearLayout mLlSetting;
    private LinearLayout mLlContract;
    private LinearLayout mLlChange;
    private TextView mTvName;
    private TextView mTvGold;
    private TextView mTvExitApp;
    /**
     * Last known profile data. It is null when the launching intent carried none and no fetch has
     * succeeded yet; in that case the exchange tap does nothing.
     */
    private IndexInfo mIndexInfo;
    private ImageView mIvAvatar;
    private TextView mTvProtocol;
    private TextView mTvHide;
    /**
     * Login prompt shared by the question-log and exchange taps. Its left button opens login for
     * request code 1002, and its right button only dismisses it.
     */
    private HnDialog mHnDialog;
    private ChangeGoldDialog mChangeGoldDialog;
    private TextView id_user_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_jia_mine);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();

        // This can be null, so every read of it in onCreate sits behind the null check below.
        mIndexInfo = (IndexInfo) getIntent().getSerializableExtra("indexInfo");


        mTvName = findViewById(R.id.tv_name);
        mTvGold = findViewById(R.id.tv_my_gold);
        id_user_tv = findViewById(R.id.id_user_tv);
        // The dialog is built here, before initListener attaches its button handlers, so this
        // order must be kept.
        mHnDialog = new HnDialog(this);
        mHnDialog.setContent("您还未登录,请登录!");
        mHnDialog.setLeftDesc("登录");
        mHnDialog.setRightDesc("取消");
        mIvAvatar = findViewById(R.id.iv_avatar);
        if (mIndexInfo != null) {
            setAvatarAndName(mIndexInfo.getNickName(), mIndexInfo.getWechatAvatar());
            mTvGold.setText(String.valueOf(mIndexInfo.getGold()));
            id_user_tv.setText("ID："+mIndexInfo.getMemberId());
        }
        // This dialog must also exist before initListener registers its exchange and close
        // listeners.
        mChangeGoldDialog = new ChangeGoldDialog(this);
        // initView must run before initListener, because the listeners are set on views that
        // initView looks up; swapping the two calls would leave those fields null.
        initView();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlQuestionLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty treats a null token and an empty token alike, so both count as
                // signed out.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    mHnDialog.showDialog();
                    return;
                }

                Bundle bundle = new Bundle();
                // Every web page launch in this activity passes a "url" string plus the
                // "from_part" flag to WebViewActivity.
                bundle.putString("url", "http://cdn.quiz-site.example/question_a/enterName.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mLlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MajiaSettingActivity.class);
            }
        });

        mLlContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-site.example/question_a/Customer.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);

            }
        });
        mLlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(UserManager.getToken())) {
                    mHnDialog.showDialog();
                    return;
                }
                // Without profile data the tap is silently ignored, because the dialog needs the
                // current balance.
                if (mIndexInfo != null) {
                    mChangeGoldDialog.setChangeGoldNum(mIndexInfo.getGold()).showDialog();
                }

            }

        });
        mTvExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out steps: blank the stored token, set the exit flag in shared preferences,
                // mark the device inactive on the HTTP client, then ask ActivityUtils to finish
                // all activities.
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance()
                        .getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });
        mHnDialog.setTvRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHnDialog.disMiss();
            }
        });
        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHnDialog.disMiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part", true);
                // Request code 1002 is the value onActivityResult matches to refresh the profile
                // after login.
                startActivityForResult(LoginActivity.class, bundle, 1002);
            }
        });

        mChangeGoldDialog.setOnChangeGoldListener(new ChangeGoldDialog.OnChangeGoldListener() {
            @Override
            public void changeGoldListener(ChangeGoldDialog dialog) {
                // The dialog closes only when the balance exceeds 100. At 100 or below it stays
                // open, and changeGold shows the threshold toast instead of calling the server.
                if (mIndexInfo != null && mIndexInfo.getGold() > 100) {
                    dialog.dismissDialog();
                }
                changeGold(mIndexInfo.getGold());
            }
        });
        mChangeGoldDialog.setOnCloseDialogListener(new OnCloseDialogListener<ChangeGoldDialog>() {
            @Override
            public void closeDialogListener(ChangeGoldDialog dialog) {
                dialog.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A refetch happens only for the 1002 login request and only when the result carries
        // intent data; the result code plays no part.
        if (requestCode == 1002 && data != null) {
            getIndexInfo();
            // Tells other subscribers that a login happened; changeGold posts the same string
            // after a successful exchange.
            EventBus.getDefault().post("loginSuccess");
        }
    }

    private void initView() {
        mLlQuestionLog = findViewById(R.id.ll_question_log);
        mLlSetting = findViewById(R.id.ll_setting);
        mLlContract = findViewById(R.id.ll_contract);
        mLlChange = findViewById(R.id.ll_gold_change);
        mTvExitApp = findViewById(R.id.tv_exit_app);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mTvHide = findViewById(R.id.tv_hide);
        mTvProtocol.setOnClickListener(this);
        mTvHide.setOnClickListener(this);
    }

    /**
     * Glide shows the default avatar while loading and also when avatarUrl is null (fallback),
     * then crops the image to a circle.
     */
    private void setAvatarAndName(String nickName, String avatarUrl) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avatar)
                .centerCrop()
                .circleCrop()
                .fallback(R.drawable.ic_default_avatar);
        Glide.with(this)
                .load(avatarUrl)
                .apply(options)
                .into(mIvAvatar);
        mTvName.setText(nickName);
    }

    @Override
    public void onClick(View view) {
        // Both text links open fixed web pages the same way the row taps do.
        switch (view.getId()) {
            case R.id.tv_protocol:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-site.example/question_a/protocol.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_hide:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", "http://cdn.quiz-site.example/question_a/hide.html");
                bundle2.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle2);
                break;
        }
    }

    /**
     * Refetches the profile. On code 0 it decrypts the "data" string, reads its "indexInfo"
     * object, replaces mIndexInfo, and refreshes the avatar, name, gold and ID. Any other code
     * leaves the screen unchanged, and failures get only CommonObserver's default handling.
     */
    public void getIndexInfo() {
        // the response payload is AES-encrypted, the first sixteen token characters serve as IV
        final String iv = AesEncryptUtil.subTokenSixteen(UserManager.getToken());

        CommonObserver observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("123==", result.toString());
                int code = result.getIntValue("code");
                if (code == 0) {
                    String data = result.getString("data");
                    // The reply must be decrypted with the iv taken from the token when the
                    // request was built.
                    data = AesEncryptUtil.desEncrypt(data, "REPLACE_WITH_KEY", iv);
                    Log.e("123==", "getIndexInfo+onSuccess: " + data);

                    JSONObject jsonObject = JSONObject.parseObject(data);
                    IndexInfo indexInfo = JSONObject.toJavaObject(jsonObject.getJSONObject("indexInfo"), IndexInfo.class);
                    mIndexInfo = indexInfo;
                    setAvatarAndName(indexInfo.getNickName(), indexInfo.getWechatAvatar());
                    mTvGold.setText(String.valueOf(indexInfo.getGold()));
                    id_user_tv.setText("ID："+indexInfo.getMemberId());

                }

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        };
        TtquService service = HnHttpClient.getInstance().getService(TtquService.class);
        HnHttpClient.getInstance().execute(service.getIndexInfo(), observer);

    }


    /**
     * Balances of 100 or less are refused locally with a toast: 100 stops here, and 101 goes on to
     * the request.
     */
    public void changeGold(int gold) {
        if (gold <= 100) {
            ToastUtil.showCenterToast(this,"金币数额大于100才可兑换!");
            return;
        }
        // The iv comes from the current token, the same way as in getIndexInfo.
        final String iv = AesEncryptUtil.subTokenSixteen(UserManager.getToken());
        HnHttpClient.getInstance().getService(MineService.class)
                .changeGold()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        int code = result.getIntValue("code");
                        if (code == 0) {
                            String data = result.getString("data");

                            JSONObject dataJsonObject = JSONObject.parseObject(
                                    AesEncryptUtil.desEncrypt(data,
                                            "REPLACE_WITH_KEY", iv));

                            // The reply's "gold" is the new balance. It overwrites mIndexInfo and
                            // the view, and nothing is subtracted locally.
                            int gold = dataJsonObject.getIntValue("gold");
                            mIndexInfo.setGold(gold);
                            mTvGold.setText(String.valueOf(gold));
                            id_user_tv.setText("ID："+dataJsonObject.getInteger("memberId"));
                            // Posted so other subscribers can refresh; it is the same event as
                            // after login.
                            EventBus.getDefault().post("loginSuccess");
                        } else {
                            // Any non-zero code shows the server's "msg" text.
                            String msg = result.getString("msg");
                            ToastUtil.showCenterToast(MaJiaMineActivity.this, msg);
                        }
                    }
                });
    }
}
