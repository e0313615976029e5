/*
 * Drives the home screen. It fetches index, task, sign-in, reward and game lists from HomeService,
 * decrypts each payload and hands typed beans to IHomeView. It also builds the RecyclerView
 * adapters that render those beans, and turns taps on items into activity launches, SDK jumps or
 * EventBus posts. Requests run on the io scheduler and report on the main thread. A response with
 * code 0 carries an encrypted data string, decrypted with AesEncryptUtil using an IV taken from
 * the stored login token before fastjson parses it. The Leto sync flag, the reward dialog, the
 * countdown timer and its click flag are presenter state shared between network callbacks, click
 * handlers and the view.
 */
package com.norvivel.app.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.duoyou.task.openapi.DyAdApi;
import com.norvivel.app.BrowserActivity;
import com.norvivel.app.Constants;
import com.norvivel.app.HnWebActivity;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.activities.AiBianXianActivity;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.activities.YiUiLittleActivity;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.base.BasePresenter;
import com.norvivel.app.bean.EventMainTab;
import com.norvivel.app.bean.HeaderTaskInfo;
import com.norvivel.app.bean.HomeCashInfo;
import com.norvivel.app.bean.HomeDiamondInfo;
import com.norvivel.app.bean.HomeGoldInfo;
import com.norvivel.app.bean.HomeLetoInfo;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.bean.RecommendTaskInfo;
import com.norvivel.app.bean.SignListBean;
import com.norvivel.app.fragments.TestActivity;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.DensityUtil;
import com.norvivel.app.utils.DeviceUtils;
import com.norvivel.app.utils.FoxCustomerTmUtil;
import com.norvivel.app.utils.PlayMeUtil;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.ThreadPoolUtil;
import com.norvivel.app.utils.ToastUtil;
import com.norvivel.app.widget.VideoRewardDialog;
import com.iBookStar.views.YmConfig;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one view and one context for its whole life. Most adapters, click handlers and launches
 * below use that context, and the network loaders call back into mIHomeView on the main thread.
 */
public class HomePresenter extends BasePresenter {
    private String TAG = "HomePresenter";
    private IHomeView mIHomeView;
    /**
     * Used for Glide loads, startActivity and SDK calls. showVideoDialog and startCountTime cast
     * it to Activity, so a non-Activity context there throws ClassCastException.
     */
    private Context context;
    /**
     * Created lazily on the first reward and reused for every later one.
     */
    private VideoRewardDialog mVideoRewardDialog;
    /**
     * Holds at most one timer reference at a time; cancelCountDownTimer stops it and clears the
     * field.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Starts false and becomes true only when a countdown finishes or the view calls
     * setCanClickVideo.
     */
    private boolean isCanClickVideo = false;
    private static final int YI_UI_CODE = 1001;
    /**
     * Written by the Leto sync callbacks and read by the Leto item click handler. It stays false
     * until the asynchronous sync started in the constructor reports success.
     */
    private boolean mSyncAccountSuccess;
    /**
     * Loads its ad once in the constructor; openHeaderInfo shows it when a header item whose name
     * holds the farm keyword is tapped.
     */
    private final FoxCustomerTmUtil foxCustomerTmUtil;

    /**
     * Starts the Leto account sync and the ad preload immediately, before any loader is called.
     * The sync result arrives later and only updates mSyncAccountSuccess.
     */
    public HomePresenter(Context context, IHomeView mIHomeView) {
        this.mIHomeView = mIHomeView;
        this.context = context;
        syncLetoAccount();
        foxCustomerTmUtil = new FoxCustomerTmUtil(context);
        foxCustomerTmUtil.loadAd(368971);
    }

