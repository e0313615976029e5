/*
 * Shows a sign-in reward dialog that cannot be cancelled, with a three-column grid of sign-in
 * entries, two reward lines and a close icon. The constructor inflates the layout. initView then
 * finds the views and installs the adapter taken from the presenter, and only after that does
 * initListener attach the click handlers, since it uses that adapter and those views. Callers
 * chain setTvTodayAndTotalReward and setSignDialogDatas, then call showDialog. Tapping any grid
 * item or the how-to text dismisses the dialog and opens WebViewActivity with a title and url; the
 * close icon only dismisses it.
 */
package com.norvivel.app.dialog;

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
import com.norvivel.app.home.HomeRedPresenter;
import com.norvivel.app.utils.StringUtils;
import com.norvivel.app.widget.CustomDialog;

import java.util.List;

public class SignRedRewardDialog {
    private TextView tvTodayReward, tvTotalReward, tvHowGetReward;
    private RVAdapter signListAdapter;
    private RecyclerView recyclerView;
    private FrameLayout flAdContainer;
    private HomeRedPresenter presenter;
    private ImageView mIvClose;

    private Context context;

    private final CustomDialog customDialog;
    private final View contentView;

    public SignRedRewardDialog(Context context, HomeRedPresenter presenter) {
        this.context = context;
        customDialog = new CustomDialog(context);
        contentView = View.inflate(context, R.layout.layout_sign_dialog, null);

        customDialog.setContentView(contentView);
        customDialog.setAttribute(0.75);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);

        this.presenter = presenter;

        initView();
        // Must run after initView, because signListAdapter, tvHowGetReward and mIvClose stay null
        // until initView has run.
        initListener();
    }

    private void initListener() {
        signListAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // The dialog is dismissed before the web page starts. The item object and position
                // are ignored, so every cell opens the same page.
                disMissDialog();
                Intent webIntent = new Intent(context, WebViewActivity.class);
                webIntent.putExtra("title", "签到");
                webIntent.putExtra("url", "http://dcdn.app-host.example/apprentice@signTask");
                context.startActivity(webIntent);
            }
        });
        // Does the same as an item tap, so both entry points lead to the identical sign-in page.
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
        initRecyclerView();
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter instance comes from the presenter, so setSignDialogDatas fills the same
        // adapter object that the presenter returned.
        signListAdapter = presenter.getSignListAdapter();
        recyclerView.setAdapter(signListAdapter);
    }

    public SignRedRewardDialog setTvTodayAndTotalReward(float todayAndTotalAmount) {
        // Both lines show the same amount: the single float is passed through
        // StringUtils.conversion for each string and inserted at %s. The method returns this so
        // calls can be chained before showDialog.
        String todayRewardText = String.format("快速赚%s元红包攻略", StringUtils.conversion(todayAndTotalAmount));
        String totalRewardText = String.format("一共可领取%s元红包", StringUtils.conversion(todayAndTotalAmount));
        tvTodayReward.setText(todayRewardText);
        tvTotalReward.setText(totalRewardText);
        return this;
    }

    /**
     * 设置签到Dialog数据
     */
    public SignRedRewardDialog setSignDialogDatas(List<SignListBean.ListEntity> datas) {
        // When the presenter supplied no adapter, the list is dropped without error; otherwise the
        // whole list is passed to replaceAll.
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
        // Only a dialog that is showing gets dismissed, so a second call does nothing.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }
}
