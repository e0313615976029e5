/*
 * Runs the home screen, which shows the user's name, avatar and gold, a weekly income ranking
 * list, and tiles that open sign-in, video, withdraw and quiz pages. All data requests go through
 * TtqwPresenter, which answers through the ITtquView callbacks indexInfo, rankInfo, everyDayReward
 * and onError. Login state is read from UserManager.getToken(), and an empty token means logged
 * out. User info is reloaded on pull-to-refresh, on a new intent, on a login result with request
 * code 1001, and on a "loginSuccess" EventBus string. onCreate must create the presenter before
 * initView, and must call initView before the other init methods, because they use its views and
 * dialog.
 */
package com.norvivel.app.ttqw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.app.BaseActivity;
import com.norvivel.app.R;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.dialog.EveryDayDialog;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.pangolin.RewardVideoAd;
import com.norvivel.app.ttqw.entity.TtqwRankingInfo;
import com.norvivel.app.ttqw.http.ITtquView;
import com.norvivel.app.ttqw.http.presenter.TtqwPresenter;
import com.norvivel.app.utils.UserManager;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ITtquView to receive presenter results, and View.OnClickListener so that most tiles
 * can share one click handler that switches on view id.
 */
public class TtqwActivity extends BaseActivity implements ITtquView
        , View.OnClickListener {

    private ImageView mIvSign, mIvRedPaper, mIvCash, mIvMine, mIvAvatar,
            mIvHeath, mIvGeography, mIvMusic, mIvShare, mIvRankWeek,
            mIvQuestion, mIvDayLife, mIvHistory;
    private RecyclerView mRecyclerView;

    private TextView mTvName;
    private TextView mTvGold;
    private FrameLayout mFlLogin;
    private TtqwPresenter mTtqwPresenter;
    private LinearLayout mLlWeekRank;
    private LinearLayout mLlQuestion;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Becomes true on the first swipe and stays true for the life of the activity, so after any
     * pull the callbacks stop the spinner instead of hiding the loading indicator.
     */
    private boolean mIsPullRefresh;
    private RVAdapter mAdapter;
    /**
     * Holds the last non-null index info and is handed to the mine screen, so it is null until the
     * first indexInfo callback.
     */
    private IndexInfo mIndexInfo;
    private EveryDayDialog mEveryDayDialog;
    /**
     * Becomes true once the user closes the daily dialog or taps its red packet, so later
     * everyDayReward callbacks do not reopen it.
     */
    private boolean mIsEveryDayClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttqw);
        // Registration is paired with unregister in onDestroy, which keeps the bus from holding
        // the activity after it is gone.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        // Created before initView because initView calls getIndexInfo for logged-in users.
        mTtqwPresenter = new TtqwPresenter(this, this);
        initView();
        initRecyclerView();
        initData();
        initListener();
    }

    private void initRecyclerView() {
        // The presenter owns the adapter, and the activity keeps this reference so rankInfo can
        // refill the list.
        mAdapter = mTtqwPresenter.getAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        RewardVideoAd.getInstance().init(this, true);
        // This loading indicator is hidden by rankInfo on a non-pull load or by onError, not by
        // indexInfo.
        showLoading();
        if (TextUtils.isEmpty(UserManager.getToken())) {
            // A logged-out user gets the dialog right away with a fixed reward of 0.3, with no
            // server call.
            mEveryDayDialog.setTvReward(0.3f).showDialog();
        } else {
            //每日任务接口
            mTtqwPresenter.everyDayReward();
        }
        mTtqwPresenter.getIncomeRanking();
    }

    private void initListener() {

        // Logged out opens login for result 1001, and onActivityResult then reloads user info.
        // Logged in opens the mine screen with mIndexInfo, which may still be null.
        mFlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_part", true);
                    startActivityForResult(LoginActivity.class, bundle, 1001);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("indexInfo", mIndexInfo);
                    startActivity(MaJiaMineActivity.class, bundle);
                }

            }
        });

        // Unlike the login frame, this opens the mine screen without checking the token.
        mIvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("indexInfo", mIndexInfo);
                startActivity(MaJiaMineActivity.class, bundle);
            }
        });

        mIvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.app.example/question_a/sign.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });

        mIvRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.app.example/question_a/dayVideo.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });

        // Withdraw needs a login, so a missing token sends the user to login for result 1001
        // instead.
        mIvCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_part", true);
                    startActivityForResult(LoginActivity.class, bundle, 1001);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://cdn.app.example/question_a/withdraw.html");
                    bundle.putBoolean("from_part", true);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });

        // These views all go to onClick(View) below, which picks the page from the view id.
        mIvHeath.setOnClickListener(this);

        mIvGeography.setOnClickListener(this);

        mIvMusic.setOnClickListener(this);

        mIvShare.setOnClickListener(this);

        mLlQuestion.setOnClickListener(this);

        mIvRankWeek.setOnClickListener(this);

        mIvQuestion.setOnClickListener(this);

        mIvDayLife.setOnClickListener(this);

        mIvHistory.setOnClickListener(this);

        // Closes the dialog and sets the closed flag before opening the video page, so a later
        // reward callback will not show it again.
        mEveryDayDialog.setIvEveryDayRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEveryDayDialog.disMissDialog();
                mIsEveryDayClose = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.app.example/question_a/dayVideo.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });

        mEveryDayDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEveryDayClose = true;
                mEveryDayDialog.disMissDialog();
            }
        });

        // Reloads both index info and ranking, and whichever callback arrives stops the spinner
        // through mIsPullRefresh.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                mTtqwPresenter.getIndexInfo();
                mTtqwPresenter.getIncomeRanking();
            }
        });

    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.color_ttqw_bg);
        mTvName = findViewById(R.id.tv_name);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mRecyclerView = findViewById(R.id.recycle_view);
        mIvSign = findViewById(R.id.iv_sign);
        mIvRedPaper = findViewById(R.id.iv_red_paper);
        mIvCash = findViewById(R.id.iv_cash);
        mIvMine = findViewById(R.id.iv_mine);
        mLlWeekRank = findViewById(R.id.ll_week_rank);
        mFlLogin = findViewById(R.id.fl_login);
        // mTvGold is not yet bound at this point, so the gold text only changes when indexInfo
        // runs after initView has finished.
        if (TextUtils.isEmpty(UserManager.getToken())) {
            mTvName.setText("未登录");
        } else {
            mTtqwPresenter.getIndexInfo();
        }
        mIvHeath = findViewById(R.id.iv_heath);
        mIvGeography = findViewById(R.id.iv_geography);
        mIvMusic = findViewById(R.id.iv_question_music);
        mIvShare = findViewById(R.id.iv_share);
        mLlQuestion = findViewById(R.id.ll_question);
        mIvRankWeek = findViewById(R.id.iv_rank_week);
        mTvGold = findViewById(R.id.tv_gold);
        mIvQuestion = findViewById(R.id.iv_question);
        mIvDayLife = findViewById(R.id.iv_day_life);
        mIvHistory = findViewById(R.id.iv_history);
        // Built here so that initData can show it and initListener can attach its click handlers.
        mEveryDayDialog = new EveryDayDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads user info each time the activity receives a new intent.
        mTtqwPresenter.getIndexInfo();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // Stops the spinner even when the result is null, so a failed pull does not leave it
        // spinning.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        }
        if (indexInfo == null) {
            return;
        }
        // Cached only for non-null results, so a null response keeps the previous info.
        mIndexInfo = indexInfo;
        setAvatarAndName(indexInfo.getNickName(), indexInfo.getWechatAvatar());
        mTvGold.setText(String.valueOf(indexInfo.getGold()));
    }

    @Override
    public void rankInfo(TtqwRankingInfo ttqwRankingInfo) {

        // The first non-pull ranking result hides the loading indicator from initData, while later
        // pulls only stop the spinner.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }

        // A null ranking hides the whole weekly rank section instead of showing an empty list.
        if (ttqwRankingInfo == null) {
            mLlWeekRank.setVisibility(View.GONE);
            return;
        }

        mLlWeekRank.setVisibility(View.VISIBLE);
        mAdapter.replaceAll(ttqwRankingInfo.getList());

    }

    @Override
    public void everyDayReward(float integralTask, int isShowTask) {
        // The dialog shows only when the server sends isShowTask 1 and the user has not closed it.
        // For example, integralTask 30 is displayed as 30 / 100 = 0.3.
        if (isShowTask == 1 && !mIsEveryDayClose) {
            mEveryDayDialog.setTvReward(integralTask / 100.0f).showDialog();
        }
    }

    @Override
    public void onError(String errorInfo) {
        // Clears both loading states, since the caller may be the first load or a pull refresh.
        hideLoading();
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login result with data reloads. A cancelled login with null data changes nothing.
        if (requestCode == 1001 && data != null) {
            // 回调刷新
            mTtqwPresenter.getIndexInfo();
        }
    }

    private void setAvatarAndName(String nickName, String avatar) {

        RequestOptions requestOptions = new RequestOptions();
        // Shows the default avatar while loading and when the avatar URL is null. centerCrop is
        // applied first, and circleCrop then gives a round image.
        requestOptions.placeholder(R.drawable.ic_default_avatar)
                .centerCrop()
                .circleCrop()
                .fallback(R.drawable.ic_default_avatar);
        Glide.with(this)
                .load(avatar)
                .apply(requestOptions)
                .into(mIvAvatar);
        mTvName.setText(nickName);

    }

    @Override
    public void onClick(View v) {
        // A new bundle on each click keeps extras from one tile out of the next. Category tiles
        // differ only in the type query value: history 1, geography 2, music 3, day life 4, health
        // 5.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_share:
                bundle.putString("url", "http://cdn.app.example/question_a/dayVideo.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.iv_geography:
                // 地理
                bundle.putString("url", "http://cdn.app.example/question_a/detail.html?type=2");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.iv_heath:
                // 健康
                bundle.putString("url", "http://cdn.app.example/question_a/detail.html?type=5");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.iv_question_music:
                bundle.putString("url", "http://cdn.app.example/question_a/detail.html?type=3");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;
            // The rank and quiz tiles open in-app screens with no bundle, unlike the web tiles,
            // which pass a url and from_part.
            case R.id.iv_rank_week:
                startActivity(MajiaWeekRankActivity.class);
                break;

            case R.id.iv_question:
                startActivity(QuestionActivity.class);
                break;
            case R.id.iv_day_life:
                bundle.putString("url", "http://cdn.app.example/question_a/detail.html?type=4");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;

            case R.id.iv_history:
                bundle.putString("url", "http://cdn.app.example/question_a/detail.html?type=1");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;


            default:
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录成功后刷新用户信息
     *
     * @param object object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        // Any posted Object reaches this subscriber on the main thread. Only the exact string
        // "loginSuccess" reloads user info, and other events are ignored.
        if (object instanceof String && TextUtils.equals("loginSuccess", (String) object)) {
            mTtqwPresenter.getIndexInfo();
        }
    }
}
