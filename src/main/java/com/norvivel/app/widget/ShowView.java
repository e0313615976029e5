/*
 * Overlay that inflates a loading view and a no-network view into itself and switches between them
 * through show. The retry button forwards clicks to the listener set by setOnRetryListener.
 */
package com.norvivel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norvivel.app.R;

/**
 * 加载中 / 无网络 状态视图。show(1) 加载中，show(2) 无网络（带重试按钮），其他值隐藏。
 */
public class ShowView extends FrameLayout {

    private View mLoadingView;
    private View mNoNetworkView;
    private RetryListerner mRetryListener;

    public ShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views as children of this FrameLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.widget_show_view, this, true);
        mLoadingView = findViewById(R.id.widgets_show_loading);
        mNoNetworkView = findViewById(R.id.widgets_show_no_network);
        findViewById(R.id.widgets_show_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry click with no listener set does nothing.
                if (mRetryListener != null) {
                    mRetryListener.retry();
                }
            }
        });
    }

    public void show(int state) {
        // Example: show(2) makes this view visible, hides the loading view and shows the
        // no-network view; show(0) hides the whole overlay.
        setVisibility(state == 1 || state == 2 ? VISIBLE : GONE);
        mLoadingView.setVisibility(state == 1 ? VISIBLE : GONE);
        mNoNetworkView.setVisibility(state == 2 ? VISIBLE : GONE);
    }

    public void setOnRetryListener(RetryListerner listener) {
        this.mRetryListener = listener;
    }

    public interface RetryListerner {
        void retry();
    }
}