    public void getIndexInfo() {
        // The IV is computed from the stored token before the request is sent. The callback
        // therefore decrypts with the token that was current when the call started.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        // The first three loaders get the service straight from HnHttpClient and pick the io and
        // main-thread schedulers themselves. The later loaders go through the BasePresenter
        // helpers instead.
        HnHttpClient.getInstance().getService(HomeService.class).getIndexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        Log.e(TAG, "getIndexInfo:" + value.toString());
                        Integer code = value.getIntValue("code");
                        // Only code 0 is handled here. Any other code reaches no view callback,
                        // unlike getTaskListInfo, which forwards the server message.
                        if (code == 0) {
                            String data = value.getString("data");
                            String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", iv);
                            Log.e(TAG, "getIndexInfo+onSuccess: " + result);
                            JSONObject json = JSONObject.parseObject(result);
                            // This decrypted object wraps the bean under an indexInfo key. The
                            // other endpoints decode the whole decrypted object directly.
                            JSONObject indexInfo = json.getJSONObject("indexInfo");
                            IndexInfo info = JSONObject.toJavaObject(indexInfo, IndexInfo.class);
                            mIHomeView.indexInfo(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or subscription failures reach the view as the exception
                        // message.
                        Log.e(TAG, "getIndexInfo:" + e.toString());
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    public void getTaskListInfo() {
        // Initialises the YwSDK each time the task list is refreshed, before the request goes out.
        initXlx(ZjswApplication.getInstance());
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().getService(HomeService.class).getRecTaskListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        Log.e(TAG, "--成功返回数据---" + value.toString());
                        Integer code = value.getIntValue("code");
                        if (code == 0) {
                            String data = value.getString("data");
                            String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", iv);
                            Log.e(TAG, "getTaskListInfo+onSuccess: " + result);
                            RecommendTaskInfo info = JSONObject.toJavaObject(JSONObject.parseObject(result), RecommendTaskInfo.class);
                            mIHomeView.taskInfo(info);
                        } else {
                            mIHomeView.onError(value.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    public void getRecTopListInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().getService(HomeService.class).getRecTopListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        Log.e(TAG, value.toString());
                        Integer code = value.getIntValue("code");
                        if (code == 0) {
                            String data = value.getString("data");
                            String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", iv);
                            Log.e(TAG, "getRecTopListInfo+onSuccess: " + result);
                            HeaderTaskInfo info = JSONObject.toJavaObject(JSONObject.parseObject(result), HeaderTaskInfo.class);
                            // The header response is split into two column lists, which are passed
                            // with the banner and manual lists in a single view call.
                            List<HeaderTaskInfo.ListBean> firstList = info.getFirstColumnList();
                            List<HeaderTaskInfo.ListBean> secondList = info.getSecondColumnList();
                            mIHomeView.headerTaskInfo(firstList, secondList, info.getBannerList(), info.getManualList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    public void signList() {
        // Unlike the first three loaders, this observer reads the IV through getIv at decryption
        // time and is run through getService and execute. Only onSuccess is overridden, so
        // failures go to CommonObserver's default handling.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                Log.e(TAG, value.toString());
                Integer code = value.getIntValue("code");
                if (code == 0) {
                    String data = value.getString("data");
                    String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                    Log.e(TAG, "signList+onSuccess: " + result);
                    SignListBean info = JSONObject.toJavaObject(JSONObject.parseObject(result), SignListBean.class);
                    mIHomeView.signListSuccess(info);
                }
            }
        };
        execute(getService(HomeService.class).signList(), observer);
    }

    public void everyDayReward() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                Log.e(TAG, value.toString());
                Integer code = value.getIntValue("code");
                if (code == 0) {
                    String data = value.getString("data");
                    String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                    Log.e(TAG, "everyDayReward+onSuccess: " + result);
                    JSONObject json = JSONObject.parseObject(result);
                    int show = json.getInteger("show");
                    int money = json.getInteger("money");
                    mIHomeView.everyDayReward(money, show);
                }
            }
        };
        execute(getService(HomeService.class).everyDayReward(), observer);
    }

    /**
     * 激励视频显示
     */
    public void incentiveVideoShow() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                Log.e(TAG, value.toString());
                Integer code = value.getIntValue("code");
                if (code == 0) {
                    String data = value.getString("data");
                    String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                    Log.e(TAG, "VideoShow+onSuccess: " + result);
                    JSONObject json = JSONObject.parseObject(result);
                    Integer show = json.getInteger("show");
                    // A show value of 0 ends the callback here, so the view receives nothing for
                    // that response.
                    if (show == 0) return;
                    Integer showCountdown = json.getInteger("showCountdown");
                    // expireTime stays 0 unless showCountdown is 1. For example, show 1 with
                    // showCountdown 0 reaches the view as (1, 0, 0).
                    Long expireTime = 0L;
                    if (showCountdown == 1) {
                        expireTime = json.getLong("expireTime");
                    }
                    mIHomeView.incentiveVideoShow(show, showCountdown, expireTime);
                }
            }
        };
        execute(getService(HomeService.class).incentiveVideoShow(), observer);
    }

