/*
 * Shows the same sign-in reward dialog, which cannot be cancelled, but takes its adapter from
 * HomePresenter and adds a banner ad. During construction, initView creates a BannerTTAdUtil on
 * the ad container and starts loading an express ad sized from the screen width. initRecyclerView
 * then installs the presenter's adapter, and initListener wires the grid, the how-to text and the
 * close icon, each of which dismisses the dialog. Dismissing a dialog that is showing also
 * destroys the ad helper, so the ad's lifetime is tied to the first dismissal.
 */
package com.norvivel.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.app.R;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.bean.SignListBean;
import com.norvivel.app.home.HomePresenter;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.BannerTTAdUtil;
import com.norvivel.app.utils.DensityUtil;
import com.norvivel.app.utils.StringUtils;
import com.norvivel.app.widget.CustomDialog;

import java.util.List;

public class SignRewardDialog {
    private TextView tvTodayReward, tvTotalReward, tvHowGetReward;
    private RVAdapter signListAdapter;
    private RecyclerView recyclerView;
    private ImageView mIvClose;

    private Context context;
    private BannerTTAdUtil mBannerTTAdUtil;
    private FrameLayout flAdContainer;

    private final CustomDialog customDialog;
    private final View contentView;
    private HomePresenter presenter;

    /**
     * context must be an Activity: initView casts it for the ad helper, and any other Context
     * throws ClassCastException during construction.
     */
    public SignRewardDialog(Context context, HomePresenter presenter) {
        this.context = context;
        customDialog = new CustomDialog(context);
        contentView = View.inflate(context, R.layout.layout_sign_dialog, null);

        customDialog.setContentView(contentView);
        customDialog.setAttribute(0.75);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);

        this.presenter = presenter;

        initView();
        // Must follow initView, because the listeners use the adapter and views that initView and
        // initRecyclerView assign.
        initListener();
    }

    private void initListener() {
        signListAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // Dismissing here also destroys the banner ad, and this happens before the web
                // page is opened.
                disMissDialog();
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.putExtra("title", "签到");
                webIntent.putExtra("url", "http://dcdn.app-host.example/apprentice@signTask");
                context.startActivity(webIntent);
            }
        });
        tvHowGetReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.putExtra("title", "签到");
                webIntent.putExtra("url", "http://dcdn.app-host.example/apprentice@signTask");
                context.startActivity(webIntent);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
            }
        });
    }

    private void initView() {
        flAdContainer = (FrameLayout) contentView.findViewById(R.id.fl_ad_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
        tvTodayReward = (TextView) contentView.findViewById(R.id.tv_today_reward);
        tvTotalReward = (TextView) contentView.findViewById(R.id.tv_total_reward);
        tvHowGetReward = (TextView) contentView.findViewById(R.id.tv_how_get_reward);
        mIvClose = contentView.findViewById(R.id.iv_close);

        // The ad starts loading while the dialog is being constructed, before showDialog, so
        // building the dialog triggers a request even if the dialog is never shown.
        mBannerTTAdUtil = new BannerTTAdUtil((Activity) context,flAdContainer);

        //屏幕宽度（像素）
        int screenWidth = DensityUtil.getScreenWidth(context);
        // Worked sizing: on a 1080-pixel-wide screen, adWidth is 810 pixels (the same 0.75 factor
        // passed to setAttribute). px2dip then converts it with the application context before it
        // reaches loadExpressAd.
        float adWidth = screenWidth * 0.75F;
        float expressViewWidth = DensityUtil.px2dip(ApplicationUtil.getInstance().getApplicationContext(), adWidth);
        // Height is a fixed 75, in the same unit as the converted width, and does not change with
        // screen size.
        float expressViewHeight = 75;
        mBannerTTAdUtil.loadExpressAd(expressViewWidth,expressViewHeight,"YOUR_AD_SLOT_ID");
        initRecyclerView();
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter comes from the presenter; setSignDialogDatas later fills that same instance,
        // so the grid reflects whatever the presenter's adapter holds.
        signListAdapter = presenter.getSignListAdapter();
        recyclerView.setAdapter(signListAdapter);
    }

    public SignRewardDialog setTvTodayAndTotalReward(float todayAndTotalAmount) {
        // One amount feeds both strings through StringUtils.conversion at %s. Returning this lets
        // callers chain it with setSignDialogDatas.
        String todayRewardText = String.format("快速赚%s元红包攻略", StringUtils.conversion(todayAndTotalAmount));
        String totalRewardText = String.format("一共可领取%s元红包", StringUtils.conversion(todayAndTotalAmount));
        tvTodayReward.setText(todayRewardText);
        tvTotalReward.setText(totalRewardText);
        return this;
    }

    /**
     * 设置签到Dialog数据
     */
    public SignRewardDialog setSignDialogDatas(List<SignListBean.ListEntity> datas) {
        // With no adapter from the presenter the list is ignored; otherwise the whole list is
        // passed to replaceAll.
        if (signListAdapter != null) {
            signListAdapter.replaceAll(datas);
        }
        return this;
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * 取消dialog
     */
    public void disMissDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            // The ad is destroyed only when a dialog that is showing gets dismissed. A dialog that
            // was never shown keeps its helper, and showDialog never creates or loads a new one.
            if (mBannerTTAdUtil != null) {
                //销毁广告
                mBannerTTAdUtil.onDestroy();
            }
        }
    }
}
