/*
 * Retrofit declarations under common/. The two POSTs take a caller-built JSONObject body, the two
 * GETs take no arguments, and each emits the raw reply for the observer to check.
 */
package com.norvivel.app.retrofit;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 设备激活、推送绑定、市场配置、版本检查，data 为明文。
 */
public interface CommonService {

    @POST("common/active")
    Observable<JSONObject> active(@Body JSONObject device);

    @POST("common/bindPush")
    Observable<JSONObject> bindPush(@Body JSONObject body);

    @GET("common/marketConfig")
    Observable<JSONObject> marketConfig();

    @GET("common/newestVersion")
    Observable<JSONObject> newestVersion();
}
