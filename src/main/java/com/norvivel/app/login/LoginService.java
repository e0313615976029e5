package com.norvivel.app.login;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登录接口，data 为明文。
 */
public interface LoginService {

    /**
     * body：openid、nickName、wechatAvatar
     */
    @POST("login/wxLogin")
    Observable<JSONObject> wxLogin(@Body JSONObject body);
}
