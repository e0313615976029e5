/*
 * Settings screen with three fixed rows (privacy policy, user agreement and about). Each row opens
 * BrowserActivity on a hard-coded page passed under the "url" extra. onCreate reads MineConfigBean
 * from ZjswApplication and then calls initView, which registers this activity as the click
 * listener for the three rows and for the exit text. The exit text only opens HnDialog. The
 * dialog's left button blanks the stored token, saves the exit flag, marks the device inactive in
 * HnHttpClient and finishes every activity, and its right button just dismisses.
 */
package com.norvivel.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivel.app.BaseActivity;
import com.norvivel.app.BrowserActivity;
import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.bean.MineConfigBean;
import com.norvivel.app.dialog.HnDialog;
import com.norvivel.app.fragments.adapter.SettingAdapter;
import com.norvivel.app.mine.IMineView;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.ActivityUtils;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingNewActivity extends BaseActivity implements View.OnClickListener {


    private HnDialog mHnDialog;
    private TextView tv_exit_app;

    private RelativeLayout yinsi_zc_rlty, yonghu_xy_rlty, about_wm_rlty;
    private ZjswApplication application;
    private IMineView mMineView;
    private MineConfigBean mineConfigBean;

    private RecyclerView mRecyclerView;
    private SettingAdapter adapter;
    private List<MineConfigBean.List4Bean> lists;
    private ArrayList<MineConfigBean.List4Bean> allList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_new_acty);
        mineConfigBean = ZjswApplication.getInstance().getMineConfigBean();
        initView();


    }

    private void initView() {
        yinsi_zc_rlty=findViewById(R.id.yinsi_zc_rlty);
        yonghu_xy_rlty=findViewById(R.id.yonghu_xy_rlty);
        about_wm_rlty=findViewById(R.id.about_wm_rlty);


        // All three rows and the exit text share this one listener, so onClick tells them apart by
        // view id.
        yinsi_zc_rlty.setOnClickListener(this);
        yonghu_xy_rlty.setOnClickListener(this);
        about_wm_rlty.setOnClickListener(this);


        //tuichu
        tv_exit_app=findViewById(R.id.tv_exit_app);
        tv_exit_app.setOnClickListener(this);
        mHnDialog = new HnDialog(this);
        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空token
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                // After the token is blanked, the exit flag is saved as true, the HTTP client is
                // told the device is inactive, and every activity is then finished.
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP,true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });

        mHnDialog.setTvRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog, so the user stays logged in.
                mHnDialog.disMiss();
            }
        });


    }
    @Override
    public void onClick(View v) {
        // Each row case builds its own Intent to BrowserActivity with a different fixed page
        // address under the same "url" key.
        switch (v.getId()) {
            case R.id.about_wm_rlty:  //关于我们
                Intent intent = new Intent(SettingNewActivity.this, BrowserActivity.class);
                intent.putExtra("url","http://dcdn.taskapp.example/user@about");
                startActivity(intent);


                break;
            case R.id.tv_exit_app:  //退出
                // Tapping exit only asks for confirmation; the logout itself happens in the
                // dialog's left-button listener.
                mHnDialog.showDialog();
                break;
            // The privacy and agreement pages sit under the same host path and differ only in the
            // file name.
            case R.id.yinsi_zc_rlty:  //隐私政策
                Intent intent2 = new Intent(SettingNewActivity.this, BrowserActivity.class);
                intent2.putExtra("url","http://dcdn.taskapp.example/question_a/hide_notitle.html");
                startActivity(intent2);
                break;
            case R.id.yonghu_xy_rlty:  //用户协议
                Intent intent3 = new Intent(SettingNewActivity.this, BrowserActivity.class);
                intent3.putExtra("url","http://dcdn.taskapp.example/question_a/protocol_notitle.html");
                startActivity(intent3);
                break;
        }

    }

}
