/*
 * Adds pull-down refresh and load-at-bottom to the list. dispatchTouchEvent sets the header
 * TextView's height to half the finger travel during a drag that starts at the top. On ACTION_UP
 * past the threshold it switches to refreshing and calls onRefresh. A scroll listener calls
 * onLoadMore when scrolling stops at the bottom. While mRefreshing is set, touches go straight to
 * the list and load-more is held back, until refreshComplete clears it.
 */
package com.norvivel.app.widget.krv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 在 BaseRecyclerView 上加下拉刷新和滑到底加载更多，两者都有开关（默认打开）。
 * 下拉超过阈值松手进入刷新并回调 onRefresh，refreshComplete 收起刷新头。
 */
public class KRecyclerView extends BaseRecyclerView {

    /**
     * Its layout height is the whole pull state: 0 when hidden, the drag height while pulling, the
     * threshold while refreshing.
     */
    private final TextView mRefreshView;
    /**
     * 60 dp in pixels, e.g. 180 px at density 3; the header height needed on release to start a
     * refresh.
     */
    private final int mRefreshThreshold;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    /**
     * Set once a gesture starts pulling; later moves keep pulling even when isAtTop would now
     * fail.
     */
    private boolean mPulling;
    private float mDownY;
    private OnRefreshLoadMoreListener mListener;

    public KRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRefreshView = new TextView(context);
        mRefreshView.setGravity(Gravity.CENTER);
        mRefreshView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        addHeaderViewAt(0, mRefreshView);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires on each stop at the bottom, so stopping there twice calls onLoadMore
                // twice; a null listener gets nothing.
                if (newState == SCROLL_STATE_IDLE && mLoadMoreEnabled && mListener != null
                        && !mRefreshing && !canScrollVertically(1)) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
        if (enabled && !hasHeaderView(mRefreshView)) {
            addHeaderViewAt(0, mRefreshView);
        } else if (!enabled && hasHeaderView(mRefreshView)) {
            removeHeaderView(mRefreshView);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.mListener = listener;
    }

    /**
     * 刷新结束，收起刷新头。
     */
    public void refreshComplete() {
        mRefreshing = false;
        setRefreshHeight(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mRefreshEnabled || mRefreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > 0 && (mPulling || isAtTop())) {
                    mPulling = true;
                    // Half the finger travel: a 400 px drag gives a 200 px header, past a 180 px
                    // threshold, so the text asks to release.
                    int height = (int) (dy / 2);
                    setRefreshHeight(height);
                    mRefreshView.setText(height >= mRefreshThreshold ? "释放刷新" : "下拉刷新");
                    return true;
                }
                // The finger went back above its down point: the pull ends, the header collapses
                // and this move reaches the list.
                if (mPulling) {
                    mPulling = false;
                    setRefreshHeight(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Only ACTION_UP can start a refresh, judged on the height the last move set;
                    // a cancel always collapses.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mRefreshView.getLayoutParams().height >= mRefreshThreshold) {
                        mRefreshing = true;
                        setRefreshHeight(mRefreshThreshold);
                        mRefreshView.setText("正在刷新…");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setRefreshHeight(0);
                    }
                    // 取消子视图已收到的按下状态
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The up event itself never reaches the list, so no item click fires at the
                    // end of a pull.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 第一项（刷新头）已显示且没有被滚出顶部。刷新头高 0 时 canScrollVertically 的估算不准，所以直接看它的位置。
     */
    private boolean isAtTop() {
        ViewHolder first = findViewHolderForAdapterPosition(0);
        // A null holder means position 0 is not laid out, i.e. scrolled off, so this gives false.
        return first != null && first.itemView.getTop() >= 0;
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams params = mRefreshView.getLayoutParams();
        params.height = height;
        // Setting the params again requests a new layout; changing the height field alone would
        // not resize the view.
        mRefreshView.setLayoutParams(params);
    }

    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
