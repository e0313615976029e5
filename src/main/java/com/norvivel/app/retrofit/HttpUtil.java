/*
 * Wraps three backend calls made through HnHttpClient. active and bindPushRequest run
 * asynchronously and get their results on the main thread via CommonObserver. active also maps the
 * response code to success or failure for the caller and marks the device active. getAdConfig
 * instead blocks on the first emission and stores the parsed configuration in the application
 * object; it logs any error instead of throwing.
 */
package com.norvivel.app.retrofit;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.bean.AdvertisingConfigurationBean;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.utils.DeviceUtils;

import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设备激活、广告配置、推送绑定
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * 激活设备，成功回调后台的 data（webUrl）
     */
    public static void active(JSONObject device, final HttpResponse<JSONObject> response) {
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(CommonService.class).active(device),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // A code of 0 means success. Any other code is reported through onFail
                        // with the server's msg, even though the HTTP call itself succeeded.
                        if (result.getIntValue("code") == 0) {
                            // The flag is set before the caller is notified, so the callback
                            // already sees the device marked active.
                            HnHttpClient.getInstance().setActiveDevice(true);
                            JSONObject data = result.getJSONObject("data");
                            // Missing data is replaced by an empty object, so the caller never
                            // receives null here.
                            response.onSuccess(data == null ? new JSONObject() : data);
                        } else {
                            response.onFail(result.getString("msg"));
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        response.onFail(message);
                    }
                });
    }

    /**
     * 取广告配置存到 Application。阻塞，需在子线程调用。
     */
    public static void getAdConfig() {
        try {
            // The endpoint receives an empty JSON object, {}, as a text/plain body.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), new JSONObject().toJSONString());
            // blockingFirst waits on the calling thread for the first emission, which is why this
            // must not run on the main thread. Network and parse errors surface as exceptions and
            // are caught below.
            JSONObject result = HnHttpClient.getInstance().getService(HomeService.class)
                    .getAdvertisingConfiguration(body).blockingFirst();
            if (result.getIntValue("code") == 0) {
                // On a non-zero code the previously stored configuration, if any, stays in place.
                ZjswApplication.getInstance().setAdvertisingConfigurationBean(
                        JSONObject.toJavaObject(result, AdvertisingConfigurationBean.class));
            }
        } catch (Exception e) {
            Log.e(TAG, "getAdConfig: " + e);
        }
    }

    /**
     * 把推送注册 id 绑定到当前会员
     */
    public static void bindPushRequest() {
        JSONObject body = new JSONObject();
        // Both ids are read at call time, not cached.
        body.put("registrationId", JPushInterface.getRegistrationID(ZjswApplication.getInstance()));
        body.put("memberId", DeviceUtils.getMemberId());
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(CommonService.class).bindPush(body),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Only a success response is logged; the caller gets no result, and
                        // failures are left to CommonObserver.
                        Log.i(TAG, "bindPushRequest: " + result);
                    }
                });
    }
}
