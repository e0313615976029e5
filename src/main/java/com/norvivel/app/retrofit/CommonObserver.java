/*
 * Adapts RxJava's Observer to two callbacks. Every emitted value goes to onSuccess, and any error
 * becomes a message string for onFail, which by default only logs it.
 */
package com.norvivel.app.retrofit;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口观察者：服务器的应答（code 为 0 或非 0）都到 onSuccess，由调用方看 code；
 * 网络错误、连不上服务器到 onError，默认转给 onFail。
 */
public abstract class CommonObserver<T> implements Observer<T> {
    private static final String TAG = "CommonObserver";

    public abstract void onSuccess(T t);

    public void onFail(String message) {
        Log.e(TAG, "onFail: " + message);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Falls back to toString when the throwable has no message, so onFail never gets null from
        // here.
        onFail(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
