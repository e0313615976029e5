/*
 * Gives presenters the shared HTTP client for building services and running requests, and derives
 * an iv from the stored token.
 */
package com.norvivel.app.base;

import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Presenter 基类：取接口服务、执行请求、解密用的 iv
 */
public class BasePresenter {

    public <T> T getService(Class<T> service) {
        return HnHttpClient.getInstance().getService(service);
    }

    public <T> void execute(Observable<T> observable, Observer<T> observer) {
        HnHttpClient.getInstance().execute(observable, observer);
    }

    /**
     * 当前 token 的前 16 位
     */
    public String getIv() {
        // Reads the token at call time, so the result follows the current login.
        return AesEncryptUtil.subTokenSixteen(UserManager.getToken());
    }
}
