/*
 * Eager singleton that holds the Application and offers one init method for each third-party SDK.
 * Methods that use getApplicationContext need setApplication first; otherwise mApplication is null
 * and they throw. initActivityLifecycle feeds ActivityUtils so it tracks live activities. initXlx
 * reads the member id and OAID when it is called, so it passes whatever DeviceUtils returns at
 * that moment.
 */
package com.norvivel.app.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.ledong.lib.leto.Leto;
import com.norvivel.app.oaid.OaidHelper;
import com.norvivel.app.retrofit.HnHttpClient;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.smtt.sdk.QbSdk;
import com.xianwan.sdklibrary.helper.XWAdSdk;
import com.yilan.sdk.ui.YLUIInit;

/**
 * 应用级初始化：Activity 列表、OAID、X5 与各 SDK
 */
public class ApplicationUtil {
    private static final String TAG = "ApplicationUtil";
    /**
     * Created at class load, so getInstance needs no lock.
     */
    private static final ApplicationUtil instance = new ApplicationUtil();
    private Application mApplication;

    public static ApplicationUtil getInstance() {
        return instance;
    }

    /**
     * Returns this so calls can be chained, as in getInstance().setApplication(app).initX5().
     */
    public ApplicationUtil setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public Context getApplicationContext() {
        // Throws NullPointerException if setApplication has not been called.
        return mApplication.getApplicationContext();
    }

    public static String[] getStringArrayFromResource(Context context, int arrayId) {
        return context.getResources().getStringArray(arrayId);
    }

    /**
     * ActivityUtils 的列表随 Activity 创建、销毁增减
     */
    public void initActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // An activity is added at creation and removed at destruction, so the list covers
                // activities from onCreate to onDestroy.
                ActivityUtils.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityUtils.removeActivity(activity);
            }
        });
    }

    public void getOaid(Context context) {
        new OaidHelper().init(context);
    }

    /**
     * X5 内核：preInit 只加载已装好的内核（不启动内核下载线程），没有内核时 tbssdk 回退到系统 WebView；
     * 初始化失败不影响启动
     */
    public void initX5() {
        try {
            // Catching Throwable also covers Errors from the SDK, such as a missing native
            // library, not only exceptions.
            QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean isX5) {
                    // The flag is only logged; nothing else reads it.
                    Log.d(TAG, "x5 core loaded: " + isX5);
                }
            });
        } catch (Throwable t) {
            Log.w(TAG, "x5 init failed", t);
        }
    }

    public void initYLUI(Context context) {
        YLUIInit.init(context, "YOUR_YL_ACCESS_KEY", "YOUR_YL_ACCESS_TOKEN");
    }

    public void initGDTAd() {
        GDTADManager.getInstance().initWith(getApplicationContext(), "YOUR_GDT_APP_ID");
    }

    // 应用的网络请求都走 HnHttpClient（initHnClient），这里没有别的 HTTP 库要设置
    public void initOkHttp(Context context) {
    }

    public void initHnClient() {
        // Only makes sure the singleton exists; Retrofit itself is built lazily on the first
        // getService call.
        HnHttpClient.getInstance();
    }

    public void initCsjAd() {
        // Like initGDTAd and initX5, needs setApplication first because it uses
        // getApplicationContext.
        TTAdSdk.init(getApplicationContext(), "YOUR_CSJ_APP_ID");
    }

    public void initLeto(Context context) {
        Leto.init(context);
    }

    /**
     * 宇玩(YwSDK)，没有 OAID 时传空串
     */
    public void initXlx(Application application) {
        // TextUtils.isEmpty covers both null and empty, so the SDK never receives a null OAID.
        String oaid = DeviceUtils.getOaid();
        // The member id is read now, so calling this before login passes whatever getMemberId
        // returns at that point.
        YwSDK.Companion.init(application, "YOUR_YW_APP_SECRET", "YOUR_YW_APP_ID", DeviceUtils.getMemberId(), "1",
                TextUtils.isEmpty(oaid) ? "" : oaid);
    }

    public void initXianWan(Application application) {
        XWAdSdk.init(application, "YOUR_XW_APP_ID", "YOUR_XW_APP_SECRET");
    }
}
