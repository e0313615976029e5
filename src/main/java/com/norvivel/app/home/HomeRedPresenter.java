/*
 * Backs a home screen that shows reward tasks, sign-in rewards, mini-games and a video reward with
 * a cooldown. Each fetch method requests one endpoint, decrypts the "data" field of a code-0 reply
 * with AesEncryptUtil.desEncrypt, maps the JSON onto a bean and hands it to an IHomeView callback.
 * The adapter factories bind those beans to RecyclerView rows, and the open/click methods route a
 * tapped item to a web activity, an in-app activity, an EventBus event or a third-party SDK
 * screen. The constructor starts a Leto account sync whose result, held in mSyncAccountSuccess,
 * later decides how a mini-game tap is handled. The countdown methods share mCountDownTimer and
 * isCanClickVideo, and the dialog helper reuses one VideoRewardDialog.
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
 * Holds one view and one Context for its whole life, and every callback writes into them, so it is
 * meant to live no longer than the screen that created it.
 */
public class HomeRedPresenter extends BasePresenter {
    /**
     * Target of every success and error callback below. It is never null-checked, so it must be
     * set for as long as requests can complete.
     */
    private IHomeView mIHomeView;
    /**
     * Used for Glide loads, intents and SDK calls. showVideoDialog and startCountTime cast it to
     * Activity, so those two need an Activity context.
     */
    private Context context;
    private String TAG = "HomePresenter";
    /**
     * Starts false. The constructor's sync callback sets it, and it changes only when the SDK
     * answers. setOnLetoInnerListener reads it on each mini-game tap.
     */
    private boolean mSyncAccountSuccess;
    /**
     * Created and told to load once in the constructor. openHeaderInfo later calls showAd on it
     * for farm-titled entries.
     */
    private final FoxCustomerTmUtil foxCustomerTmUtil;
    /**
     * False until a running countdown reaches onFinish, or until the view calls setCanClickVideo.
     */
    private boolean isCanClickVideo = false;
    /**
     * The timer from the latest startCountTime call. cancelCountDownTimer cancels it and clears
     * the reference.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Built on the first showVideoDialog call and reused for every later reward.
     */
    private VideoRewardDialog mVideoRewardDialog;
    private static final int YI_UI_CODE = 1001;

    /**
     * Assigns context before syncLetoAccount, because that method passes context to the SDK. The
     * final ad helper is built afterwards, so the sync request goes out first.
     */
    public HomeRedPresenter(Context context, IHomeView mIHomeView) {
        this.mIHomeView = mIHomeView;
        this.context = context;
        syncLetoAccount();
        foxCustomerTmUtil = new FoxCustomerTmUtil(context);
        // Loads the ad up front so that a later showAd from openHeaderInfo has something to
        // display.
        foxCustomerTmUtil.loadAd(368971);
    }


    /**
     * Each row shows one sign-in day: the reward amount and a status that depends on whether that
     * day has already been claimed.
     */
    public RVAdapter getSignListAdapter() {
        RVAdapter adapter = new RVAdapter<SignListBean.ListEntity>(R.layout.layout_sign_list_item) {
            @Override
            protected void convert(ViewHolder holder, SignListBean.ListEntity data, int position) {
                // The amount arrives in hundredths and is divided by 100f, so 250 shows as "2.5"
                // and 100 as "1.0", because float-to-string keeps one decimal place.
                holder.setText(R.id.tv_reward, String.valueOf((data.getNum()) / 100f));
                // Only 0 counts as unclaimed and shows the pending label. Any other value shows
                // the claimed label.
                if (data.getAlreadySign() == 0) {
                    holder.setText(R.id.tv_status, "待领取");
                } else {
                    holder.setText(R.id.tv_status, "已领取");
                }
            }
        };
        return adapter;
    }


