/*
 * Retrofit declarations for the part-time pages under part/, each emitting the raw reply for
 * PartPresenter.load to check and decrypt. detailTag picks its list through the tagId query
 * parameter.
 */
package com.norvivel.app.part.http;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 兼职接口。data 用 "YOUR_AES_KEY" 加密。
 */
public interface PartService {

    /**
     * tagId：1 首页轮播，9 活动
     */
    @GET("part/detailTag")
    Observable<JSONObject> detailTag(@Query("tagId") int tagId);

    @GET("part/recList")
    Observable<JSONObject> recList();

    @GET("part/positions")
    Observable<JSONObject> positions();

    @GET("part/hotList")
    Observable<JSONObject> hotList();

    @GET("part/everybodySelect")
    Observable<JSONObject> detailEverybodySelect();
}
