/*
 * Callback contract a page implements to receive an error message.
 */
package com.norvivel.app.base;

/**
 * 页面基础回调
 */
public interface IBaseView {

    void onError(String msg);
}
