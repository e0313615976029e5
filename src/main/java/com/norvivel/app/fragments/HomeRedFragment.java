/*
 * Runs the home tab screen. It binds the profile header and several RecyclerViews, asks
 * HomeRedPresenter for data, and renders each result the presenter returns through the IHomeView
 * callbacks. Loading starts in onFragmentFirstVisible or on a pull-to-refresh through
 * getDataFromNet, and the mIsPullRefresh flag links a refresh to the indexInfo or onError callback
 * that stops its spinners. Popups form a chain through shared flags: the diamond list result asks
 * for the daily reward, everyDayReward opens one of two dialogs, and closing either dialog asks
 * for the sign list, whose result opens the sign-reward dialog. Clicks lead to WebViewActivity
 * pages, EventBus posts, or the ad, novel, video and game SDK entry points.
 */
package com.norvivel.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.activities.YiUiLittleActivity;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.bean.EventMainTab;
import com.norvivel.app.bean.HeaderTaskInfo;
import com.norvivel.app.bean.HomeCashInfo;
import com.norvivel.app.bean.HomeDiamondInfo;
import com.norvivel.app.bean.HomeGoldInfo;
import com.norvivel.app.bean.HomeLetoInfo;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.bean.RecommendTaskInfo;
import com.norvivel.app.bean.SignListBean;
import com.norvivel.app.bean.SignRewardBean;
import com.norvivel.app.dialog.EveryDayDialog;
import com.norvivel.app.dialog.NewHandRedDialog;
import com.norvivel.app.dialog.SignRedRewardDialog;
import com.norvivel.app.home.HomeRedPresenter;
import com.norvivel.app.home.IHomeView;
import com.norvivel.app.listener.ExtraRewardListener;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.pangolin.RewardVideoAd;
import com.norvivel.app.utils.DensityUtil;
import com.norvivel.app.utils.DeviceUtils;
import com.norvivel.app.utils.FoxCustomerTmUtil;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.ThreadPoolUtil;
import com.norvivel.app.utils.UserManager;
import com.norvivel.app.widget.krv.BaseRecyclerView;
import com.norvivel.app.widget.krv.KRecyclerView;
import com.gyf.immersionbar.ImmersionBar;
import com.iBookStar.views.YmConfig;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRedFragment extends BaseFragment implements IHomeView, View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for both the daily red-packet page and the
     * login screen.
     */
    private static final int YI_UI_CODE = 1001;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvTotalEranMoney;
    private TextView mTvTodayEranMoney;
    private KRecyclerView mRecycleView;
    private TextView tvCountTime;
    private RelativeLayout rlVideoShow;
    private SwipeRefreshLayout refreshLayout;
    private RVAdapter mAdapter;
    private RVAdapter mHeaderAdapter;
    private RVAdapter firstAdapter;
    private RVAdapter letoAdapter;
    private RecyclerView letoRecyclerView;
    private RVAdapter goldAdapter;
    private RVAdapter diamondAdapter;

    /**
     * First entry of the rank list from headerTaskInfo. It stays null until that callback delivers
     * a non-empty list, so the ll_rank click does nothing before then.
     */
    private HeaderTaskInfo.ListBean mManualBean;
    private TextView mTvWithdraw;
    private LinearLayout mLlUseGold;
    private LinearLayout mLlRank;
    private LinearLayout mLlUseMoney;
    private TextView mTvUseGold, mTvUseMoney;
    private ImageView mIvAvatar, mIvRankIcon;
    private ImageView mIvSign;
    /**
     * Not read or written anywhere in this class.
     */
    private int disPoints;
    private LinearLayout mLlName;
    private RelativeLayout daily_red_rlty;
    private RelativeLayout game_earning_rlty;
    private RelativeLayout one_yuan_rlty;

    private SignRewardBean mRewardBean;
    /**
     * Set only by onFragmentFirstVisible and cleared by the next onFragmentResume, so that resume
     * skips a second index request.
     */
    private boolean mIsFirstVisible;
    /**
     * True while a swipe or list pull-to-refresh is in flight. It hides the loading overlay, and
     * indexInfo or onError clears it and stops both refresh indicators.
     */
    private boolean mIsPullRefresh;
    /**
     * Set once the user dismisses or taps either reward dialog, so later everyDayReward callbacks
     * in this fragment's lifetime do not show a dialog again.
     */
    private boolean mIsEveryDayClose;
    /**
     * Set by the "update" event. While true, a diamond list result no longer asks the presenter
     * for the daily reward.
     */
    private boolean mIsUpdate;
    private FoxCustomerTmUtil foxCustomerTmUtil;
    private LinearLayout the_farm_llyt;
    private LinearLayout novel_llyt;
    private LinearLayout video_llyt;
    private LinearLayout game_llyt;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_red_layout;
    }

    @Override
    protected void initView() {
        daily_red_rlty = findViewById(R.id.daily_red_rlty);
        game_earning_rlty = findViewById(R.id.game_earning_rlty);
        one_yuan_rlty = findViewById(R.id.one_yuan_rlty);
        daily_red_rlty.setOnClickListener(this);
        game_earning_rlty.setOnClickListener(this);
        one_yuan_rlty.setOnClickListener(this);

        the_farm_llyt = findViewById(R.id.the_farm_llyt);
        novel_llyt = findViewById(R.id.novel_llyt);
        video_llyt = findViewById(R.id.video_llyt);
        game_llyt = findViewById(R.id.game_llyt);
        the_farm_llyt.setOnClickListener(this);
        novel_llyt.setOnClickListener(this);
        video_llyt.setOnClickListener(this);
        game_llyt.setOnClickListener(this);

        // The ad is loaded when the view is built, so a later tap on the farm entry only has to
        // call showAd.
        foxCustomerTmUtil = new FoxCustomerTmUtil(getContext());
        foxCustomerTmUtil.loadAd(368971);


        mLlName = findViewById(R.id.ll_name);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mLlRank = findViewById(R.id.ll_rank);
        mIvRankIcon = findViewById(R.id.iv_rank_icon);
        mTvRankName = findViewById(R.id.tv_rank_name);
        mLlUseMoney = findViewById(R.id.ll_use_money);
        mTvUseMoney = findViewById(R.id.tv_use_money);
        mLlUseGold = findViewById(R.id.ll_use_gold);
        mTvUseGold = findViewById(R.id.tv_use_gold);

        mTvTotalEranMoney = findViewById(R.id.tv_total_eran_money);
        mTvTodayEranMoney = findViewById(R.id.tv_today_eran_money);
        mRecycleView = findViewById(R.id.recycle_view);
        rlVideoShow = findViewById(R.id.rl_video_gold);
        tvCountTime = findViewById(R.id.tv_count_time);
        mIvSign = findViewById(R.id.iv_sign);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (DensityUtil.getScreenWidth(mContext) / 4f));
        refreshLayout = findViewById(R.id.sw_refresh);

        flAdContainer = findViewById(R.id.fl_ad_container);
        letoRecyclerView = findViewById(R.id.leto_recycler_view);
    }

    private TextView mTvRankName;
    private EveryDayDialog mEveryDayDialog;
    private SignRedRewardDialog signRedRewardDialog;
    private NewHandRedDialog newHandRedDialog;
    private HomeRedPresenter mHomePresenter;
    private FrameLayout flAdContainer;

    /**
     * Builds every list from adapters supplied by the presenter, so mHomePresenter must exist
     * before this runs. The grids use 5 columns for the header, 2 for the recommended tasks and 3
     * for the first row, while the gold list scrolls horizontally and the diamond and game lists
     * scroll vertically.
     */
    private void initRecyclerView() {
        refreshLayout.setColorSchemeColors(Color.parseColor("#F44336"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
        mAdapter = mHomePresenter.getRcTaskAdapter(mContext);
        mHeaderAdapter = mHomePresenter.getHeaderAdapter(mContext);
        GridLayoutManager headGridLayoutManager = new GridLayoutManager(mContext, 5);
        GridLayoutManager contentGridLayoutManager = new GridLayoutManager(mContext, 2);
        RecyclerView headerRecyclerView = findViewById(R.id.header_recycler_view);
        headerRecyclerView.setLayoutManager(headGridLayoutManager);
        headerRecyclerView.setAdapter(mHeaderAdapter);
        mRecycleView.setLayoutManager(contentGridLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        // The KRecyclerView's own refresh and load-more are switched off, so the
        // SwipeRefreshLayout is the pull-to-refresh the user actually sees.
        mRecycleView.setLoadMoreEnabled(false);
        mRecycleView.setRefreshEnabled(false);
        /*每日精选图片 金币大厅 钻石大厅 提现高手*/
        firstAdapter = mHomePresenter.getFirstAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        RecyclerView firstRecyclerView = findViewById(R.id.first_recycler_view);
        firstRecyclerView.setLayoutManager(gridLayoutManager);
        firstRecyclerView.setAdapter(firstAdapter);

        goldAdapter = mHomePresenter.getGoldAdapter();
        LinearLayoutManager goldLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        RecyclerView goldRecyclerView = findViewById(R.id.gold_recycler_view);
        goldRecyclerView.setLayoutManager(goldLayoutManager);
        goldRecyclerView.setAdapter(goldAdapter);

        diamondAdapter = mHomePresenter.getDiamondAdapter();
        LinearLayoutManager diamondLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        RecyclerView diamondRecyclerView = findViewById(R.id.diamond_recycler_view);
        diamondRecyclerView.setLayoutManager(diamondLayoutManager);
        diamondRecyclerView.setAdapter(diamondAdapter);

        letoAdapter = mHomePresenter.geLetoAdapter();
        LinearLayoutManager letoLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        letoRecyclerView.setLayoutManager(letoLayoutManager);
        letoRecyclerView.setAdapter(letoAdapter);

        initListener();
    }

    /**
     * Called at the end of initRecyclerView, after initData has created both reward dialogs.
     * Without that order, the dialog setters below would be called on null fields.
     */
    private void initListener() {
        mIvAvatar.setOnClickListener(this);
        mLlName.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        mLlUseMoney.setOnClickListener(this);
        mLlUseGold.setOnClickListener(this);
        mIvSign.setOnClickListener(this);
        rlVideoShow.setOnClickListener(this);

        mRecycleView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                RecommendTaskInfo.ListBean data = (RecommendTaskInfo.ListBean) mAdapter.getData(position);
                mHomePresenter.openWebActivity(data);
            }
        });
        mHeaderAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener<HeaderTaskInfo.ListBean>() {
            @Override
            public void onItemClick(View view, HeaderTaskInfo.ListBean listBean, int position) {
                // Ignores the item passed to the callback and reads it again from the adapter at
                // the given position.
                listBean = (HeaderTaskInfo.ListBean) mHeaderAdapter.getData(position);
                mHomePresenter.openHeaderInfo(listBean);
            }
        });
        mRecycleView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Tapping the daily red packet closes the dialog, marks the dialogs as dismissed and opens
        // the reward page. It then asks for the sign list, whose result can open the sign-reward
        // dialog next.
        mEveryDayDialog.setIvEveryDayRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEveryDayDialog.disMissDialog();
                mIsEveryDayClose = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.app-host.example/activity@dayVideo?applyType=1");
                bundle.putBoolean("everyDayPaper", true);
                //打开赚任务web
                startActivity(WebViewActivity.class, bundle);
                mHomePresenter.signList();
            }
        });
        // Closing without tapping still moves the chain on to the sign list, so the sign-reward
        // dialog can follow either way.
        mEveryDayDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEveryDayClose = true;
                mEveryDayDialog.disMissDialog();
                mHomePresenter.signList();
            }
        });
        // Same flow as the daily dialog: the same page and flags, then the sign-list request.
        newHandRedDialog.setNewHandRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newHandRedDialog.disMissDialog();
                mIsEveryDayClose = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.app-host.example/activity@dayVideo?applyType=1");
                bundle.putBoolean("everyDayPaper", true);
                //打开赚任务web
                startActivity(WebViewActivity.class, bundle);
                mHomePresenter.signList();
            }
        });

        newHandRedDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEveryDayClose = true;
                newHandRedDialog.disMissDialog();
                mHomePresenter.signList();
            }
        });

        // The name is checked against each label on its own, so a name holding several labels
        // fires every matching action. An entry with an empty name does nothing.
        firstAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                HeaderTaskInfo.ListBean listBean = (HeaderTaskInfo.ListBean) firstAdapter.getData(position);
                String name = listBean.getName();
                if (TextUtils.isEmpty(name)) return;
                if (name.contains("应用赚")) {
                    EventBus.getDefault().post("go_application");
                }
                if (name.contains("游戏赚")) {
                    EventBus.getDefault().post("go_game");
                }

                if (name.contains("提现")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "余额提现");
                    bundle.putString("url", "http://cdn.app-host.example/home@withdraw?type=1");
                    //跳转浏览器
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
        goldAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Uses the item object the adapter passes in, unlike the header and first-row
                // listeners, which look it up by position.
                HomeGoldInfo.ListBean listBean = (HomeGoldInfo.ListBean) o;
                mHomePresenter.openFastTaskDetail(listBean);
            }
        });
    }

    @Override
    protected void initData() {
        mHomePresenter = new HomeRedPresenter(mContext, this);
        signRedRewardDialog = new SignRedRewardDialog(mContext, mHomePresenter);
        mEveryDayDialog = new EveryDayDialog(mContext);
        newHandRedDialog = new NewHandRedDialog(mContext);
        initRecyclerView();
        //设置签到引导
        Glide.with(this).asGif().load(R.drawable.icon_index_sign_guide).into(mIvSign);
    }


    @Override
    public void onFragmentFirstVisible() {
        // The first time the fragment becomes visible, it runs the full load and sets the flag so
        // that the resume which follows does not ask for the index info again.
        super.onFragmentFirstVisible();
        mIsFirstVisible = true;
        getDataFromNet();
    }

    /**
     * Sends eight independent presenter requests, and each answers through its own IHomeView
     * callback. The loading overlay appears only for a non-pull load and is hidden again by
     * taskInfo or onError.
     */
    private void getDataFromNet() {
        if (!mIsPullRefresh) {
            showLoading();
        }
        mHomePresenter.getIndexInfo();

        mHomePresenter.getTaskListInfo();

        mHomePresenter.getRecTopListInfo();

        mHomePresenter.incentiveVideoShow();

        mHomePresenter.goldTaskList();

        mHomePresenter.diamondTaskList();

        mHomePresenter.letoTaskHongbaoList();

        mHomePresenter.withdrawGeniusList();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见");
        // On later resumes only the header and balance data is refreshed, for example to show a
        // changed balance after returning from a web page.
        if (!mIsFirstVisible) {
            mHomePresenter.getIndexInfo();
        }
        mIsFirstVisible = false;
    }

    /**
     * 当前fragment设置沉浸式
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // A null result leaves any pull-to-refresh spinner running, because the reset below is
        // skipped.
        if (indexInfo == null) return;

        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecycleView.refreshComplete();
            refreshLayout.setRefreshing(false);
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avatar)
                .circleCrop()
                .centerCrop()
                .fallback(R.drawable.ic_default_avatar);
        // Glide only gets the request when the context is still valid for it, and the text fields
        // are updated either way.
        if (isValidContextForGlide(mContext))
            Glide.with(mContext).load(indexInfo.getWechatAvatar())
                    .apply(options)
                    .into(mIvAvatar);
        mTvName.setText(indexInfo.getNickName());
        mTvId.setText(indexInfo.getMemberId());
        // The balance arrives in hundredths, so 1234 is shown as "12.34" and 50 as "0.5".
        mTvUseMoney.setText(String.valueOf((double) (indexInfo.getBalance()) / 100.0));//余额
        mTvUseGold.setText(String.valueOf(indexInfo.getGold()));//金币

        // The first line shows total income in yuan while today's gold is zero. Otherwise it shows
        // today's gold count, for example 250 income shows 2.5 yuan, and 30 gold shows 30.
        if (indexInfo.getTodayGold() == 0) {
            //总收入
            String formatText = "累计收入" +
                    "<big>" +
                    "<strong>" +
                    "<font color='#FFFFFF'>" +
                    ((float) indexInfo.getTotalIncome() / 100) +
                    "</font>" +
                    "</strong>" +
                    "</big>" +
                    " 元";
            mTvTotalEranMoney.setText(Html.fromHtml(formatText));
        } else {
            //今日金币
            String formatText = "今日金币" +
                    "<big>" +
                    "<strong>" +
                    "<font color='#FFFFFF'>" +
                    indexInfo.getTodayGold() +
                    "</font>" +
                    "</strong>" +
                    "</big>" +
                    " ";
            mTvTotalEranMoney.setText(Html.fromHtml(formatText));
        }

        String formatText;
        // Zero income is written as a literal 0, so the text reads 0 rather than 0.0. Any other
        // value is divided by 100, for example 175 becomes 1.75.
        if (indexInfo.getTodayIncome() == 0) {
            //今日收入
            formatText = "今日收入" +
                    "<big>" +
                    "<strong>" +
                    "<font color='#FFFFFF'>" +
                    0 +
                    "</font>" +
                    "</strong>" +
                    "</big>" +
                    " 元";

        } else {
            //今日收入
            formatText = "今日收入" +
                    "<big>" +
                    "<strong>" +
                    "<font color='#FFFFFF'>" +
                    ((float) indexInfo.getTodayIncome() / 100) +
                    "</font>" +
                    "</strong>" +
                    "</big>" +
                    " 元";
        }

        mTvTodayEranMoney.setText(Html.fromHtml(formatText));

    }

    @Override
    public void taskInfo(RecommendTaskInfo recommendTaskInfo) {
        // hideLoading is tied to this result. If the adapter or the data is null, the overlay
        // stays until another call hides it.
        if (mAdapter == null || recommendTaskInfo == null) return;
        hideLoading();
        mAdapter.replaceAll(recommendTaskInfo.getList());
    }

    @Override
    public void headerTaskInfo(List<HeaderTaskInfo.ListBean> firstList, List<HeaderTaskInfo.ListBean> list, List<HeaderTaskInfo.BannerListBean> bannerList, List<HeaderTaskInfo.ListBean> rankList) {
        mHeaderAdapter.replaceAll(list);

        firstAdapter.replaceAll(firstList);

        if (isValidContextForGlide(mContext) && bannerList == null) {
            bannerList = new ArrayList<>();
        }

        // Only the first rank entry is used. The rank icon is hidden unless that entry's name
        // equals the customer-service label, and the stored bean is later used by the ll_rank
        // click.
        if (rankList != null && rankList.size() >= 1) {
            mManualBean = rankList.get(0);
            if (mManualBean != null) {
                mTvRankName.setText(mManualBean.getName());
                if (!TextUtils.equals(mManualBean.getName(), "客服")) {
                    mIvRankIcon.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void getRewardSuccess() {

    }

    @Override
    public void signListSuccess(SignListBean signListBean) {
        if (signListBean == null) {
            return;
        }
        // At most the first six sign entries are kept. A list of 9 passes entries 0 to 5 to the
        // dialog, and a list of 4 passes all four.
        List<SignListBean.ListEntity> newList = new ArrayList<>();
        List<SignListBean.ListEntity> list = signListBean.getList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 6) {
                    break;
                }
                newList.add(list.get(i));
            }
        }

        // The dialog opens only when show is 1 and a sum is present. The sum is parsed as an
        // integer in hundredths, so "350" is shown as 3.5, and a non-numeric sum would throw
        // NumberFormatException from parseInt.
        if (signListBean.getShow() == 1 && !TextUtils.isEmpty(signListBean.getSumMoney())) {
            int signMoney = Integer.parseInt(signListBean.getSumMoney());
            signRedRewardDialog.setSignDialogDatas(newList).setTvTodayAndTotalReward((float) signMoney / 100).showDialog();
        }
    }

    @Override
    public void goldTaskSuccess(HomeGoldInfo homeGoldInfo) {
        if (homeGoldInfo == null) {
            return;
        }
        goldAdapter.replaceAll(homeGoldInfo.getList());
    }

    @Override
    public void diamondTaskSuccess(HomeDiamondInfo homeDiamondInfo) {
        if (homeDiamondInfo == null) {
            return;
        }
        diamondAdapter.replaceAll(homeDiamondInfo.getList());

        //刷新 YwSDK 的用户 ID
        YwSDK.Companion.refreshMediaUserId(DeviceUtils.getMemberId());
        // This starts the popup chain. Unless an "update" event arrived first, the daily-reward
        // request goes out after the diamond list loads.
        if (!mIsUpdate) {
            mHomePresenter.everyDayReward();
        }
    }

    @Override
    public void letoTaskSuccess(HomeLetoInfo homeLetoInfo) {
        if (homeLetoInfo == null) {
            return;
        }
        letoAdapter.replaceAll(homeLetoInfo.getList());
    }

    @Override
    public void withdrawGeniusListSuccess(HomeCashInfo homeCashInfo) {
        if (null == homeCashInfo) return;
        // Only the number of entries is passed on, to build the page-indicator dots.
        initBottomDot(homeCashInfo.getList().size());
    }

    private void setCashListener(RVAdapter cashAdapter) {
        // Casts each clicked item to a cash task entry and lets the presenter open it.
        cashAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                HomeCashInfo.ListBean.TaskListBean taskListBean = (HomeCashInfo.ListBean.TaskListBean) o;
                mHomePresenter.openCashTask(taskListBean);
            }
        });
    }

    /**
     * With fewer than two pages no dots are needed. Otherwise each dot is 10 by 4 dp, and every
     * dot after the first gets an 8 dp left margin.
     */
    private void initBottomDot(int size) {

        if (size < 2) {
            return;
        }

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.shape_cash_guide_normal_dot);
            int dotHeight = DensityUtil.dip2px(mContext, 4);
            int dotWidth = DensityUtil.dip2px(mContext, 10);
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            if (i != 0) {
                dotLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 8);
            }
            imageView.setLayoutParams(dotLayoutParams);
        }
    }

    @Override
    public void everyDayReward(int number, int isReward) {
        // Nothing is shown unless the server marks a reward as available (isReward 1) and neither
        // dialog has been dismissed yet.
        if (isReward != 1 || mIsEveryDayClose) {
            return;
        }
        // A value of 100 or more opens the newcomer dialog. A lower value shows the daily dialog
        // with the amount in yuan, for example 45 becomes 0.45.
        if (number >= 100) {
            newHandRedDialog.showDialog();

        } else {
            mEveryDayDialog.setTvReward((float) (number) / 100)
                    .showDialog();
        }
    }

    @Override
    public void incentiveVideoShow(int isShow, int countState, long disTime) {
        if (isShow == 1) {
            rlVideoShow.setVisibility(View.VISIBLE);
            // The remaining time is the absolute gap between disTime and the current time in
            // milliseconds, so a disTime 60 seconds away gives 60000 either way.
            long remainingTime = Math.abs(disTime - System.currentTimeMillis());
            // With countState 1, the presenter counts down into tvCountTime and blocks the video
            // click. Any other state unblocks it at once.
            if (countState == 1) {
                mHomePresenter.startCountTime(remainingTime, tvCountTime);
                mHomePresenter.setCanClickVideo(false);
            } else {
                mHomePresenter.setCanClickVideo(true);
            }
        } else {
            rlVideoShow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(final String msg) {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecycleView.refreshComplete();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sign:
                Bundle bundle = new Bundle();
                bundle.putString("title", "签到");
                // The sign page receives the stored login token as a query parameter.
                String url = "https://cdn.app-host.example/question_a/sign.html?token=" + StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
                bundle.putString("url", url);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_rank:
                if (mManualBean != null) {
                    mHomePresenter.openRankConfig(mManualBean);
                }
                break;
            case R.id.ll_use_gold:
                Bundle bundleGold = new Bundle();
                bundleGold.putString("title", "收入明细");
                bundleGold.putString("url", "http://cdn.app-host.example/user@balanceBill?type=2");
                startActivity(WebViewActivity.class, bundleGold);
                break;
            case R.id.ll_use_money:
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "收入明细");
                bundle1.putString("url", "http://cdn.app-host.example/user@balanceBill?type=1");
                startActivity(WebViewActivity.class, bundle1);
                break;
            case R.id.rl_video_gold:
                // The reward is posted only after the ad reports success. The extra listener is
                // then cleared so a later ad does not post it again.
                if (mHomePresenter.isCanClickVideo()) {
                    RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                        @Override
                        public void obtainRewardSuccess() {
                            mHomePresenter.postVideoReward();
                            RewardVideoAd.getInstance().clearExtraRewardListener();
                        }
                    });
                } else {
                    showMessage("还未到时间,请稍后再试");
                }
                break;
            case R.id.ll_retry:
                getDataFromNet();
                break;
            case R.id.iv_avatar:
            case R.id.ll_name:
                // Tapping the avatar or the name sends a tab-switch event with index 4.
                EventBus.getDefault().post(new EventMainTab(4));
                break;
            case R.id.daily_red_rlty:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "每日红包");
                intent.putExtra("url", "http://cdn.app-host.example/activity@dayVideo?applyType=1");
                startActivityForResult(intent, YI_UI_CODE);
                break;
            case R.id.game_earning_rlty:
                EventBus.getDefault().post("go_game");
                break;
            case R.id.one_yuan_rlty:
                // Without a token the user is sent to login for a result, marked as coming from
                // this part, and the withdraw page is not opened.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("from_part", true);
                    startActivityForResult(LoginActivity.class, bundle2, YI_UI_CODE);
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "余额提现");
                bundle2.putString("url", "http://cdn.app-host.example/home@withdrawal_hongbao?type=1&applyType=1");
                //跳转浏览器
                startActivity(WebViewActivity.class, bundle2);
                break;

            case R.id.the_farm_llyt://The farm
                foxCustomerTmUtil.showAd();
                break;
            case R.id.novel_llyt:
                openReader();
                break;
            case R.id.video_llyt:
                // Started from the fragment's context rather than through startActivity on the
                // fragment.
                Intent intent1 = new Intent(getContext(), YiUiLittleActivity.class);
                getContext().startActivity(intent1);
                break;
            case R.id.game_llyt:
                startLeto(getContext(), DeviceUtils.getMemberId());
                break;
        }
    }

    /**
     * The reader setup runs on a pool thread: it sets the novel config with the app instance,
     * applies the member ID and title colours, and then opens the reader.
     */
    public void openReader() {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YmConfig.initNovel(ZjswApplication.getInstance(), "8188");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                //设置标题栏颜色
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                //打开阅读器
                YmConfig.openReader();

            }
        });
    }

    /**
     * The account sync is asynchronous, and the game center is opened right after it is requested,
     * without waiting for its success or failure callback, which only write to the log.
     */
    private void startLeto(Context context, String userId) {
        WeakReference<Context> activityWeakReference = new WeakReference<Context>(context);
        Log.i(TAG, "访问方法：startGameCenter");
        MgcAccountManager.syncAccount(activityWeakReference.get(), userId, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                Log.i(TAG, "同步成功");
            }

            @Override
            public void onFail(String s, String s1) {
                Log.i(TAG, "同步失败" + s1);
            }
        });

        Leto.getInstance().startGameCenter(activityWeakReference.get());
    }


    @Override
    public void onBaseEvent(Object object) {
        super.onBaseEvent(object);
        if (object instanceof String) {
            String code = (String) object;
            if (TextUtils.equals("update", code)) {
                mIsUpdate = true;
            } else if (TextUtils.equals("close_update", code)) {
                mHomePresenter.everyDayReward();
            }
        }
    }
}
