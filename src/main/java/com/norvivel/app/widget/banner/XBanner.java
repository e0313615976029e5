/*
 * ViewPager that shows one ImageView page per data item. setBannerData copies the list and
 * loadImage stores the image loader, and both rebuild the pager so the pages reflect the new
 * state. Each page is created by the inner adapter, which passes the model and view to the loader
 * and wires a click that reports the same model and position.
 */
package com.norvivel.app.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每条数据一页 ImageView，可左右滑动翻页。图片由 loadImage 给的 XBannerAdapter 加载。
 */
public class XBanner extends ViewPager {

    /**
     * Holds a copy of the caller's list, so later changes to that list do not reach the pager
     * until setBannerData runs again.
     */
    private final List<Object> mData = new ArrayList<>();
    private XBannerAdapter mBannerAdapter;
    private OnItemClickListener mOnItemClickListener;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An adapter is set at once so the pager has one even before data arrives; with no data it
        // shows zero pages.
        setAdapter(new BannerPagerAdapter());
    }

    public void setBannerData(List<?> data) {
        mData.clear();
        // A null list clears the banner instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
        refresh();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.mBannerAdapter = adapter;
        // The rebuild is needed because pages created earlier were built without this loader.
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private void refresh() {
        // 重新设置适配器，让已创建的页面按新数据重建
        setAdapter(new BannerPagerAdapter());
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Object model = mData.get(position);
            // Without a loader, the page stays an empty ImageView.
            if (mBannerAdapter != null) {
                mBannerAdapter.loadBanner(XBanner.this, model, imageView, position);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is the data index, since there is exactly one page per
                        // item.
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager no longer keeps, matching the single addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
