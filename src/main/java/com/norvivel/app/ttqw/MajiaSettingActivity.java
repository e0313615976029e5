/*
 * A settings screen. Its rows open three web pages, show a fixed toast, clear application data or
 * close the screen. onCreate wires every row to this activity as click listener, and onClick picks
 * the action by view ID.
 */
package com.norvivel.app.ttqw;

import android.os.Bundle;
import android.view.View;

import com.norvivel.app.BaseActivity;
import com.norvivel.app.R;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.utils.AppCleanMgr;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public class MajiaSettingActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_majia_setting);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();

        // Each ID registered here needs a matching case in onClick; an ID missing there would
        // accept clicks with no effect.
        findViewById(R.id.ll_question_private).setOnClickListener(this);
        findViewById(R.id.ll_service_rule).setOnClickListener(this);
        findViewById(R.id.ll_contract).setOnClickListener(this);
        findViewById(R.id.ll_clean_cache).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_about_version).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_question_private:
                // The two policy rows open the same pages as the profile screen's tv_hide and
                // tv_protocol links.
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", "http://cdn.quiz-site.example/question_a/hide.html");
                bundle2.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle2);
                break;
            case R.id.ll_service_rule:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-site.example/question_a/protocol.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;
            // This screen's ll_contract row opens the about page, while the profile screen's
            // ll_contract opens the customer page.
            case R.id.ll_contract:
                Bundle bundle3 = new Bundle();
                bundle3.putString("url", "http://cdn.quiz-site.example/question_a/about.html");
                bundle3.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle3);
                break;
            case R.id.ll_about_version:
                // The message is fixed; no version check is made.
                ToastUtil.showLong(this, "当前已是最新版本");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_clean_cache:
                // AppCleanMgr clears data for the application context, and the success toast
                // follows every time.
                AppCleanMgr.cleanApplicationData(ApplicationUtil.getInstance().getApplicationContext());
                ToastUtil.showLong(this, "清除成功!");
                break;
        }
    }
}
