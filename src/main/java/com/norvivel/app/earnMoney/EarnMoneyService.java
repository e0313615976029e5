package com.norvivel.app.earnMoney;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 赚钱页接口。data 用 "AES_KEY_16_BYTES" 加密。
 */
public interface EarnMoneyService {

    @GET("earn/everyDay")
    Observable<JSONObject> getEveryDay();

    /**
     * status：3 全部，0 进行中，2 已完成，4 失败
     */
    @GET("earn/screenshotTasks")
    Observable<JSONObject> screenshotTasks(@Query("status") int status);
}
