/*
 * Sets up the process-wide application object. It first publishes itself as a static singleton,
 * then, only in the main process, initializes the ad, web, HTTP and push SDKs and moves JPush,
 * UMeng, share-platform and offer-wall setup onto a pool thread. The instance also acts as a
 * shared store for config beans that screens set and read through its getters and setters.
 * getChannel derives a short channel name for analytics, and runOnUiTask posts work to the main
 * looper through a handler created during main-process startup.
 */
package com.norvivel.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.duoyou.task.openapi.DyAdApi;
import com.norvivel.app.bean.AdvertisingConfigurationBean;
import com.norvivel.app.bean.GameDetailBean;
import com.norvivel.app.bean.HomeDiamondInfo;
import com.norvivel.app.bean.MineConfigBean;
import com.norvivel.app.utils.AppUtils;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.L;
import com.norvivel.app.utils.ProcessUtils;
import com.norvivel.app.utils.ThreadPoolUtil;
import com.norvivel.app.walle.WalleChannelReader;
import com.norvivel.app.widget.NumberProgressBar;
import com.lechuan.midunovel.view.FoxSDK;
import com.pceggs.workwall.util.PceggsWallUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ZjswApplication extends Application {

    private static final String TAG = ZjswApplication.class.getName();
    static volatile boolean mBresult = false;
    public static boolean isDebugModel = false;
    private MineConfigBean mineConfigBean;
    private AdvertisingConfigurationBean advertisingConfigurationBean;

    public GameDetailBean getGameDetailBean() {
        return gameDetailBean;
    }

    public void setGameDetailBean(GameDetailBean gameDetailBean) {
        this.gameDetailBean = gameDetailBean;
    }

    private GameDetailBean gameDetailBean;

    public HomeDiamondInfo getHomeDiamondInfo() {
        return homeDiamondInfo;
    }

    public void setHomeDiamondInfo(HomeDiamondInfo homeDiamondInfo) {
        this.homeDiamondInfo = homeDiamondInfo;
    }

    private HomeDiamondInfo homeDiamondInfo;
    private static ZjswApplication instance;
    public static String oaid;

    public static void setOaid(String oaid) {
        ZjswApplication.oaid = oaid;
    }

    public MineConfigBean getMineConfigBean() {
        return mineConfigBean;
    }

    public void setMineConfigBean(MineConfigBean mineConfigBean) {
        this.mineConfigBean = mineConfigBean;
    }

    public AdvertisingConfigurationBean getAdvertisingConfigurationBean() {
        return advertisingConfigurationBean;
    }

    public void setAdvertisingConfigurationBean(AdvertisingConfigurationBean advertisingConfigurationBean) {
        this.advertisingConfigurationBean = advertisingConfigurationBean;
    }


    private static final String TCP_SERVER = "mazu.3g.qq.com";

    public static ZjswApplication getInstance() {
        return instance;
    }

    /**
     * Static maps from an integer key to download labels and progress bars, reachable from any
     * screen for as long as the process lives.
     */
    public static Map<Integer, TextView> downloadTvMap = new HashMap<>();
    public static Map<Integer, NumberProgressBar> mNumberProgressBarMap = new HashMap<>();

    private Handler uiHandler;
    public int appVersionCode;// 版本号

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that everything that follows, including getChannel on the pool thread,
        // can reach the application through getInstance or the static field.
        instance = this;
        ApplicationUtil applicationUtil = ApplicationUtil.getInstance().setApplication(this);
        // Computed before the process check, so every process has the version code.
        appVersionCode = AppUtils.getAppVersionCode(instance);
        // SDK setup runs only in the main process; other processes also get no uiHandler, so
        // runOnUiTask needs the main process.
        if (ProcessUtils.isMainProcess()) {
            uiHandler = new Handler(Looper.getMainLooper());

            applicationUtil.initActivityLifecycle(this);
            applicationUtil.getOaid(this);
            applicationUtil.initX5();
            applicationUtil.initYLUI(this);
            applicationUtil.initGDTAd();
            applicationUtil.initOkHttp(this);
            applicationUtil.initHnClient();
            FoxSDK.init(instance);
            applicationUtil.initCsjAd();
            applicationUtil.initLeto(this);
            applicationUtil.initXlx(this);
            applicationUtil.initXianWan(this);
            // Set after the SDK inits above, so L logging during them still follows the earlier
            // setting.
            L.isDebug = false;
            //多游
            DyAdApi.getDyAdApi().init(this, "YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET");
            // Slower setup runs off the main thread in a fixed order: JPush, then analytics, share
            // platforms and the offer wall.
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    JPushInterface.setDebugMode(true);
                    JPushInterface.init(instance);
                    initUMeng();
                    initShare();

                    initXWSDK();
                }
            });

        }

    }

    private void initXWSDK() {
        PceggsWallUtils.init(ZjswApplication.instance);
        // Gives the offer-wall library the FileProvider authority under the app package, set right
        // after its init.
        PceggsWallUtils.setAuthorities("com.norvivel.app.workwall.fileprovider");
    }

    /**
     * 友盟初始化
     */
    private void initUMeng() {

        try {

            UMConfigure.setLogEnabled(true);

            try {
                // The reflection only logs UMConfigure's declared field names and types; if the
                // class is missing, the trace is printed and setup continues.
                Class UmConfigureClass = Class.forName("com.umeng.commonsdk.UMConfigure");
                Field[] fields = UmConfigureClass.getDeclaredFields();

                //循环打印字段变量名

                for (Field ff : fields) {

                    Log.e(TAG, "ff=" + ff.getName() + "   " + ff.getType().getName());
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            MobclickAgent.setScenarioType(instance, MobclickAgent.EScenarioType.E_UM_NORMAL);
            // The app key and manifest channel are read only for logging; init uses the trimmed
            // value from getChannel.
            String appKey = UMUtils.getAppkeyByXML(instance);
            Log.e(TAG, "appKey=" + appKey);
            Log.e(TAG, "channel=" + UMUtils.getChannelByXML(instance));
            String channel = getChannel();
            Log.e(TAG, "channel = " + channel);
            // Initializes with device type 1; the outer catch swallows any exception so analytics
            // failure does not stop initShare and initXWSDK on the same thread.
            UMConfigure.init(instance, "", channel, 1, "");
        } catch (Exception e) {

        }

    }

    private void initShare() {
        //微信
        try {
            // Each platform sits in its own try block, so a failure registering one still lets the
            // other register.
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //QQ
        try {

            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取手机端渠道号
     */
    public static String getChannel() {
        try {
            // The Walle channel is tried first, falling back to the manifest value when it is
            // empty.
            String channel = WalleChannelReader.getChannel(instance);
            if (TextUtils.isEmpty(channel)) {
                channel = UMUtils.getChannelByXML(instance);
            }
            if (!TextUtils.isEmpty(channel)) {
                // Keeps the text before the first underscore, or else before the first hyphen:
                // "store_01" becomes "store", "store-2" becomes "store", and "a_b-c" becomes "a"
                // because the underscore is checked first.
                if (channel.contains("_")) {
                    channel = channel.substring(0, channel.indexOf("_"));
                } else if (channel.contains("-")) {
                    channel = channel.substring(0, channel.indexOf("-"));
                }
            }
            return channel;
        } catch (Exception e) {
            // Any exception is printed and yields an empty string instead of propagating to the
            // caller.
            e.printStackTrace();
        }


        return "";
    }


    public void runOnUiTask(Runnable runnable) {
        // A delay of 0 still posts to the end of the main queue instead of running inline.
        runOnUiTask(runnable, 0l);
    }

    public void runOnUiTask(Runnable runnable, long time) {
        // The delay is in milliseconds; uiHandler exists only after onCreate has run in the main
        // process.
        uiHandler.postDelayed(runnable, time);
    }

}
