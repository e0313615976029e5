/*
 * Generic close callback that hands back the dialog, of type T, being closed.
 */
package com.norvivel.app.listener;

/**
 * 弹窗关闭按钮回调
 */
public interface OnCloseDialogListener<T> {

    void closeDialogListener(T dialog);
}
