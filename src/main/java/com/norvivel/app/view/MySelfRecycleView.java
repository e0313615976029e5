/*
 * Makes a RecyclerView take the full height of its content, so an outer scrolling parent does the
 * scrolling.
 */
package com.norvivel.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 嵌在可滚动页面里的 RecyclerView：按全部条目的高度测量，自己不再滚动。
 */
public class MySelfRecycleView extends RecyclerView {

    public MySelfRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30-bit size part of a MeasureSpec. Under AT_MOST, the
        // list can grow to its whole content height instead of being clipped to the parent's
        // height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
