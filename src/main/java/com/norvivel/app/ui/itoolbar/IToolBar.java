/*
 * Custom title bar that inflates its own layout into itself. setTitle sets the centre text, and
 * tapping the back view finishes the hosting Activity.
 */
package com.norvivel.app.ui.itoolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.app.R;

/**
 * 标题栏：左侧返回（结束所在的 Activity），中间标题。
 */
public class IToolBar extends LinearLayout {

    private final TextView mTvTitle;

    public IToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the layout's views are added directly under this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_itoolbar, this, true);
        mTvTitle = findViewById(R.id.widgets_itoolbar_title);
        findViewById(R.id.widgets_itoolbar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the context is an Activity itself; if the view was inflated
                // with a wrapping context, the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
