/*
 * Presents the part-time home page: a KRecyclerView list with an inflated header that holds a
 * banner and three shortcut entries, plus a search bar and the user's avatar. initView creates the
 * presenter first, then the header, the list and the listeners, because each step uses fields set
 * by the one before it. Data is requested on first visibility and on pull-to-refresh.
 * getBannerInfo fills the banner and getHomeInfo fills the list. Every tap, whether on a row, a
 * banner slide or a shortcut, opens WebViewActivity with a built page address and the from_part
 * flag.
 */
package com.norvivel.app.part.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.part.entity.PartHomeInfo;
import com.norvivel.app.part.http.IPartHomeView;
import com.norvivel.app.part.http.PartHomePresenter;
import com.norvivel.app.utils.DeviceUtils;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.widget.banner.XBanner;
import com.norvivel.app.widget.krv.BaseRecyclerView;
import com.norvivel.app.widget.krv.KRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PartJobHomeFragment extends BaseFragment implements IPartHomeView {

    private XBanner mXBanner;
    private KRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private View mHeaderView;
    private PartHomePresenter mPartHomePresenter;
    /**
     * Set when a pull-to-refresh starts, so getHomeInfo knows it must end the refresh animation.
     */
    private boolean mIsPullRefresh;
    /**
     * Entries currently shown in the banner. Banner clicks index into this list, so getBannerInfo
     * replaces it as a whole and never leaves it null.
     */
    private List<PartHomeInfo.ListBean> mBanners;
    private RelativeLayout mRlSearch;
    private ImageView mIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_job_home;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        // The header is inflated without a parent and attached to the list in initRecyclerView.
        // Its child views are therefore looked up through mHeaderView rather than findViewById.
        mHeaderView = View.inflate(mContext, R.layout.layout_part_job_home_header,null);
        mRlSearch = findViewById(R.id.rl_search);
        // The presenter must exist before initRecyclerView, because the list adapter is taken from
        // it.
        mPartHomePresenter = new PartHomePresenter(this, mContext);

        mIcon = findViewById(R.id.icon);
        // initHeaderView must run before initListener, which attaches a click listener to
        // mXBanner.
        initHeaderView();
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mRlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 搜索
                Bundle bundle = new Bundle();
                // Search opens a fixed search page in WebViewActivity, with no member parameter.
                bundle.putBoolean("from_part",true);
                bundle.putString("url","https://static.parttime.example/part_time/search.html");
                startActivity(WebViewActivity.class,bundle);
            }
        });
        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats both first-load requests. Load-more is disabled in
                // initRecyclerView, so onLoadMore does nothing.
                mIsPullRefresh = true;
                mPartHomePresenter.detailTag();
                mPartHomePresenter.recList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                // The tapped row is read from the adapter at the position KRecyclerView reports
                // and cast to PartHomeInfo.ListBean.
                PartHomeInfo.ListBean listBean = (PartHomeInfo.ListBean) mAdapter.getData(position);
                clickItem(listBean);
            }
        });

        // mBanners is set in getBannerInfo before the banner receives data, so the clicked
        // position indexes the same list the slides were built from.
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object bean, View view, int position) {
                // 轮播点击
                clickItem(mBanners.get(position));
            }
        });

        // The three header shortcuts differ only in the jobDetailId they send to the public page:
        // 5, 6 and 7. Like clickItem, they add memberId from DeviceUtils.getMemberId() only when a
        // token is stored under SP_TOKEN.
        mHeaderView.findViewById(R.id.ll_ic_home_term).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder stringBuilder = new StringBuilder();
                String memberId = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
                stringBuilder.append("https://static.parttime.example/part_time/public.html?");
                stringBuilder.append("jobDetailId=");
                stringBuilder.append(5);
                if (!TextUtils.isEmpty(memberId)) {
                    stringBuilder.append("&memberId=");
                    stringBuilder.append(DeviceUtils.getMemberId());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part",true);
                bundle.putString("url",stringBuilder.toString());
                startActivity(WebViewActivity.class,bundle);
            }
        });
        mHeaderView.findViewById(R.id.ic_home_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder stringBuilder = new StringBuilder();
                String memberId = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
                stringBuilder.append("https://static.parttime.example/part_time/public.html?");
                stringBuilder.append("jobDetailId=");
                stringBuilder.append(6);
                if (!TextUtils.isEmpty(memberId)) {
                    stringBuilder.append("&memberId=");
                    stringBuilder.append(DeviceUtils.getMemberId());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part",true);
                bundle.putString("url",stringBuilder.toString());
                startActivity(WebViewActivity.class,bundle);
            }
        });
        mHeaderView.findViewById(R.id.ic_home_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 更多
                StringBuilder stringBuilder = new StringBuilder();
                String memberId = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
                stringBuilder.append("https://static.parttime.example/part_time/public.html?");
                stringBuilder.append("jobDetailId=");
                stringBuilder.append(7);
                if (!TextUtils.isEmpty(memberId)) {
                    stringBuilder.append("&memberId=");
                    stringBuilder.append(DeviceUtils.getMemberId());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part",true);
                bundle.putString("url",stringBuilder.toString());
                startActivity(WebViewActivity.class,bundle);
            }
        });
    }

    /**
     * Builds the detail page address from the entry's jobDetailId. For an entry with id "12" and a
     * stored token it yields jobDetailId=12 followed by &memberId= and the value of
     * DeviceUtils.getMemberId(). Without a token, the memberId part is left out.
     */
    private void clickItem(PartHomeInfo.ListBean data) {
        String memberId = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String jobDetailId = data.getJobDetailId();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://static.parttime.example/part_time/detail.html?");
        stringBuilder.append("jobDetailId=");
        stringBuilder.append(jobDetailId);
        if (!TextUtils.isEmpty(memberId)) {
            stringBuilder.append("&memberId=");
            stringBuilder.append(DeviceUtils.getMemberId());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_part",true);
        bundle.putString("url",stringBuilder.toString());
        startActivity(WebViewActivity.class,bundle);
    }

    private void initHeaderView() {
        mXBanner = mHeaderView.findViewById(R.id.banner);
    }

    private void initRecyclerView() {
        mAdapter = mPartHomePresenter.getAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh is used; paging is turned off.
        mRecyclerView.setLoadMoreEnabled(false);
        // The header is added as a list header, so the banner and shortcuts scroll together with
        // the rows.
        mRecyclerView.addHeaderView(mHeaderView);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Both requests start under one loading indicator, and only getHomeInfo hides it, since
        // getBannerInfo never calls hideLoading.
        showLoading();

        mPartHomePresenter.detailTag();
        mPartHomePresenter.recList();
        //加载用户头像
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_default_avatar).circleCrop()
                .centerCrop().fallback(R.drawable.ic_default_avatar);
        // The avatar address is read from shared preferences under "iconurl" and is empty when
        // absent. The placeholder shows the default avatar while loading, and the load proceeds
        // only when isValidContextForGlide accepts mContext.
        String iconUrl = SharedPreferencesUtils.getInstance(mContext).getString("iconurl", "");
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(iconUrl).apply(requestOptions).into(mIcon);
        }
    }
    @Override
    public void onFragmentResume() {
        // The avatar is reloaded on every resume, so a picture saved under "iconurl" elsewhere
        // shows up when the user returns.
        super.onFragmentResume();
        //加载用户头像
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_default_avatar).circleCrop()
                .centerCrop().fallback(R.drawable.ic_default_avatar);
        String iconUrl = SharedPreferencesUtils.getInstance(mContext).getString("iconurl", "");
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(iconUrl).apply(requestOptions).into(mIcon);
        }
    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    @Override
    public void getBannerInfo(PartHomeInfo data) {
        // A null reply leaves the banner as it was. A null list becomes an empty one, so mBanners
        // stays non-null for the click handler.
        if (data == null) {
            return;
        }
        mBanners = data.getList();
        if (mBanners == null) {
            mBanners = new ArrayList<>();
        }
        mXBanner.setBannerData(mBanners);
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each slide loads the entry's jobIcon with Glide and rounded corners of radius
                // 10. The model is cast to PartHomeInfo.ListBean because setBannerData received a
                // list of that type.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                PartHomeInfo.ListBean bean = (PartHomeInfo.ListBean) model;
                Glide.with(mContext).load(bean.getJobIcon()).apply(requestOptions).into((ImageView) view);
            }
        });
    }

    @Override
    public void getHomeInfo(PartHomeInfo data) {
        // The loading indicator and any running refresh animation are stopped before the null
        // check, so a null reply still ends them.
        hideLoading();
        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
        }
        if (data == null) {
            return;
        }
        // A non-null reply replaces all rows instead of appending to them.
        mAdapter.replaceAll(data.getList());
    }

    @Override
    public void onError(String reason) {

    }
}
