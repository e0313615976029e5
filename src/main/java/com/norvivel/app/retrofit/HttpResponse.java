/*
 * Callback pair through which request helpers report either a parsed result or a failure message.
 */
package com.norvivel.app.retrofit;

/**
 * 请求结果回调
 */
public interface HttpResponse<T> {

    void onSuccess(T data);

    void onFail(String message);
}
