/*
 * Wraps any adapter passed to setAdapter so that header views come first, followed by the
 * adapter's items. Each header gets its own negative view type, and the wrapper maps every
 * position either to a header or to the inner item shifted by the header count. Any change in the
 * inner adapter or in the header list triggers a full refresh, and item clicks are reported with
 * the header count subtracted. If a GridLayoutManager is set when the wrapper attaches, headers
 * span the full row.
 */
package com.norvivel.app.widget.krv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 支持头部视图和条目点击。setAdapter 的适配器被包一层，头部在数据之前；
 * 点击回调的 position 是数据位置（不含头部）。
 */
public class BaseRecyclerView extends RecyclerView {

    /**
     * Header view types count down from -10000, so an inner adapter whose view types stay outside
     * that range does not collide with them.
     */
    private static final int TYPE_HEADER_BASE = -10000;

    private final List<View> mHeaderViews = new ArrayList<>();
    // 每个头部一个固定的 viewType，头部增删后复用池里的旧容器不会装错视图
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    /**
     * Decremented for each added header and never raised again, so a removed header's type is not
     * handed to a new header.
     */
    private int mNextHeaderType = TYPE_HEADER_BASE;
    private Adapter mInnerAdapter;
    private WrapAdapter mWrapAdapter;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mInnerAdapter = adapter;
        // A null adapter clears the RecyclerView. Otherwise the wrapper is built after
        // mInnerAdapter is set, because its constructor registers an observer on that adapter.
        mWrapAdapter = adapter == null ? null : new WrapAdapter();
        super.setAdapter(mWrapAdapter);
    }

    public void addHeaderView(View view) {
        // Appends the header after all existing headers.
        addHeaderViewAt(mHeaderViews.size(), view);
    }

    void addHeaderViewAt(int index, View view) {
        mHeaderViews.add(index, view);
        // Example: the first three headers get -10000, -10001 and -10002; removing the second and
        // then adding another gives -10003, not -10001.
        mHeaderTypes.add(index, mNextHeaderType--);
        // Headers shift every item position, so the whole list is refreshed.
        notifyWrapChanged();
    }

    void removeHeaderView(View view) {
        // Only the first occurrence of the view is removed, and a view that is not present is
        // ignored.
        int index = mHeaderViews.indexOf(view);
        if (index >= 0) {
            mHeaderViews.remove(index);
            mHeaderTypes.remove(index);
            notifyWrapChanged();
        }
    }

    boolean hasHeaderView(View view) {
        return mHeaderViews.contains(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        // Rebinding attaches click handlers to items that were bound without one. A null listener
        // leaves older handlers in place, but they check the field and do nothing.
        notifyWrapChanged();
    }

    private void notifyWrapChanged() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerView parent, View view, int position);
    }

    private static class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {

        WrapAdapter() {
            // Every kind of inner change becomes a full refresh, because inner positions differ
            // from wrapper positions by the header count.
            mInnerAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with two headers, positions 0 and 1 return their header types, and position
            // 5 asks the inner adapter for the type of its item 3.
            if (position < mHeaderViews.size()) {
                return mHeaderTypes.get(position);
            }
            return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // indexOf finds which header owns this type; -1 means the type belongs to the inner
            // adapter.
            int headerIndex = mHeaderTypes.indexOf(viewType);
            if (headerIndex >= 0) {
                View header = mHeaderViews.get(headerIndex);
                // A view can have only one parent, so the header is detached from any earlier
                // container before it is added to a new one.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // 头部放进一个占满宽度的容器，避免和 RecyclerView 的布局参数冲突
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(header);
                // Binding skips header holders, so the container made here keeps showing its
                // header as it is.
                return new HeaderHolder(container);
            }
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Headers need no binding, since their content is the header view itself.
            if (holder instanceof HeaderHolder) {
                return;
            }
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time,
                        // because items may have moved since binding.
                        int pos = holder.getAdapterPosition();
                        if (pos != NO_POSITION && mOnItemClickListener != null) {
                            // Subtracting the header count gives the data position; for example,
                            // with two headers, a click on wrapper position 4 reports 2.
                            mOnItemClickListener.onItemClick(BaseRecyclerView.this, v, pos - mHeaderViews.size());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Header count plus inner item count; the inner adapter is non-null here because
            // setAdapter creates a wrapper only for a non-null adapter.
            return mHeaderViews.size() + mInnerAdapter.getItemCount();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            // Only a GridLayoutManager that is already set when the adapter is attached gets this
            // span lookup.
            if (manager instanceof GridLayoutManager) {
                // 头部占满一行
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example: with a span count of 3, each header takes all 3 spans and each
                        // item takes 1.
                        return position < mHeaderViews.size() ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
