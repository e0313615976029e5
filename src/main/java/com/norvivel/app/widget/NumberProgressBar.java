/*
 * Horizontal ProgressBar for use in XML layouts; the constructor applies the platform horizontal
 * style as its default.
 */
package com.norvivel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条（下载进度用）。
 */
public class NumberProgressBar extends ProgressBar {

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
