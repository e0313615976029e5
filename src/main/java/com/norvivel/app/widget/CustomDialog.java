/*
 * Dialog using the shared custom style, with content supplied by the caller's setContentView.
 * setAttribute then sizes the window to a fraction of the screen width.
 */
package com.norvivel.app.widget;

import android.content.Context;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.norvivel.app.R;

/**
 * 无标题、透明背景的弹窗，内容由调用方 setContentView 给出。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.widgets_CustomDialog);
    }

    /**
     * 宽度设为屏幕宽度的 ratio 倍（例如 0.75），高度随内容。
     */
    public void setAttribute(double ratio) {
        Window window = getWindow();
        // Without a window there is nothing to size, so the call does nothing.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080-pixel-wide screen with ratio 0.75 gives 810 pixels; the int cast
        // truncates toward zero.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * ratio);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
