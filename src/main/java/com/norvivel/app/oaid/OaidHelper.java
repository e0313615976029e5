/*
 * Obtains the device's OAID and caches it in two places: ZjswApplication.setOaid and
 * SharedPreferences under the key "oaid". init(context) must run first, because it stores the
 * context the other methods use and initialises JLibrary. On Huawei devices it then tries the HMS
 * advertising-id lookup, and on other devices it uses the MdidSdkHelper path. Results arrive
 * asynchronously, through a thread-pool task or the SDK listener, so callers read the cached value
 * later instead of getting a return value.
 */
package com.norvivel.app.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.ThreadPoolUtil;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

public class OaidHelper {

    /**
     * Assigned only in init(); calling getDeviceId() before init() passes a null context to the
     * SDK.
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
        try {
            // Exceptions from JLibrary initialisation are printed and swallowed, so the id lookup
            // below still runs.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Huawei devices try the HMS advertising id first and fall back to getDeviceId() when it
        // is unavailable or empty or the lookup throws.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            getOaidFromHuaWei();
        } else
            getDeviceId();
    }

    /**
     * Logs how long InitSdk takes to return and its int result code; the OAID itself arrives later
     * through the listener in CallFromReflect.
     */
    public void getDeviceId() {
        // 记录调用的开始时间
        long beginTime = System.currentTimeMillis();
        int Obtain = CallFromReflect(context);
        // 记录调用的结束时间
        long OffTime = System.currentTimeMillis() - beginTime;
        Log.d(this.getClass().getSimpleName(), "offset: " + String.valueOf(OffTime));
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(Obtain));
    }

    private int CallFromReflect(Context context) {
        long startTime = System.currentTimeMillis();
        return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier supplier) {
                // With a null supplier, the previously cached OAID is left untouched.
                if (supplier == null) {
                    return;
                }
                String oaid = supplier.getOAID();
                Log.d("OaidHelper", "OnSupport2: " + (System.currentTimeMillis() - startTime));
                Log.d("OaidHelper", "OnIdsAvalid2: " + oaid);
                // Unlike the Huawei path, the value is written as returned, with no emptiness
                // check.
                SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setString("oaid", oaid);
                ZjswApplication.setOaid(oaid);
            }
        });
    }


    private void getOaidFromHuaWei() {
        // The lookup runs on a pool thread, so any fallback getDeviceId() call from inside it also
        // runs on that thread.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //判断广告标识符是否可用
                    if (AdvertisingIdClient.isAdvertisingIdAvailable(context)) {  // 可以用id
                        //获取广告id信息
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (TextUtils.isEmpty(info.getId())) {
                            getDeviceId();
                        } else {
                            Log.d("OaidHelper", "getOaidFromHuaWei: " + info.getId());
                            ZjswApplication.setOaid(info.getId());
                            SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setString("oaid", info.getId());
                        }
                    } else {
                        getDeviceId();
                    }
                } catch (Throwable throwable) {
                    // Catching Throwable rather than Exception also sends errors such as linkage
                    // failures from the HMS library to the fallback.
                    getDeviceId();
                    Log.e(VolleyLog.TAG, "getOaidFromHuaWei: 获取失败");
                }
            }
        });
    }


}