    public void goldTaskList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                Log.e(TAG, value.toString());
                Integer code = value.getIntValue("code");
                if (code == 0) {
                    String data = value.getString("data");
                    String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                    Log.e(TAG, "goldTaskList+onSuccess: " + result);
                    HomeGoldInfo info = JSONObject.toJavaObject(JSONObject.parseObject(result), HomeGoldInfo.class);
                    mIHomeView.goldTaskSuccess(info);
                } else {
                    mIHomeView.onError(value.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).goldTaskList(), observer);
    }

    public RVAdapter getGoldAdapter() {
        // Binds each gold task row: the icon gets 10 px rounded corners and the amount line is
        // rendered through Html.fromHtml as bold, larger, coloured text. The amount is getMoney
        // divided by 100, so 250 shows as 2.5.
        return new RVAdapter<HomeGoldInfo.ListBean>(R.layout.layout_home_gold_item) {
            @Override
            protected void convert(ViewHolder holder, HomeGoldInfo.ListBean listBean, int position) {
                holder.setText(R.id.tv_gold_name, listBean.getName());
                ImageView view = (ImageView) holder.getView(R.id.iv_gold_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(listBean.getIconPath()).apply(requestOptions).into(view);
                String text = "今日奖<big><strong><font color='#D48A3A'>" + listBean.getMoney() / 100f + "</font></strong></big> 元";
                ((TextView) holder.getView(R.id.tv_desc)).setText(Html.fromHtml(text));
            }
        };
    }

    private void syncLetoAccount() {
        // The sync is skipped for the fixed test member id. mSyncAccountSuccess then stays false,
        // so every Leto item click takes the sync-then-open branch.
        if (TextUtils.equals(DeviceUtils.getMemberId(), "test-123456")) return;
        Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true,
                new SyncUserInfoListener() {
                    @Override
                    public void onSuccess(LoginResultBean loginResultBean) {
                        mSyncAccountSuccess = true;
                    }

                    @Override
                    public void onFail(String s, String s1) {
                        mSyncAccountSuccess = false;
                    }
                });
    }

    public void diamondTaskList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                Log.e(TAG, value.toString());
                Integer code = value.getIntValue("code");
                if (code == 0) {
                    String data = value.getString("data");
                    String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                    Log.e(TAG, "diamondTaskList+onSuccess: " + result);
                    HomeDiamondInfo info = JSONObject.toJavaObject(JSONObject.parseObject(result), HomeDiamondInfo.class);
                    mIHomeView.diamondTaskSuccess(info);
                } else {
                    mIHomeView.onError(value.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).diamondTaskList(), observer);
    }

    public RVAdapter getDiamondAdapter() {
        // Each outer row is one category. On every bind it gets a fresh horizontal
        // LinearLayoutManager and a new inner adapter filled with the category's games through
        // replaceAll, plus a new click listener on that inner adapter.
        return new RVAdapter<HomeDiamondInfo.ListBean>(R.layout.layout_home_diamonds_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeDiamondInfo.ListBean bean, int position) {
                ImageView ivTypeIcon = (ImageView) viewHolder.getView(R.id.iv_type_icon);
                View itemLine = viewHolder.getView(R.id.item_line);

                Glide.with(context).load(bean.getHomeImg()).into(ivTypeIcon);
                final RecyclerView innerRecyclerView = (RecyclerView) viewHolder.getView(R.id.diamonds_item_recycler_view);
                innerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RVAdapter innerAdapter = getDiamondInnerAdapter();
                innerRecyclerView.setAdapter(innerAdapter);
                List<HomeDiamondInfo.ListBean.GameListBean> gameList = bean.getGameList();
                innerAdapter.replaceAll(gameList);
                // Hides the divider under the last row only: with 3 rows, position 2 is GONE and
                // positions 0 and 1 are VISIBLE. Both branches set visibility because holders are
                // recycled with their previous state.
                if (position == getDataSize() - 1) {
                    itemLine.setVisibility(View.GONE);
                } else {
                    itemLine.setVisibility(View.VISIBLE);
                }
                setOnInnerListener(innerAdapter);
            }
        };
    }

    private void setOnInnerListener(RVAdapter adapter) {
        // Alliance games (flag "1") go through allianceGame. Any other game opens HnWebActivity
        // with the game's own id as fastTaskId and its detail URL.
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                HomeDiamondInfo.ListBean.GameListBean bean = (HomeDiamondInfo.ListBean.GameListBean) data;
                if (TextUtils.equals("1", bean.getIsAllianceGame())) {
                    allianceGame(bean.getDetailUrl(), bean.getHaveDetail(), bean.getId());
                } else {
                    Log.e(TAG, "进入--Activity----: " + 11111);
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "任务详情");
                    intent.putExtra("fastTaskId", bean.getId());
                    // Only http: and https: prefixes count as absolute; a URL such as task/9 is
                    // appended to the static host base.
                    if (bean.getDetailUrl().startsWith("http:") || bean.getDetailUrl().startsWith("https:")) {
                        intent.putExtra("url", bean.getDetailUrl());
                    } else {
                        intent.putExtra("url", "http://static.app.example/" + bean.getDetailUrl());
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    public RVAdapter getDiamondInnerAdapter() {
        return new RVAdapter<HomeDiamondInfo.ListBean.GameListBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean.GameListBean bean, int position) {
                holder.setText(R.id.tv_diamonds_name, bean.getName());
                ImageView view = (ImageView) holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(bean.getIconPath()).apply(requestOptions).into(view);
                String s;
                // Alliance games show the amount unchanged and others divide it by 100. A raw 500
                // therefore reads 500 for an alliance game and 5.0 for any other.
                if (TextUtils.equals("1", bean.getIsAllianceGame())) {
                    s = "总奖<big><strong><font color='#D48A3A'>" + bean.getMoney() + "</font></strong></big>元";
                } else {
                    s = "总奖<big><strong><font color='#D48A3A'>" + bean.getMoney() / 100f + "</font></strong></big>元";
                }
                ((TextView) holder.getView(R.id.tv_diamonds_desc)).setText(Html.fromHtml(s));
            }
        };
    }

    /**
     * Shares letoTaskSuccess with letoTaskHongbaoList, so the view gets the same callback
     * whichever endpoint produced the HomeLetoInfo.
     */
    public void letoTaskList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                Log.e(TAG, value.toString());
                Integer code = value.getIntValue("code");
                if (code == 0) {
                    String data = value.getString("data");
                    String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: " + result);
                    HomeLetoInfo info = JSONObject.toJavaObject(JSONObject.parseObject(result), HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(info);
                } else {
                    mIHomeView.onError(value.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).letoTaskList(), observer);
    }

    /**
     * Same decryption, decoding and callbacks as letoTaskList, but against the letoTaskHongbaoList
     * endpoint.
     */
    public void letoTaskHongbaoList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                Log.e(TAG, value.toString());
                Integer code = value.getIntValue("code");
                if (code == 0) {
                    String data = value.getString("data");
                    String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: " + result);
                    HomeLetoInfo info = JSONObject.toJavaObject(JSONObject.parseObject(result), HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(info);
                } else {
                    mIHomeView.onError(value.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).letoTaskHongbaoList(), observer);
    }

    public RVAdapter geLetoAdapter() {
        // Reuses the diamond row layout, with the same per-bind inner list setup and last-row
        // divider rule as getDiamondAdapter, but fills it with Leto games and attaches the Leto
        // click handler.
        return new RVAdapter<HomeLetoInfo.ListBean>(R.layout.layout_home_diamonds_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeLetoInfo.ListBean bean, int position) {
                ImageView ivTypeIcon = (ImageView) viewHolder.getView(R.id.iv_type_icon);
                View itemLine = viewHolder.getView(R.id.item_line);

                Glide.with(context).load(bean.getHomeImg()).into(ivTypeIcon);
                final RecyclerView innerRecyclerView = (RecyclerView) viewHolder.getView(R.id.diamonds_item_recycler_view);
                innerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RVAdapter innerAdapter = getLetoInnerAdapter();
                innerRecyclerView.setAdapter(innerAdapter);
                List<HomeLetoInfo.ListBean.LetoGameBean> gameList = bean.getLetoGameList();
                innerAdapter.replaceAll(gameList);
                if (position == getDataSize() - 1) {
                    itemLine.setVisibility(View.GONE);
                } else {
                    itemLine.setVisibility(View.VISIBLE);
                }
                setOnLetoInnerListener(innerAdapter);
            }
        };
    }

    private void setOnLetoInnerListener(RVAdapter adapter) {
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                final HomeLetoInfo.ListBean.LetoGameBean letoGameBean = (HomeLetoInfo.ListBean.LetoGameBean) data;
                // After a successful earlier sync the game opens at once. Otherwise the account is
                // synced again and the game opens only from the success callback, with a toast on
                // failure. That callback does not set mSyncAccountSuccess, so the next click syncs
                // again.
                if (mSyncAccountSuccess) {
                    Leto.getInstance().jumpMiniGameWithAppId(context, letoGameBean.getLetoId());
                } else {
                    Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true,
                            new SyncUserInfoListener() {
                                @Override
                                public void onSuccess(LoginResultBean loginResultBean) {
                                    Leto.getInstance().jumpMiniGameWithAppId(context, letoGameBean.getLetoId());
                                }

                                @Override
                                public void onFail(String s, String s1) {
                                    ToastUtil.showCenterToast(context, "打开小游戏失败");
                                }
                            });
                }
            }
        });
    }

    public RVAdapter getLetoInnerAdapter() {
        return new RVAdapter<HomeLetoInfo.ListBean.LetoGameBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean.LetoGameBean bean, int position) {
                holder.setText(R.id.tv_diamonds_name, bean.getName());
                ImageView view = (ImageView) holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(bean.getIconPath()).apply(requestOptions).into(view);
                ((TextView) holder.getView(R.id.tv_diamonds_desc)).setVisibility(View.GONE);
            }
        };
    }

    public void withdrawGeniusList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                Log.e(TAG, value.toString());
                Integer code = value.getIntValue("code");
                if (code == 0) {
                    String data = value.getString("data");
                    String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                    Log.e(TAG, "withdrawGeniusList+onSuccess: " + result);
                    HomeCashInfo info = JSONObject.toJavaObject(JSONObject.parseObject(result), HomeCashInfo.class);
                    mIHomeView.withdrawGeniusListSuccess(info);
                } else {
                    mIHomeView.onError(value.getString("msg"));
                }
            }

            // After the base failure handling, the message is also forwarded to the view; among
            // the loaders here, only this one overrides onFail.
            @Override
            public void onFail(String message) {
                super.onFail(message);
                mIHomeView.onError(message);
            }
        };
        execute(getService(HomeService.class).withdrawGeniusList(), observer);
    }

    public RVAdapter getwithdrawGeniusAdapter() {
        return new RVAdapter<HomeCashInfo.ListBean.TaskListBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeCashInfo.ListBean.TaskListBean bean, int position) {
                holder.setText(R.id.tv_diamonds_name, bean.getTaskName());
                ImageView view = (ImageView) holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(bean.getIconPath()).apply(requestOptions).into(view);
                int money = bean.getMemberCost();
                TextView tv = (TextView) holder.getView(R.id.tv_diamonds_desc);
                // Shows memberCost divided by 100 with a plus sign, so 30 becomes +0.3.
                tv.setText("+" + String.valueOf(money / 100f));
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                // The size is set in raw pixels, using DensityUtil's conversion of 5 sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(context, 5));
            }
        };
    }

    public RVAdapter getSignListAdapter() {
        return new RVAdapter<SignListBean.ListEntity>(R.layout.layout_sign_list_item) {
            @Override
            protected void convert(ViewHolder holder, SignListBean.ListEntity bean, int position) {
                // num is divided by 100 for display, so 10 becomes 0.1. An alreadySign of 0 shows
                // the pending label and any other value shows the claimed label.
                holder.setText(R.id.tv_reward, String.valueOf(bean.getNum() / 100f));
                if (bean.getAlreadySign() == 0) {
                    holder.setText(R.id.tv_status, "待领取");
                } else {
                    holder.setText(R.id.tv_status, "已领取");
                }
            }
        };
    }

    /**
     * The context parameter shadows the field, so Glide loads in this adapter use the caller's
     * context rather than the presenter's.
     */
    public RVAdapter getRcTaskAdapter(Context context) {
        return new RVAdapter<RecommendTaskInfo.ListBean>(R.layout.item_task_info_layout) {
            @Override
            protected void convert(ViewHolder holder, RecommendTaskInfo.ListBean bean, int position) {
                ImageView view = (ImageView) holder.getView(R.id.iv_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(bean.getIconPath()).apply(requestOptions).into(view);
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_money, "+" + bean.getMoney() / 100f + "元");
            }
        };
    }

    public RVAdapter getFirstAdapter() {
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.layout_home_header_item) {
            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean bean, int position) {
                holder.setText(R.id.tv_value, bean.getName());
                RelativeLayout rlEarn = (RelativeLayout) holder.getView(R.id.earn_rl);
                // The image becomes the background of a RelativeLayout, not an ImageView's
                // content, so it is loaded into a SimpleTarget and applied as a Drawable once
                // ready.
                Glide.with(context).load(bean.getImgPath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        rlEarn.setBackground(resource);
                    }
                });
            }
        };
    }

    /**
     * As in getRcTaskAdapter, Glide uses the context parameter here; icons are cropped to circles.
     */
    public RVAdapter getHeaderAdapter(Context context) {
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.item_header_view_layout) {
            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean bean, int position) {
                Glide.with(context).load(bean.getImgPath())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, bean.getName());
            }
        };
    }

    /**
     * 打开web页面
     */
    public void openWebActivity(RecommendTaskInfo.ListBean bean) {
        Log.e(TAG, "openWebActivity: " + bean.getDetailUrl());
        String url = bean.getDetailUrl();
        Integer haveDetail = bean.getHaveDetail();
        long id = bean.getId();
        Log.e(TAG, "进入--idididid----: " + id);
        // An empty detail URL means a built-in task page. Flags 1 and 2 both open the fast page, 3
        // opens the info2 page, and any other flag does nothing.
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.equals("1", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@fast?id=");

            } else if (TextUtils.equals("3", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@info2?id=");
            }
        } else {
            // With a URL, alliance games go to allianceGame. The rest open HnWebActivity with the
            // bean's taskId as fastTaskId, whereas the diamond click handler passes the game's id.
            if (TextUtils.equals("1", bean.getIsAllianceGame())) {
                allianceGame(url, haveDetail, id);
            } else {
                Log.e(TAG, "进入--Activity----: " + 11111);
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "任务详情");
                intent.putExtra("fastTaskId", bean.getTaskId());
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    intent.putExtra("url", url);
                } else {
                    intent.putExtra("url", "http://static.app.example/" + url);
                }
                context.startActivity(intent);
            }
        }
    }


    /**
     * Builds the page URL as static host, then path, then taskId: for path gain@fast?id= and
     * taskId 42 the URL ends in gain@fast?id=42. The taskId is also passed as fastTaskId.
     */
    private void gotoWeb(String taskId, String path) {
        Log.e(TAG, "进入--Activity----: " + 222222);
        Intent intent = new Intent(context, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("fastTaskId", taskId);
        intent.putExtra("url", "http://static.app.example/" + path + taskId);
        context.startActivity(intent);
    }

    public void openCashTask(HomeCashInfo.ListBean.TaskListBean bean) {
        Log.e(TAG, "openWebActivity: " + bean.getDetailUrl());
        // A null URL becomes an empty string so that the startsWith checks below cannot throw.
        String url = bean.getDetailUrl() == null ? "" : bean.getDetailUrl();
        Integer haveDetail = bean.getHaveDetail();
        long id = bean.getId();
        Log.e(TAG, "进入--idididid----: " + id);

        // Flag routing applies only when the URL is empty and taskType is "1". Otherwise taskType
        // "2" goes to allianceGame and every other type opens HnWebActivity, where an empty URL
        // yields the bare static host base.
        if (TextUtils.isEmpty(url) && TextUtils.equals("1", bean.getTaskType())) {
            if (TextUtils.equals("1", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@fast?id=");

            } else if (TextUtils.equals("3", bean.getFlag())) {
                gotoWeb(bean.getTaskId(), "gain@info2?id=");
            }
        } else {
            if (TextUtils.equals("2", bean.getTaskType())) {
                allianceGame(url, haveDetail, id);
            } else {
                Log.e(TAG, "进入--Activity----: " + 33333);
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "任务详情");
                intent.putExtra("fastTaskId", bean.getTaskId());
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    intent.putExtra("url", url);
                } else {
                    intent.putExtra("url", "http://static.app.example/" + url);
                }
                context.startActivity(intent);
            }
        }
    }

    private void allianceGame(String detailUrl, Integer haveDetail, long id) {
        String idStr = String.valueOf(id);
        // A haveDetail of 1 takes priority over any URL: the id goes to TestActivity as a string
        // and the URL is not examined.
        if (haveDetail != null && haveDetail == 1) {
            Intent intent = new Intent(context, TestActivity.class);
            intent.putExtra("id", idStr + "");
            context.startActivity(intent);
        } else {
            // The URL is tested against host substrings in order, and the first match picks the
            // SDK or activity used. Anything unmatched opens HnWebActivity with the raw URL.
            if (detailUrl.contains("m.playmy.cn")) {
                Log.i(TAG, "进入--蛋蛋----: " + 44444);
                PlayMeUtil.openAdDetail(context, "PLAYME_APP_ID_PLACEHOLDER", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {
                // Only the part before the first & is examined, and it must contain adid=. The ad
                // id is everything after its last =, so ...?adid=123&x=1 gives 123.
                if (detailUrl.contains("&")) {
                    String theUrl = detailUrl.split("&")[0];
                    if (theUrl.contains("adid=")) {
                        String adId = theUrl.substring(theUrl.lastIndexOf("=") + 1);
                        // If the XWADPage jump throws, the same URL opens in HnWebActivity
                        // instead. Either way the method returns without reaching the generic web
                        // page below.
                        try {
                            XWADPage.jumpToAD(new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                    .pageType(1)
                                    .msaOAID(DeviceUtils.getOaid())
                                    .advertID(adId)
                                    .build());
                        } catch (Exception e) {
                            Log.i(TAG, "进入--Activity----: " + 44444);
                            Intent intent = new Intent(context, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            intent.putExtra("title", "游戏详情");
                            context.startActivity(intent);
                        }
                        return;
                    }
                }
                Log.i(TAG, "进入--Activity----: " + 55555);
                // Reached when the URL has no &, or when its first segment lacks adid=.
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);

            } else if (detailUrl.contains("api.aibianxian")) {
                Log.i(TAG, "进入游戏详情--Activity----: " + 1111);
                Intent intent = new Intent(context, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
                // The task id is the text after the last #/detail/ marker, so a URL ending in
                // #/detail/88 yields 88.
                int start = detailUrl.lastIndexOf("#/detail/") + "#/detail/".length();
                String taskId = detailUrl.substring(start);
                YwSDK_WebActivity.Companion.open(context, taskId);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {
                // The id lies between tasks/ and the next ?, so .../tasks/55?uid=1 yields 55.
                int start = detailUrl.indexOf("tasks/") + "tasks/".length();
                int end = detailUrl.indexOf("?", start);
                // no query string: the id runs to the end of the url
                if (end < 0) {
                    end = detailUrl.length();
                }
                String taskId = detailUrl.substring(start, end);
                DyAdApi.getDyAdApi().jumpAdDetail(context, DeviceUtils.getMemberId(), taskId);
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {
                Log.i(TAG, "进入--Activity----: " + 66666);
                // Unmatched hosts open as a generic game-detail web page with the URL unchanged.
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            }
        }
    }

    public void openHeaderInfo(HeaderTaskInfo.ListBean listBean) {
        String url = listBean.getUrl();
        // Type 4 with one of the two named URL keywords launches that feature and returns. A
        // type-4 item with any other URL continues to the general handling below.
        if (listBean.getType() == 4) {
            if (TextUtils.equals("startLeto", listBean.getUrl())) {
                startLeto(context, DeviceUtils.getMemberId());
                return;
            }

            if (TextUtils.equals("yilanyun", listBean.getUrl())) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
                return;
            }
        }

        // A URL containing / opens in WebViewActivity under the static host. One leading slash is
        // removed first, so /a/b and a/b give the same address.
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            Log.i(TAG, "进入ss--Activity----: " + "ss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", listBean.getName());
            if (url.startsWith("/")) {
                intent.putExtra("url", "http://static.app.example/" + url.substring(1));
            } else {
                intent.putExtra("url", "http://static.app.example/" + url);
            }
            context.startActivity(intent);
        } else {
            String name = listBean.getName();
            // Items without a slash in the URL are matched by name. The two keyword checks are
            // independent, so a name holding both keywords shows the ad and also opens the reader.
            if (TextUtils.isEmpty(name)) return;
            if (name.contains("农场")) {
                foxCustomerTmUtil.showAd();
            }
            if (name.contains("小说")) {
                openReader();
            }
        }
    }


    private void startLeto(Context context, String userId) {
        // The account sync and the game-center launch both start right away. The game center does
        // not wait for the sync, whose callbacks only log.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        Log.i(TAG, "访问方法：startGameCenter");
        MgcAccountManager.syncAccount(contextRef.get(), userId, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                Log.i(TAG, "同步成功");
            }

            @Override
            public void onFail(String s, String s1) {
                Log.i(TAG, "同步失败" + s1);
            }
        });
        Leto.getInstance().startGameCenter(contextRef.get());
    }


    public void openReader() {
        // The reader setup runs on a ThreadPoolUtil worker: init first, then the user id and title
        // bar colours, and only then openReader, so the reader opens with that configuration.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YmConfig.initNovel(ZjswApplication.getInstance(), "YM_APP_ID_PLACEHOLDER");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }

    public void clickBannerJump(HeaderTaskInfo.BannerListBean listBean) {
        if (listBean == null) return;
        String type = listBean.getType();
        // Banner types are checked by separate ifs. Type 1 opens WebViewActivity with the URL
        // appended to the static host, 2 does nothing, 3 passes the raw URL to BrowserActivity,
        // and 4 switches screens; other types are ignored.
        if (TextUtils.equals(type, "1")) {
            //banner 图片点击跳转
            Log.i(TAG, "进入ss--Activity----: " + "ssss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", "http://static.app.example/" + listBean.getUrl());
            intent.putExtra("title", listBean.getName());
            context.startActivity(intent);
        }

        if (TextUtils.equals(type, "2")) {
        }

        if (TextUtils.equals(type, "3")) {
            //浏览器
            Log.i(TAG, "进入s--Activity----: " + "s");
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", listBean.getUrl());
            context.startActivity(intent);
        }

        if (TextUtils.equals(type, "4")) {
            // Type 4 maps a screen name to an action. It posts a tab event with index 3 or 4, or a
            // string event for the game or application screen, or starts YiUiLittleActivity
            // directly; unknown names do nothing.
            if (TextUtils.equals(listBean.getUrl(), "InviteFragment")) {
                EventBus.getDefault().post(new EventMainTab(3));
                return;
            }
            if (TextUtils.equals(listBean.getUrl(), "GameFragment")) {
                EventBus.getDefault().post("go_game");
                return;
            }
            if (TextUtils.equals(listBean.getUrl(), "FastTaskFragment")) {
                EventBus.getDefault().post("go_application");
                return;
            }
            if (TextUtils.equals(listBean.getUrl(), "MineFragment")) {
                EventBus.getDefault().post(new EventMainTab(4));
                return;
            }

            if (TextUtils.equals(listBean.getUrl(), "YiUiLittleActivity")) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);

                return;
            }

        }


    }

    public void openRankConfig(HeaderTaskInfo.ListBean listBean) {
        Log.i(TAG, "访问方法：startQQ");
        String url = listBean.getUrl();
        // Fallback URI used when the customer-service item has no URL of its own.
        String qqUrl = "mqqwpa://im/chat?chat_type=crm&uin=100000000&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
        // The customer-service item opens its URL, or the fallback when empty, through
        // ACTION_VIEW. If no app handles it, the exception is caught and a toast is shown.
        if (TextUtils.equals("客服", listBean.getName())) {
            try {
                if (TextUtils.isEmpty(url)) {
                    url = qqUrl;
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLong(context, "请检查是否安装QQ");
            }
        } else {
            // Other items open only when the URL starts with http, which covers both http and
            // https; anything else is ignored.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }
    }

    public void initXlx(Application application) {
        try {
            // A null or empty OAID is passed as an empty string. Any exception from the SDK init
            // is printed and swallowed, so getTaskListInfo still sends its request.
            String oaid = TextUtils.isEmpty(DeviceUtils.getOaid()) ? "" : DeviceUtils.getOaid();
            YwSDK.Companion.init(application, "YW_APP_KEY_PLACEHOLDER", "YW_APP_ID_PLACEHOLDER", DeviceUtils.getMemberId(), "1", oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //激励视频观看完毕
    public void postVideoReward() {
        // The refresh event is posted before the reward request is sent, so listeners refresh the
        // index info whether or not the reward succeeds.
        EventBus.getDefault().post("update_index_info");
        HnHttpClient.getInstance().getService(HomeService.class).incentiveVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        // incentiveVideoShow runs on both success and error, so the video button
                        // state is fetched again after every reward attempt.
                        incentiveVideoShow();
                        Integer code = value.getIntValue("code");
                        String msg = value.getString("msg");
                        if (code == 0) {
                            String data = value.getString("data");
                            String result = AesEncryptUtil.desEncrypt(data, "AES_KEY_PLACEHOLDER", getIv());
                            Log.e(TAG, "VideoShow+onSuccess: " + result);
                            JSONObject json = JSONObject.parseObject(result);
                            Log.e("VideoShow", "签到成功");
                            Integer thisTimeGold = json.getInteger("thisTimeGold");
                            // thisTimeGold becomes the amount in the reward dialog. A non-zero
                            // code shows the server message as a centred toast instead.
                            showVideoDialog(thisTimeGold);
                        } else {
                            Log.e("VideoShow", "签到失败");
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        incentiveVideoShow();
                        super.onError(e);
                        Log.e("VideoShow", "签到失败2");
                    }
                });
    }

    private void showVideoDialog(int money) {
        // The dialog is built once and reused; its button text, amount and listeners are set again
        // on every call.
        if (mVideoRewardDialog == null) {
            mVideoRewardDialog = new VideoRewardDialog((Activity) context, true);
        }
        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {
            }
        });
        mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
        mVideoRewardDialog.setTvGoldReward(money);
        mVideoRewardDialog.show();
        mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int status, int videoType) {
            }
        });
    }

    public void startCountTime(long millisInFuture, TextView tvCount) {
        // Negative durations are ignored. Zero starts a timer that finishes at once and enables
        // the video click.
        if (millisInFuture < 0) return;

        // Ticks every 500 ms and skips text updates once the Activity is finishing. onFinish
        // clears the label and sets isCanClickVideo, which is how the video becomes clickable
        // again.
        mCountDownTimer = new CountDownTimer(millisInFuture, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: " + millisUntilFinished);
                if (!((Activity) context).isFinishing()) {
                    String time = formatLongToTimeStr(millisUntilFinished);
                    tvCount.setText(time);
                }
            }

            @Override
            public void onFinish() {
                tvCount.setText("");
                isCanClickVideo = true;

            }
        };
        mCountDownTimer.start();
    }

    public boolean isCanClickVideo() {
        return isCanClickVideo;
    }

    public void setCanClickVideo(boolean canClickVideo) {
        isCanClickVideo = canClickVideo;
    }

    public void cancelCountDownTimer() {
        // Does nothing when no timer is held. Otherwise it cancels the timer and clears the
        // reference, so a second call is a no-op.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

    }

    /**
     * 格式化毫秒数为 分:秒 字符串
     */
    private String formatLongToTimeStr(Long l) {
        // Hours are computed but left out of the result, so minutes count only within the hour:
        // 3,725,000 ms is 3725 s, which gives 1 hour, rest 125 s, and the output 02:05. Values
        // under 10 get a leading zero.
        long totalSeconds = l / 1000;
        long hour = totalSeconds / 3600;
        long rest = totalSeconds - 3600 * hour;
        long minute = rest / 60;
        long second = rest - 60 * minute;

        if (hour < 0 || hour >= 10) {
            String.valueOf(hour);
        }

        String strMinute = minute >= 0 && minute < 10 ? "0" + minute : String.valueOf(minute);
        String strSecond = second >= 0 && second < 10 ? "0" + second : String.valueOf(second);
        return strMinute + ":" + strSecond;
    }

    public void openFastTaskDetail(HomeGoldInfo.ListBean listBean) {
        // A null bean is ignored. Flags 1 and 2 open the fast page, 3 opens the info2 page and
        // other flags do nothing, the same routing openWebActivity uses when the URL is empty.
        if (listBean == null) return;

        if (TextUtils.equals("1", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@fast?id=");
        } else if (TextUtils.equals("2", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@fast?id=");

        } else if (TextUtils.equals("3", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@info2?id=");
        }
    }
}
