/*
 * Retrofit declarations for the red-packet home screen, one path under home/ per method, each
 * emitting the raw reply as a fastjson JSONObject through RxJava. Checking code and decrypting
 * data are left to the observer. getGameDetail sends its id as a query parameter, postLetoGoldCoin
 * serialises its map as the body, and getAdvertisingConfiguration passes a prebuilt RequestBody
 * through unchanged.
 */
package com.norvivel.app.home;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 红包首页接口。data 用 "YOUR_AES_KEY" 加密（postLetoGoldCoin、getAdvertisingConfiguration 为明文）。
 */
public interface HomeService {

    @GET("home/indexInfo")
    Observable<JSONObject> getIndexInfo();

    @GET("home/recTaskList")
    Observable<JSONObject> getRecTaskListInfo();

    @GET("home/recTopList")
    Observable<JSONObject> getRecTopListInfo();

    @GET("home/signList")
    Observable<JSONObject> signList();

    @GET("home/everyDayReward")
    Observable<JSONObject> everyDayReward();

    @GET("home/incentiveVideoShow")
    Observable<JSONObject> incentiveVideoShow();

    @POST("home/incentiveVideo")
    Observable<JSONObject> incentiveVideo();

    @GET("home/goldTaskList")
    Observable<JSONObject> goldTaskList();

    @GET("home/diamondTaskList")
    Observable<JSONObject> diamondTaskList();

    @GET("home/letoTaskList")
    Observable<JSONObject> letoTaskList();

    @GET("home/letoTaskHongbaoList")
    Observable<JSONObject> letoTaskHongbaoList();

    @GET("home/withdrawGeniusList")
    Observable<JSONObject> withdrawGeniusList();

    /**
     * Retrofit appends the id as ?id=... and drops the parameter when id is null.
     */
    @GET("home/gameDetail")
    Observable<JSONObject> getGameDetail(@Query("id") String id);

    @POST("home/letoGoldCoin")
    Observable<JSONObject> postLetoGoldCoin(@Body Map<String, Object> map);

    @POST("home/adConfig")
    Observable<JSONObject> getAdvertisingConfiguration(@Body RequestBody body);
}
