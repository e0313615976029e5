/*
 * Main tabbed screen: a NoScrollViewPager of five fragments kept in step with a CustomRadioGroup
 * footer. Startup work (update check, ad init, cache cleanup, push binding, emulator check) runs
 * on a thread pool. A page change can come from a footer tap, onNewIntent extras or an EventBus
 * event, and onPageSelected copies every pager change back to the footer. While started, the
 * activity registers an IMintage handler with Leto; it posts each coin request to the server and
 * reports granted or failed. onDestroy clears that handler and unregisters from EventBus.
 */
package com.norvivel.app.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.BaseActivity;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.adapter.TabPagerAdapter;
import com.norvivel.app.bean.EventEarnTab;
import com.norvivel.app.bean.EventMainTab;
import com.norvivel.app.dialog.HnDialog;
import com.norvivel.app.download.DownloadUtil;
import com.norvivel.app.fragments.EarnMoneyNewFragment;
import com.norvivel.app.fragments.HomeRedFragment;
import com.norvivel.app.fragments.InviteNewFragment;
import com.norvivel.app.fragments.MineNewFragment;
import com.norvivel.app.fragments.VideoFragment;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.pangolin.RewardVideoAd;
import com.norvivel.app.recognite.EmulatorCheckUtil;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.retrofit.HttpUtil;
import com.norvivel.app.utils.ActivityUtils;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.DeleteFileUtil;
import com.norvivel.app.utils.FileUtils;
import com.norvivel.app.utils.ThreadPoolUtil;
import com.norvivel.app.utils.ToastUtil;
import com.norvivel.app.widget.CustomRadioGroup;
import com.norvivel.app.widget.NoScrollViewPager;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.mgc.thirdparty.IMintage;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;
import com.mgc.leto.game.base.mgc.thirdparty.MintageResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HnMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private CustomRadioGroup mFooter;
    private NoScrollViewPager mViewPager;
    /**
     * Insertion order fixes the page index: 0 HomeRed, 1 EarnMoneyNew, 2 Video, 3 InviteNew, 4
     * MineNew. The "go_game" and "go_application" events rely on index 1.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press, in milliseconds. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mExitTime;
    private int oldPosition;
    private String TAG = "HnMainActivity";
    private HnDialog mHnDialog;
    private ImageView iv_ad_center_bg;
    /**
     * Request code tagging the daily red packet WebViewActivity launch.
     */
    private static final int YI_UI_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hn_main);
        // Registered here and unregistered in onDestroy. onEvent takes every posted object, so any
        // type may arrive.
        EventBus.getDefault().register(this);
        initView();
        // 更新版本
        DownloadUtil.updateApp(this, null, 0);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart and replaces any handler set earlier. It is cleared only in
        // onDestroy.
        initMinGame();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        // Runs on a pool thread. The dialog is therefore posted through runOnUiTask, since views
        // may only be touched on the UI thread.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //初始化广告（穿山甲）
                RewardVideoAd.getInstance().init(HnMainActivity.this, true);
                //清除缓存文件
                DeleteFileUtil.deleteFile(FileUtils.HU_NIU_EARN_PATH);
                // 推送绑定
                HttpUtil.bindPushRequest();
                try {
                    // Called with a null second argument. A true result shows the one-button
                    // dialog. Any exception is only logged, so it cannot stop the startup work
                    // above it.
                    if (EmulatorCheckUtil.getSingleInstance().readSysProperty(HnMainActivity.this, null)) {
                        ZjswApplication.getInstance().runOnUiTask(new Runnable() {
                            @Override
                            public void run() {
                                mHnDialog = new HnDialog(HnMainActivity.this);
                                mHnDialog.setOneButton().setLeftDesc("联系客服").setContent("您的账号有异常行为！请联系客服。").showDialog();
                                // The single button opens QQ chat and then dismisses the dialog.
                                mHnDialog.setTvLeftListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openQQ();
                                        mHnDialog.disMiss();
                                    }
                                });

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开qq聊天
     */
    public void openQQ() {
        try {
            // Uses ACTION_VIEW with an mqqwpa URI. If no app handles it, startActivity throws, and
            // the catch shows a toast asking the user to check whether QQ is installed.
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=" + "800000000" + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com")));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(HnMainActivity.this, "请检查是否安装QQ");
        }
    }

    private void initView() {
        mViewPager = findViewById(R.id.main_content);
        iv_ad_center_bg = findViewById(R.id.iv_ad_center_bg);
        iv_ad_center_bg.setOnClickListener(this);
        mFooter = findViewById(R.id.main_footer);
        // Page titles for the adapter come from the same array that labels the footer items.
        String[] array = ApplicationUtil.getStringArrayFromResource(HnMainActivity.this, R.array.main_tab_item_text);
        mFooter.initItems(this, R.array.main_tab_item_text, R.array.main_tab_item_icon_unselect, R.array.main_tab_item_icon_select);

        fragments.add(new HomeRedFragment());
        fragments.add(new EarnMoneyNewFragment());
        fragments.add(new VideoFragment());
        fragments.add(new InviteNewFragment());
        fragments.add(new MineNewFragment());

        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, array));
        // A limit equal to the page count keeps all five fragments alive, so switching tabs never
        // recreates them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        mFooter.setCheckedIndex(0);
        initListener();
    }

    private void initListener() {
        mFooter.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged(int checkedIndex) {
                // Tapping footer index 2 leaves the pager where it is. Page 2 can still be shown
                // through switchFragment or the events below.
                if (checkedIndex != 2) {
                    mViewPager.setCurrentItem(checkedIndex, false);
                }
            }
        });
        // Lets onPageSelected copy each pager change back to the footer.
        mViewPager.addOnPageChangeListener(this);
    }


    /**
     * 根据传入的index切换页面，并通知赚钱页切换到index_type
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Missing extras default to 0: the home page, and sub-tab 0 on the earn page.
            int index = intent.getIntExtra("index", 0);
            int indexType = intent.getIntExtra("index_type", 0);
            switchFragment(index);
            EventBus.getDefault().post(new EventEarnTab(indexType));
        }
    }

    private void switchFragment(int index) {
        // ViewPager clamps the index to the adapter range. The footer is set explicitly as well as
        // through onPageSelected.
        mViewPager.setCurrentItem(index);
        mFooter.setCheckedIndex(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: mExitTime 0 and a press at 10000 gives 10000 > 2000, so the toast shows and
            // mExitTime becomes 10000. A press at 11500 gives 1500, so the app exits. A gap of
            // exactly 2000 also exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                //退出APP，将活跃设置为false
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
            // Consumes the back key in both branches, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unsets the handler so Leto keeps no reference to this destroyed activity.
        Leto.getInstance().setThirdpartyMintage(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object o) {
        if (o instanceof EventMainTab) {
            int index = ((EventMainTab) o).getTabIndex();
            Log.e(TAG, "onEvent:index=" + index);
            switchFragment(index);
        } else if (o instanceof String) {
            String des = (String) o;
            if (TextUtils.equals("go_to_login", des)) {
                startActivity(new Intent(this, LoginActivity.class));
            }
            if (TextUtils.equals("go_game", des)) {
                // Only the pager is moved here; onPageSelected updates the footer. EventEarnTab(0)
                // selects the earn page's first sub-tab.
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().post(new EventEarnTab(0));
                Log.e(TAG, "onEvent: 切换到游戏");
            }
            if (TextUtils.equals("go_application", des)) {
                Log.e(TAG, "onEvent: 切换到应用");
                mViewPager.setCurrentItem(1);
                // Same page as "go_game", but it selects sub-tab 1.
                EventBus.getDefault().post(new EventEarnTab(1));
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        oldPosition = position;
        // Keeps the footer in step whether the page changed by code or by swipe.
        mFooter.setCheckedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 乐动小游戏获取金币接口
     */

    public void initMinGame() {
        Leto.getInstance().setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(Context context, MintageRequest request) {
                // Builds the request body from the game's request plus the current time in
                // milliseconds as callbackTime.
                Map<String, Object> map = new HashMap<>();
                int coin = request.getCoin();
                map.put("coin", coin);
                map.put("guid", request.getGuid());
                map.put("gameId", request.getGameId());
                map.put("token", request.getToken());
                map.put("userId", request.getUserId());
                map.put("callbackTime", System.currentTimeMillis());
                // Final so the observer can fill it. Both callbacks run on the main thread because
                // of observeOn.
                final MintageResult result = new MintageResult();
                HnHttpClient.getInstance().getService(HomeService.class).postLetoGoldCoin(map)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // Granted only when "code" is exactly 0. A missing code gives
                                // null, which is not granted. Example: {"code":0} gives errCode 0
                                // and posts "update_index_info"; {"code":2} gives errCode 1.
                                boolean granted = Integer.valueOf(0).equals(jsonObject.getInteger("code"));
                                if (granted) {
                                    EventBus.getDefault().post("update_index_info");
                                }
                                // The coin count echoes the requested amount whatever the outcome.
                                result.setCoin(coin);
                                result.setErrCode(granted ? 0 : 1);
                                request.notifyMintageResult(result);

                            }

                            @Override
                            public void onFail(String errorMsg) {
                                // A failed call still answers the game with errCode 1, so every
                                // request gets a result.
                                result.setCoin(coin);
                                result.setErrCode(1);
                                request.notifyMintageResult(result);
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_center_bg://每日红包
                // Opens the daily red packet page for result, tagged with YI_UI_CODE.
                Intent intent = new Intent(HnMainActivity.this, WebViewActivity.class);
                intent.putExtra("title", "每日红包");
                intent.putExtra("url", "http://dcdn.example/activity@dayVideo");
                startActivityForResult(intent, YI_UI_CODE);
                break;
            default:
                break;
        }
    }
}
