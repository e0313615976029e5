/*
 * A RecyclerView adapter for a single item layout. It keeps its own data list and inflates the
 * layout for every row. It hands each row's holder, item and position to the subclass's convert,
 * and sends row clicks to an optional listener with that item. replaceAll loads data and refreshes
 * the whole list. ViewHolder caches child views by id, so convert can call getView repeatedly
 * without searching the layout again.
 */
package com.norvivel.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：一个条目布局，子类在 convert 里绑定数据。
 */
public abstract class RVAdapter<T> extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    private final int mLayoutId;
    /**
     * Owned by the adapter: replaceAll copies entries in, so later edits to the caller's list do
     * not reach the adapter.
     */
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public RVAdapter(int layoutId) {
        this.mLayoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T data, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the layout params resolve against the RecyclerView while the
        // RecyclerView does the attaching.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final T data = mData.get(position);
        convert(holder, data, position);
        // 用绑定时的数据位置（外层若包了头部，getAdapterPosition 会带上头部的偏移）
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, not bind time, so one set after
                // binding still receives clicks. With none set, a click does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 用新数据替换全部数据（null 视为空列表）。
     */
    public void replaceAll(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        // Refreshes every row, with no per-item animations.
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return mData.get(position);
    }

    public int getDataSize() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // A null result, whether a first lookup or an id that is missing from the layout,
            // triggers findViewById again.
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: requesting a type other than the view's real class fails with
            // ClassCastException where the result is assigned.
            return (V) view;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            TextView textView = getView(viewId);
            textView.setText(text);
            // Returns the holder so setText calls can be chained.
            return this;
        }
    }
}
