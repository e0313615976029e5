/*
 * Retrofit declarations of three GET endpoints. Each returns an Observable that emits the whole
 * response as a JSONObject, which TtqwPresenter passes to a DataObserver.
 */
package com.norvivel.app.ttqw.http;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 答题首页接口。data 用 "REPLACE_WITH_KEY" 加密。
 */
public interface TtquService {

    @GET("ttqw/indexInfo")
    Observable<JSONObject> getIndexInfo();

    @GET("ttqw/incomeRanking")
    Observable<JSONObject> getIncomeRanking();

    @GET("ttqw/everyDayReward")
    Observable<JSONObject> everyDayReward();
}
