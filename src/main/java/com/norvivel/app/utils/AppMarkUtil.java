/*
 * Fetches the market configuration through HnHttpClient. It reports the key string from data to
 * the caller on the main thread, or the server message or transport error on failure.
 */
package com.norvivel.app.utils;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.CommonService;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.retrofit.HttpResponse;

/**
 * 应用市场配置：后台给的 key（question_a、hongbao_a 或其他）决定启动走向
 */
public class AppMarkUtil {

    public void getAppMarkConfig(final HttpResponse<String> response) {
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(CommonService.class).marketConfig(),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Code 0 means success. The key, for example question_a, is read from
                        // data.key and passed on as is, with no check against known values.
                        if (result.getIntValue("code") == 0) {
                            response.onSuccess(result.getJSONObject("data").getString("key"));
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
}
