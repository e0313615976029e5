/*
 * Builds a horizontal row of equal-width items from array resources and tracks one checked index.
 * initItems must run first: it reads both icon arrays, inflates one item per text, and resets the
 * selection to none. A click checks the item and then tells the listener, while setCheckedIndex
 * only updates the visuals. updateItem applies the matching icon, selected state and text color.
 */
package com.norvivel.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：每项一个图标加文字，由三个数组资源生成（文字 string-array，未选中 / 选中图标
 * 为 drawable 引用的 array）。选中项显示选中图标和选中文字颜色。
 */
public class CustomRadioGroup extends LinearLayout {

    /**
     * Item views in index order, matching the text array; indices into this list are the positions
     * used by every other method.
     */
    private final List<View> mItems = new ArrayList<>();
    private int[] mIconUnselect;
    private int[] mIconSelect;
    /**
     * -1 means nothing is checked, which is the state right after initItems.
     */
    private int mCheckedIndex = -1;
    private OnItemChangedListener mListener;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Calling this again replaces all items and clears the selection, so the checked index has to
     * be set again afterwards.
     */
    public void initItems(Context context, int textArrayId, int iconUnselectArrayId, int iconSelectArrayId) {
        Resources res = context.getResources();
        String[] texts = res.getStringArray(textArrayId);
        mIconUnselect = readDrawableIds(res, iconUnselectArrayId);
        mIconSelect = readDrawableIds(res, iconSelectArrayId);
        removeAllViews();
        mItems.clear();
        mCheckedIndex = -1;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < texts.length; i++) {
            View item = inflater.inflate(R.layout.widget_radio_group_item, this, false);
            // Zero width with weight 1 splits the row equally; for example, four items each get a
            // quarter of the width.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            ((TextView) item.findViewById(R.id.widgets_radio_text)).setText(texts[i]);
            // The loop index is copied to a final local so each click listener captures its own
            // item's position.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedIndex(index);
                    if (mListener != null) {
                        mListener.onItemChanged(index);
                    }
                }
            });
            addView(item, params);
            mItems.add(item);
            // Every item starts unchecked and draws its unselected icon.
            updateItem(i, false);
        }
    }

    /**
     * 只改变选中状态，不回调监听（监听只响应点击）。
     */
    public void setCheckedIndex(int index) {
        // Out-of-range indices are ignored, including any call made before initItems while the
        // list is still empty.
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        // Only the previously checked item is redrawn as unchecked, so a single item at a time
        // shows as checked.
        if (mCheckedIndex >= 0) {
            updateItem(mCheckedIndex, false);
        }
        mCheckedIndex = index;
        updateItem(index, true);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.mListener = listener;
    }

    private void updateItem(int index, boolean checked) {
        View item = mItems.get(index);
        ImageView icon = item.findViewById(R.id.widgets_radio_icon);
        TextView text = item.findViewById(R.id.widgets_radio_text);
        int[] icons = checked ? mIconSelect : mIconUnselect;
        // If an icon array is shorter than the text array, the later items keep their current icon
        // instead of failing.
        if (index < icons.length) {
            icon.setImageResource(icons[index]);
        }
        item.setSelected(checked);
        text.setTextColor(getResources().getColor(checked ? R.color.widgets_tab_checked : R.color.widgets_tab_normal));
    }

    private static int[] readDrawableIds(Resources res, int arrayId) {
        // Reads each entry as a resource id, with 0 where an entry is not a reference. The
        // TypedArray is recycled after copying because it comes from a shared pool.
        TypedArray array = res.obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    /**
     * Receives the index of the item the user tapped, after that item has already been checked.
     */
    public interface OnItemChangedListener {
        void onItemChanged(int checkedIndex);
    }
}
