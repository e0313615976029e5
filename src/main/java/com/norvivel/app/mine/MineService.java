/*
 * Retrofit declarations for the mine screen under mine/, each emitting the raw JSONObject reply.
 * PartJobMineFragment decrypts the getIndexInfo reply to show the member.
 */
package com.norvivel.app.mine;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 我的页接口。data 用 "REPLACE_WITH_KEY" 加密。
 */
public interface MineService {

    /**
     * 全部金币兑换成余额
     */
    @POST("mine/changeGold")
    Observable<JSONObject> changeGold();

    @GET("mine/indexInfo")
    Observable<JSONObject> getIndexInfo();

    @GET("mine/config")
    Observable<JSONObject> mineConfig();
}