    /**
     * Uses the context passed in, not the field, for Glide. Icons get 10-pixel rounded corners,
     * and the reward is shown in hundredths plus the currency sign, so 50 becomes "+0.5元".
     */
    public RVAdapter getRcTaskAdapter(Context context) {
        RVAdapter adapter = new RVAdapter<RecommendTaskInfo.ListBean>(R.layout.item_task_info_layout) {
            @Override
            protected void convert(ViewHolder holder, RecommendTaskInfo.ListBean data, int position) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions)
                        .into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, data.getName());
                holder.setText(R.id.tv_money, "+" + data.getMoney() / 100f + "元");
            }
        };
        return adapter;
    }


    /**
     * Each row's image is loaded into a SimpleTarget rather than an ImageView, because it becomes
     * the background drawable of the earn_rl layout.
     */
    public RVAdapter getFirstAdapter() {
        RVAdapter adapter = new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.layout_home_header_item) {
            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean data, int position) {
                holder.setText(R.id.tv_value, data.getName());
                RelativeLayout rlEarn = (RelativeLayout)holder.getView(R.id.earn_rl);
                // The background is set only once Glide delivers the drawable, so a row shows no
                // background while its load is pending.
                Glide.with(context).load(data.getImgPath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        rlEarn.setBackground(resource);
                    }
                });
            }
        };
        return adapter;
    }


    /**
     * Same HeaderTaskInfo rows as getFirstAdapter, but the image is circle-cropped into an
     * ImageView and the given context is used instead of the field.
     */
    public RVAdapter getHeaderAdapter(Context context) {
        RVAdapter adapter = new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.item_header_view_layout) {
            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean data, int position) {
                Glide.with(context)
                        .load(data.getImgPath())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, data.getName());
            }
        };
        return adapter;
    }

    /**
     * Runs the request on the io scheduler and the callbacks on the main thread. A code-0 reply is
     * decrypted, and only its nested "indexInfo" object is mapped to IndexInfo.
     */
    public void getIndexInfo() {
        // The IV comes from the token stored when this method is called, so a reply is decrypted
        // with the IV that was current when its request was sent.
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class).getIndexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e(TAG, "请求用户信息返回数据-->>:" + jsonObject.toString());
                        // fastjson's getIntValue yields 0 for a missing "code", so such a reply
                        // takes the success path. Any non-zero code is dropped here without
                        // telling the view.
                        if (jsonObject.getIntValue("code") == 0) {
                            String desStr = AesEncryptUtil.desEncrypt(jsonObject.getString("data"), "YOUR_AES_KEY", iv);
                            Log.e(TAG, "getIndexInfo+onSuccess: " + desStr);
                            JSONObject parse = JSONObject.parseObject(desStr);
                            // Unlike the other endpoints, the payload wraps the bean in an
                            // "indexInfo" key, so the whole decrypted object is not mapped.
                            IndexInfo info = JSONObject.toJavaObject(parse.getJSONObject("indexInfo"), IndexInfo.class);
                            mIHomeView.indexInfo(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getIndexInfo:" + e.toString());
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    /**
     * Same flow as getIndexInfo for the recommended task list, except a non-zero code is reported
     * to the view with the server's "msg".
     */
    public void getTaskListInfo() {
        // YwSDK is initialised again on every call, before the request is made. initXlx catches
        // any failure, so the list request always goes out.
        initXlx(ZjswApplication.getInstance());
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class).getRecTaskListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e(TAG, "推荐任务数据--->>" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String desStr = AesEncryptUtil.desEncrypt(jsonObject.getString("data"), "YOUR_AES_KEY", iv);
                            Log.e(TAG, "getTaskListInfo+onSuccess: "+desStr );
                            RecommendTaskInfo info = JSONObject.toJavaObject(JSONObject.parseObject(desStr), RecommendTaskInfo.class);
                            mIHomeView.taskInfo(info);
                        } else {
                            mIHomeView.onError(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }


    /**
     * Fetches the header data and splits one HeaderTaskInfo into its two column lists, its banner
     * list and its manual list for a single view call. Non-zero codes are ignored.
     */
    public void getRecTopListInfo() {
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class).getRecTopListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e(TAG, "推荐任务头部--->>" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String desStr = AesEncryptUtil.desEncrypt(jsonObject.getString("data"), "YOUR_AES_KEY", iv);
                            Log.e(TAG, "getRecTopListInfo+onSuccess: "+desStr );
                            HeaderTaskInfo info = JSONObject.toJavaObject(JSONObject.parseObject(desStr), HeaderTaskInfo.class);
                            List<HeaderTaskInfo.ListBean> firstList = info.getFirstColumnList();
                            List<HeaderTaskInfo.ListBean> secondList = info.getSecondColumnList();
                            mIHomeView.headerTaskInfo(firstList, secondList,
                                    info.getBannerList(),info.getManualList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }


    /**
     * Built with the base class's execute and getService rather than an inline chain. The IV comes
     * from getIv(), called when the reply arrives. Only onSuccess is overridden, so failures take
     * CommonObserver's default handling.
     */
    public void signList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                if (jsonObject.getIntValue("code") == 0) {
                    // A code-0 reply is decrypted and mapped to SignListBean, whose entries feed
                    // getSignListAdapter.
                    String desStr = AesEncryptUtil.desEncrypt(jsonObject.getString("data"), "YOUR_AES_KEY", getIv());
                    Log.e(TAG, "signList+onSuccess: "+desStr );
                    SignListBean info = JSONObject.toJavaObject(JSONObject.parseObject(desStr), SignListBean.class);
                    mIHomeView.signListSuccess(info);
                }
            }

        };
        execute(getService(HomeService.class).signList(), observer);
    }

    /*
     *每日签到
     * */
    public void everyDayReward() {
        // Daily sign-in. The decrypted reply must contain "show" and "money": getInteger returns
        // an Integer, and unboxing a missing one into int throws inside the callback.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                if (jsonObject.getIntValue("code") == 0) {
                    String desStr = AesEncryptUtil.desEncrypt(jsonObject.getString("data"), "YOUR_AES_KEY", getIv());
                    Log.e(TAG, "everyDayReward+onSuccess: "+desStr );
                    JSONObject parse = JSONObject.parseObject(desStr);
                    int show = parse.getInteger("show");
                    int money = parse.getInteger("money");
                    // Passes money first and show second, the reverse of their order in the
                    // payload.
                    mIHomeView.everyDayReward(money, show);
                }
            }

        };
        execute(getService(HomeService.class).everyDayReward(), observer);
    }

    /*
     *激励视频显示
     * */
    public void incentiveVideoShow() {
        // Asks whether the reward-video entry should be shown. A show value of 0 ends the
        // handling, so the view gets no call in that case.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "激励视频数据-->>" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String desStr = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
                    Log.e(TAG, "VideoShow+onSuccess: "+desStr );
                    JSONObject parse = JSONObject.parseObject(desStr);
                    Integer show = parse.getInteger("show");
                    // Unboxes the Integer, so a reply without "show" or "showCountdown" throws
                    // here or at the countdown check.
                    if (show == 0) {
                        return;
                    }
                    Integer showCountdown = parse.getInteger("showCountdown");
                    // expireTime stays 0 unless showCountdown is exactly 1. For example,
                    // {"show":1,"showCountdown":0} reaches the view as (1, 0, 0).
                    Long expireTime = 0L;
                    if (showCountdown == 1) {
                        expireTime = parse.getLong("expireTime");
                    }
                    mIHomeView.incentiveVideoShow(show, showCountdown, expireTime);
                }
            }
        };
        execute(getService(HomeService.class).incentiveVideoShow(), observer);
    }

    /*
     *黄金任务
     * */
    public void goldTaskList() {
        // Gold task list. A code-0 reply becomes HomeGoldInfo for goldTaskSuccess, and any other
        // code sends the server's "msg" to onError.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "黄金任务-->>" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String desStr = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
                    Log.e(TAG, "goldTaskList+onSuccess: "+desStr );
                    HomeGoldInfo info = JSONObject.toJavaObject(JSONObject.parseObject(desStr), HomeGoldInfo.class);
                    mIHomeView.goldTaskSuccess(info);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).goldTaskList(), observer);
    }

    /**
     * Rows show a name, a rounded icon and an HTML line rendered by Html.fromHtml, with the amount
     * enlarged, bold and coloured.
     */
    public RVAdapter getGoldAdapter() {
        RVAdapter adapter = new RVAdapter<HomeGoldInfo.ListBean>(R.layout.layout_home_gold_item) {
            @Override
            protected void convert(ViewHolder holder, HomeGoldInfo.ListBean data, int position) {
                holder.setText(R.id.tv_gold_name, data.getName());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_gold_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions).into(imageView);
                // The amount is in hundredths, so 300 renders as "3.0" inside the big/strong/font
                // markup.
                String text = "今日奖<big><strong><font color='#D48A3A'>" + data.getMoney() / 100f + "</font></strong></big> 元";
                TextView itemTextView = holder.getView(R.id.tv_desc);
                itemTextView.setText(Html.fromHtml(text));
            }
        };
        return adapter;
    }

    /**
     * A member id equal to the fixed value checked here skips the sync, which leaves
     * mSyncAccountSuccess false. Every tap then goes through the retry path in
     * setOnLetoInnerListener.
     */
    private void syncLetoAccount() {
        if (TextUtils.equals(DeviceUtils.getMemberId(), "test-123456")) {
            return;
        }
        // The sync runs asynchronously. The flag reflects only its latest result, and stays false
        // until success is reported.
        Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean result) {
                mSyncAccountSuccess = true;
            }

            @Override
            public void onFail(String code, String msg) {
                mSyncAccountSuccess = false;
            }
        });
    }

    /*
     *钻石任务
     * */
    public void diamondTaskList() {
        // Diamond task list. A code-0 reply becomes HomeDiamondInfo for diamondTaskSuccess, and
        // any other code sends "msg" to onError.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "钻石任务-->" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String desStr = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
                    Log.e(TAG, "diamondTaskList+onSuccess: "+desStr );
                    HomeDiamondInfo info = JSONObject.toJavaObject(JSONObject.parseObject(desStr), HomeDiamondInfo.class);
                    mIHomeView.diamondTaskSuccess(info);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).diamondTaskList(), observer);
    }

    /**
     * Each outer row is one category: an image above a horizontal list of its games. Every bind
     * builds a new inner adapter and layout manager, fills the adapter from getGameList and
     * attaches the click listener to it.
     */
    public RVAdapter getDiamondAdapter() {
        RVAdapter adapter = new RVAdapter<HomeDiamondInfo.ListBean>(R.layout.layout_home_diamonds_item) {
            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean data, int position) {

                ImageView imageView = (ImageView) holder.getView(R.id.iv_type_icon);
                View item_line = holder.getView(R.id.item_line);
                Glide.with(context).load(data.getHomeImg()).into(imageView);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.diamonds_item_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RVAdapter innerAdapter = getDiamondInnerAdapter();
                recyclerView.setAdapter(innerAdapter);
                innerAdapter.replaceAll(data.getGameList());
                // getDataSize() is called inside the anonymous outer adapter, so it counts outer
                // rows. With 3 categories, only position 2 hides its divider.
                if (position == getDataSize() - 1) {
                    item_line.setVisibility(View.GONE);
                } else {
                    item_line.setVisibility(View.VISIBLE);
                }
                setOnInnerListener(innerAdapter);
            }
        };
        return adapter;
    }

    /**
     * Alliance games, marked by isAllianceGame "1", go through allianceGame. Every other game
     * opens HnWebActivity with the game's id as fastTaskId.
     */
    private void setOnInnerListener(RVAdapter innerAdapter) {
        innerAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View v, Object o, int position) {
                HomeDiamondInfo.ListBean.GameListBean gameListBean = (HomeDiamondInfo.ListBean.GameListBean) o;
                if (TextUtils.equals("1", gameListBean.getIsAllianceGame())) {
                    allianceGame(gameListBean.getDetailUrl(), gameListBean.getHaveDetail(), gameListBean.getId());
                } else {
                    Log.e(TAG, "进入--Activity----: 11111");
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "任务详情");
                    intent.putExtra("fastTaskId", gameListBean.getId());
                    // getDetailUrl must be non-null here, or startsWith throws. A URL without an
                    // http: or https: scheme is treated as a path and appended to the fixed CDN
                    // base.
                    if (!gameListBean.getDetailUrl().startsWith("http:") && !gameListBean.getDetailUrl().startsWith("https:")) {
                        intent.putExtra("url", "http://cdn.example/" + gameListBean.getDetailUrl());
                    } else {
                        intent.putExtra("url", gameListBean.getDetailUrl());
                    }
                    context.startActivity(intent);

                }
            }
        });
    }

    /**
     * Inner cells of both the diamond and Leto rows share this layout. The reward text depends on
     * whether the game is an alliance game.
     */
    public RVAdapter getDiamondInnerAdapter() {
        RVAdapter adapter = new RVAdapter<HomeDiamondInfo.ListBean.GameListBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean.GameListBean data, int position) {
                holder.setText(R.id.tv_diamonds_name, data.getName());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions).into(imageView);
                String text;
                // Alliance amounts are shown as delivered and the others in hundredths, so a money
                // value of 500 reads "500" for an alliance game and "5.0" otherwise.
                if (TextUtils.equals("1", data.getIsAllianceGame())) {
                    text = "总奖<big><strong><font color='#D48A3A'>" + data.getMoney() + "</font></strong></big>元";
                } else {
                    text = "总奖<big><strong><font color='#D48A3A'>" + data.getMoney() / 100f + "</font></strong></big>元";
                }
                TextView itemTextView = holder.getView(R.id.tv_diamonds_desc);
                itemTextView.setText(Html.fromHtml(text));
            }
        };
        return adapter;
    }

    /*
     *小游戏列表
     * */
    public void letoTaskList() {
        // Mini-game list. A code-0 reply becomes HomeLetoInfo for letoTaskSuccess, and any other
        // code sends "msg" to onError.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String desStr = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: "+desStr );
                    HomeLetoInfo info = JSONObject.toJavaObject(JSONObject.parseObject(desStr), HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(info);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).letoTaskList(), observer);
    }

    /*
     *红包小游戏列表
     * */
    public void letoTaskHongbaoList() {
        // Red-envelope mini-game list. It reports through the same letoTaskSuccess callback as
        // letoTaskList, so the view cannot tell from the call which list arrived.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "红包小游戏-->>" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String desStr = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: "+desStr );
                    HomeLetoInfo info = JSONObject.toJavaObject(JSONObject.parseObject(desStr), HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(info);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }
        };
        execute(getService(HomeService.class).letoTaskHongbaoList(), observer);
    }

    /**
     * Reuses the diamond row layout and its last-row divider rule. Inner cells come from
     * getLetoInnerAdapter and taps go to setOnLetoInnerListener.
     */
    public RVAdapter geLetoAdapter() {
        RVAdapter adapter = new RVAdapter<HomeLetoInfo.ListBean>(R.layout.layout_home_diamonds_item) {
            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean data, int position) {

                ImageView imageView = (ImageView) holder.getView(R.id.iv_type_icon);
                View item_line = holder.getView(R.id.item_line);
                Glide.with(context).load(data.getHomeImg()).into(imageView);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.diamonds_item_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RVAdapter innerAdapter = getLetoInnerAdapter();
                recyclerView.setAdapter(innerAdapter);
                innerAdapter.replaceAll(data.getLetoGameList());
                if (position == getDataSize() - 1) {
                    item_line.setVisibility(View.GONE);
                } else {
                    item_line.setVisibility(View.VISIBLE);
                }
                setOnLetoInnerListener(innerAdapter);
            }
        };
        return adapter;
    }

    /**
     * Opens a game directly once the account sync has succeeded. Otherwise it syncs again and
     * opens the game only after that sync succeeds, showing a toast if it fails.
     */
    private void setOnLetoInnerListener(RVAdapter innerAdapter) {
        innerAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View v, Object o, int position) {
                HomeLetoInfo.ListBean.LetoGameBean letoGameBean = (HomeLetoInfo.ListBean.LetoGameBean) o;
                if (mSyncAccountSuccess) {
                    Leto.getInstance().jumpMiniGameWithAppId(context, letoGameBean.getLetoId());
                } else {
                    // A successful retry opens the game but does not set mSyncAccountSuccess, so
                    // every later tap repeats this sync.
                    Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true, new SyncUserInfoListener() {
                        @Override
                        public void onSuccess(LoginResultBean result) {
                            Leto.getInstance().jumpMiniGameWithAppId(context, letoGameBean.getLetoId());
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            ToastUtil.showCenterToast(context, "打开小游戏失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Cells show only a name and a rounded icon. The description view is hidden, because these
     * beans carry no reward line.
     */
    public RVAdapter getLetoInnerAdapter() {
        RVAdapter adapter = new RVAdapter<HomeLetoInfo.ListBean.LetoGameBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean.LetoGameBean data, int position) {
                holder.setText(R.id.tv_diamonds_name, data.getName());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions).into(imageView);
                TextView itemTextView = holder.getView(R.id.tv_diamonds_desc);
                itemTextView.setVisibility(View.GONE);
            }
        };
        return adapter;
    }

    /*
    *提现大牛榜
    * */
    public void withdrawGeniusList() {
        // Withdrawal leaderboard. Besides the code check, it overrides onFail so that, after
        // CommonObserver's own handling, the failure message also reaches the view.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "提现大牛榜-->>" + result.toString());
                if (result.getIntValue("code") == 0) {
                    String desStr = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
                    Log.e(TAG, "withdrawGeniusList+onSuccess: "+desStr );
                    HomeCashInfo info = JSONObject.toJavaObject(JSONObject.parseObject(desStr), HomeCashInfo.class);
                    mIHomeView.withdrawGeniusListSuccess(info);
                } else {
                    mIHomeView.onError(result.getString("msg"));
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mIHomeView.onError(message);
            }
        };
        execute(getService(HomeService.class).withdrawGeniusList(), observer);
    }

    /**
     * Each cell shows the task name, a rounded icon and a bold amount. The text size is set in
     * pixels from sp2px(context, 5), and memberCost is in hundredths, so 150 shows "+1.5".
     */
    public RVAdapter getwithdrawGeniusAdapter() {
        RVAdapter adapter = new RVAdapter<HomeCashInfo.ListBean.TaskListBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeCashInfo.ListBean.TaskListBean data, int position) {
                holder.setText(R.id.tv_diamonds_name, data.getTaskName());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_diamonds_icon);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(requestOptions).into(imageView);
                int money = data.getMemberCost();
                TextView itemTextView = holder.getView(R.id.tv_diamonds_desc);
                itemTextView.setText("+"+String.valueOf(money/100f));
                itemTextView.setTypeface(Typeface.DEFAULT_BOLD);
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(context,5));
            }
        };
        return adapter;
    }




    /**
     * With no detail URL, the item's flag picks a fast-task page and the method returns; an
     * unknown flag opens nothing. With a URL, alliance games go to allianceGame and all other
     * items open HnWebActivity with the task id as fastTaskId.
     */
    public void openWebActivity(RecommendTaskInfo.ListBean rBean) {
        Log.e(TAG, "openWebActivity: " + rBean.getDetailUrl());
        String detailUrl = rBean.getDetailUrl();
        Integer haveDetail = rBean.getHaveDetail();
        long id = rBean.getId();
        Log.e(TAG, "进入--idididid----: " + id);
        // isEmpty covers both null and "", so the startsWith calls below are only reached with a
        // non-empty URL.
        if (TextUtils.isEmpty(detailUrl)) {
            // Flags "1" and "2" both open the fast page, and "3" opens the info2 page.
            if (TextUtils.equals("1", rBean.getFlag())) {
                gotoWeb(rBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", rBean.getFlag())) {
                gotoWeb(rBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", rBean.getFlag())) {
                gotoWeb(rBean.getTaskId(), "gain@info2?id=");
            }
            return;
        }
        if (TextUtils.equals("1", rBean.getIsAllianceGame())) {
            //第三方游戏
            allianceGame(detailUrl, haveDetail, id);
        } else {
            Log.e(TAG, "进入--Activity----: 11111");
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "任务详情");
            intent.putExtra("fastTaskId", rBean.getTaskId());
            if (!detailUrl.startsWith("http:") && !detailUrl.startsWith("https:")) {
                intent.putExtra("url", "http://cdn.example/" + detailUrl);
            } else {
                intent.putExtra("url", detailUrl);
            }
            context.startActivity(intent);

        }
    }

    /**
     * Builds the page URL as CDN base + path + task id. For example, path "gain@fast?id=" with
     * task id "12" ends in "gain@fast?id=12".
     */
    private void gotoWeb(String taskId, String path) {
        Log.e(TAG, "进入--Activity----: 222222");
        Intent intent = new Intent(context, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("fastTaskId", taskId);
        intent.putExtra("url", "http://cdn.example/" + path + taskId);
        context.startActivity(intent);
    }

    /**
     * Routes by taskType instead of isAllianceGame. Flag routing applies only when the URL is
     * empty and taskType is "1", and taskType "2" goes to allianceGame.
     */
    public void openCashTask(HomeCashInfo.ListBean.TaskListBean rBean) {
        Log.e(TAG, "openWebActivity: " + rBean.getDetailUrl());
        // A null detail URL becomes "", so the prefix checks below cannot throw on null.
        String detailUrl = rBean.getDetailUrl() == null ? "" : rBean.getDetailUrl();
        Integer haveDetail = rBean.getHaveDetail();
        long id = rBean.getId();
        Log.e(TAG, "进入--idididid----: " + id);
        if (TextUtils.isEmpty(detailUrl) && TextUtils.equals("1", rBean.getTaskType())) {
            if (TextUtils.equals("1", rBean.getFlag())) {
                gotoWeb(rBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", rBean.getFlag())) {
                gotoWeb(rBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", rBean.getFlag())) {
                gotoWeb(rBean.getTaskId(), "gain@info2?id=");
            }
            return;
        }
        // An empty URL with taskType "2" still reaches allianceGame. Unless haveDetail is 1, ""
        // matches no host check, so it ends in the generic HnWebActivity branch with an empty URL.
        if (TextUtils.equals("2", rBean.getTaskType())) {
            //第三方游戏
            allianceGame(detailUrl, haveDetail, id);
        } else {
            Log.e(TAG, "进入--Activity----: 33333");
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "任务详情");
            intent.putExtra("fastTaskId", rBean.getTaskId());
            if (!detailUrl.startsWith("http:") && !detailUrl.startsWith("https:")) {
                intent.putExtra("url", "http://cdn.example/" + detailUrl);
            } else {
                intent.putExtra("url", detailUrl);
            }
            context.startActivity(intent);

        }
    }

    /**
     * The checks run in order and the first match wins. haveDetail equal to 1 opens TestActivity
     * with the id as a string, whatever the URL. After that, substrings of the URL choose a
     * handler, and anything unmatched opens HnWebActivity.
     */
    private void allianceGame(String url, Integer haveDetail, long id) {
        String gameId = String.valueOf(id);
        if (haveDetail != null && haveDetail == 1) {
            Intent intent = new Intent(context, TestActivity.class);
            intent.putExtra("id", "" + gameId);
            context.startActivity(intent);
        } else if (url.contains("m.playmy.cn")) {
            Log.i(TAG, "进入--蛋蛋----: 44444");
            PlayMeUtil.openAdDetail(context, "YOUR_PLAYME_APP_ID", url);
        } else if (url.contains("xianwan.com")) {
            if (url.contains("&")) {
                String firstPart = url.split("&")[0];
                if (firstPart.contains("adid=")) {
                    String xianwanId = firstPart.substring(firstPart.lastIndexOf("=") + 1);
                    //跳转先玩详情页需要的相关配置参数均存储在此类中
                    try {
                        // If the SDK jump throws, the same URL opens in HnWebActivity, and the
                        // method returns either way.
                        XWADPage.jumpToAD(new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                .pageType(1)
                                .msaOAID(DeviceUtils.getOaid())
                                .advertID(xianwanId)
                                .build());
                    } catch (Exception e) {
                        Log.i(TAG, "进入--Activity----: 44444");
                        Intent intent = new Intent(context, HnWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "游戏详情");
                        context.startActivity(intent);
                    }
                    return;
                }
            }
            Log.i(TAG, "进入--Activity----: 55555");
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "游戏详情");
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (url.contains("api.aibianxian")) {
            Log.i(TAG, "进入游戏详情--Activity----: 1111");
            Intent intent = new Intent(context, AiBianXianActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (url.contains("yuwan.xinliangxiang.com")) {//宇玩
            // "#/detail/" is nine characters, so the id is everything after its last occurrence:
            // ".../#/detail/abc" gives "abc". Without the marker, lastIndexOf returns -1 and the
            // substring starts at index 8.
            String detailId = url.substring(url.lastIndexOf("#/detail/") + 9);
            YwSDK_WebActivity.Companion.open(context, detailId);
        } else if(url.contains("h5.ads66.com") && url.contains("tasks/")){
            // The id lies between "tasks/" (6 characters) and the first "?", or the end without one.
            // For example, ".../tasks/42?u=1" gives "42".
            String taskId = url.substring(url.indexOf("tasks/") + 6, url.contains("?") ? url.indexOf("?") : url.length());
            // The member id and the parsed task id are passed to the SDK's detail page, and the
            // title bar colour is set after that call.
            DyAdApi.getDyAdApi().jumpAdDetail(context,DeviceUtils.getMemberId() ,taskId);
            DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
        }else {
            Log.i(TAG, "进入--Activity----: 66666");
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "游戏详情");
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * A type-4 entry whose URL is "startLeto" or "yilanyun" opens that feature and returns. Other
     * type-4 entries fall through to the normal URL handling.
     */
    public void openHeaderInfo(HeaderTaskInfo.ListBean data) {
        String url = data.getUrl();
        if (data.getType() == 4) {
            if (TextUtils.equals("startLeto", data.getUrl())) {
                startLeto(context, DeviceUtils.getMemberId());
                return;
            } else if (TextUtils.equals("yilanyun", data.getUrl())) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
                return;
            }
        }
        // An empty URL, or one without a "/", is not treated as a page. The name decides instead,
        // and an entry with no name does nothing.
        if (TextUtils.isEmpty(url) || !url.contains("/")) {//不是网址内容就再判断标题
            String title = data.getName();
            if (TextUtils.isEmpty(title)) {
                return;
            }
            // Both checks can run, so a name containing both words shows the ad and also opens the
            // reader.
            if (title.contains("农场")) {
                foxCustomerTmUtil.showAd();
            }
            if (title.contains("小说")) {
                openReader();
            }
        } else {
            Log.i(TAG, "进入ss--Activity----: ss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", data.getName());
            // A leading "/" is dropped before the CDN base is prepended, so "/a/b" and "a/b" open
            // the same page.
            if (url.startsWith("/")) {
                intent.putExtra("url", "http://cdn.example/" + url.substring(1));
            } else {
                intent.putExtra("url", "http://cdn.example/" + url);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The weak reference is read straight back, so both calls get the same context. The game
     * center is opened right after the sync request, without waiting for its result.
     */
    private void startLeto(Context context, String userId) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        //同步用户信息
        Log.i(TAG, "访问方法：startGameCenter");
        MgcAccountManager.syncAccount(weakReference.get(), userId, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean user) {
                Log.i(TAG, "同步成功");
            }

            @Override
            public void onFail(String error, String msg) {
                Log.i(TAG, "同步失败" + msg);
            }
        });
        //跳转到游戏中心
        Leto.getInstance().startGameCenter(weakReference.get());
    }


    /**
     * 阅读
     */
    public void openReader() {
        // Runs on ThreadPoolUtil's pool. initNovel comes first, then the user id and title colours
        // are set, and only after that is the reader opened.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YmConfig.initNovel(ZjswApplication.getInstance(), "YOUR_YM_APP_ID"); // 初始化sdk
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }


    /**
     * The type checks are separate ifs, but the values differ, so at most one branch runs. Type
     * "1" opens a CDN page, type "3" opens the raw URL in BrowserActivity, type "2" does nothing
     * and type "4" names a destination.
     */
    public void clickBannerJump(HeaderTaskInfo.BannerListBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.equals("1", bean.getType())) {
            //内链
            Log.i(TAG, "进入ss--Activity----: ssss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", "http://cdn.example/" + bean.getUrl());
            intent.putExtra("title", bean.getName());
            context.startActivity(intent);
        }
        if (TextUtils.equals("2", bean.getType())) {

        }
        if (TextUtils.equals("3", bean.getType())) {
            //外链
            Log.i(TAG, "进入s--Activity----: s");
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", bean.getUrl());
            context.startActivity(intent);

        }
        // Two destinations post EventMainTab with tab index 3 or 4, two post plain string events,
        // and one starts YiUiLittleActivity. Any other name does nothing.
        if (TextUtils.equals("4", bean.getType())) {
            if (TextUtils.equals(bean.getUrl(), "InviteFragment")) {
                EventBus.getDefault().post(new EventMainTab(3));
            } else if (TextUtils.equals(bean.getUrl(), "GameFragment")) {
                EventBus.getDefault().post("go_game");
            } else if (TextUtils.equals(bean.getUrl(), "FastTaskFragment")) {
                EventBus.getDefault().post("go_application");
            } else if (TextUtils.equals(bean.getUrl(), "MineFragment")) {
                EventBus.getDefault().post(new EventMainTab(4));
            } else if (TextUtils.equals(bean.getUrl(), "YiUiLittleActivity")) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * An entry named 客服 launches ACTION_VIEW on its URL, using the built-in chat-scheme URL when
     * its own is empty. Any other entry opens WebViewActivity only when its URL starts with
     * "http", and otherwise does nothing.
     */
    public void openRankConfig(HeaderTaskInfo.ListBean data) {
        Log.i(TAG, "访问方法：startQQ");
        String url = data.getUrl();
        if (TextUtils.equals("客服", data.getName())) {
            // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
            // The catch turns that, or any other failure, into a toast asking the user to install
            // the chat app.
            try {
                if (TextUtils.isEmpty(url)) {
                    url = "mqqwpa://im/chat?chat_type=crm&uin=100000001&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtil.showLong(context, "请检查是否安装QQ");

            }

        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }


    /*
     * YwSDK初始化
     * */
    public void initXlx(Application application) {
        // A null or empty OAID is passed as "". Any exception from init is printed and swallowed,
        // so the caller carries on.
        try {
            String oaid = "";
            if (TextUtils.isEmpty(DeviceUtils.getOaid())) {
                oaid = "";
            } else {
                oaid = DeviceUtils.getOaid();
            }
            YwSDK.Companion.init(application, "YOUR_YW_APP_SECRET", "YOUR_YW_APP_ID", DeviceUtils.getMemberId(), "1", oaid);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频点击领取后回调
     */
    public void postVideoReward() {
        // Claims the video reward. Both outcomes call incentiveVideoShow again so the entry state
        // is refreshed.
        HnHttpClient.getInstance().getService(HomeService.class).incentiveVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        incentiveVideoShow();//领完之后更新一下信息
                        // The index refresh event is posted once the server has answered, whatever its code.
                        EventBus.getDefault().post("update_index_info");
                        // getIntValue treats a missing "code" as 0, so a reply without a code
                        // counts as success.
                        Integer code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            String desStr = AesEncryptUtil.desEncrypt(jsonObject.getString("data"), "YOUR_AES_KEY", getIv());
                            Log.e(TAG, "VideoShow+onSuccess: " + desStr);
                            JSONObject json = JSONObject.parseObject(desStr);
                            Log.e("VideoShow", "签到成功");
                            // The decrypted reply must contain "thisTimeGold", because
                            // showVideoDialog takes an int and unboxing a missing value throws.
                            Integer thisTimeGold = json.getInteger("thisTimeGold");
                            showVideoDialog(thisTimeGold);
                        } else {
                            Log.e("VideoShow", "签到失败");
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        incentiveVideoShow();
                        //领完之后更新一下信息
                        super.onError(e);
                        Log.e("VideoShow", "签到失败2");
                    }
                });
    }

    /**
     * 显示激励视频奖励弹窗
     */
    private void showVideoDialog(int gold) {
        // The first call builds the dialog from context cast to Activity, and later calls reuse
        // it. Its close and reward listeners are replaced on every call with handlers that do
        // nothing.
        if (mVideoRewardDialog == null) {
            mVideoRewardDialog = new VideoRewardDialog((Activity) context, true);
        }
        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {

            }
        });
        // Sets the button label and its mode value 2, then the gold amount, before showing the
        // dialog.
        mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
        mVideoRewardDialog.setTvGoldReward(gold);
        mVideoRewardDialog.show();
        mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int status, int videoType) {
            }
        });
    }

    /**
     * 视频冷却 时间倒计时
     */
    public void startCountTime(final long leftTime, TextView tvCountDown) {
        // A negative leftTime starts no timer and leaves isCanClickVideo as it is. Zero or more
        // starts a timer that ticks every 500 ms.
        if (leftTime < 0) {

        } else {
            mCountDownTimer = new CountDownTimer(leftTime, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e(TAG, "onTick: " + millisUntilFinished);
                    //设置按钮倒计时
                    if (!((Activity) context).isFinishing()) {
                        tvCountDown.setText(formatLongToTimeStr(millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    // At the end the label is cleared and the video entry becomes clickable.
                    tvCountDown.setText("");
                    isCanClickVideo = true;
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * Reports whether the last countdown has finished, or whatever value the view last set.
     */
    public boolean isCanClickVideo() {
        return isCanClickVideo;
    }

    public void setCanClickVideo(boolean canClickVideo) {
        isCanClickVideo = canClickVideo;
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDownTimer() {
        // Nulls the field after cancelling, so a second call does nothing.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 毫秒数转换成 分:秒 字符串
     */
    private String formatLongToTimeStr(Long millis) {
        // Truncates to whole seconds and returns only minutes and seconds. Minutes are what remain
        // after whole hours, so 125 000 ms gives "02:05" and 3 725 000 ms (1 h 2 min 5 s) also
        // gives "02:05".
        long seconds = millis / 1000;
        long hour = seconds / 3600;
        long minute = (seconds - hour * 3600) / 60;
        long second = seconds - hour * 3600 - minute * 60;
        String strHour, strMinute, strSecond;
        if (hour >= 0 && hour < 10) {
            strHour = String.valueOf(hour);
        } else {
            strHour = String.valueOf(hour);
        }
        // Values below 10 get a leading zero, so both fields are always at least two digits.
        if (minute >= 0 && minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = String.valueOf(minute);
        }
        if (second >= 0 && second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = String.valueOf(second);
        }
        return strMinute + ":" + strSecond;
    }

    /**
     * A null item does nothing. Flags "1" and "2" open the fast page and "3" opens the info2 page,
     * each through gotoWeb with the task id. Any other flag opens nothing.
     */
    public void openFastTaskDetail(HomeGoldInfo.ListBean gameListBean) {
        if (gameListBean == null) {
            return;
        }
        String flag = gameListBean.getFlag();
        if (TextUtils.equals("1", flag)) {
            gotoWeb(gameListBean.getTaskId(), "gain@fast?id=");
        } else if (TextUtils.equals("2", flag)) {
            gotoWeb(gameListBean.getTaskId(), "gain@fast?id=");
        } else if (TextUtils.equals("3", flag)) {
            gotoWeb(gameListBean.getTaskId(), "gain@info2?id=");
        }
    }
}
