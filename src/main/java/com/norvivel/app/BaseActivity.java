/*
 * Shared activity behavior. A connectivity receiver lives for the activity's lifetime and forwards
 * a network state code to an overridable hook. It also provides a lazily built loading dialog, a
 * full-screen helper, and startActivity overloads that build an intent from a class and an
 * optional bundle. The static loadingDialog and intent helpers are public so fragments build the
 * same dialog and intents. onDestroy unregisters the receiver without checking, so a subclass that
 * skips super.onCreate makes that call fail.
 */
package com.norvivel.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.norvivel.app.network.NetStateUtils;

/**
 * Activity 基类：全屏、加载框、跳转、网络变化回调
 */
public class BaseActivity extends FragmentActivity {

    private Dialog mLoadingDialog;

    /**
     * Created with the activity, so every instance has its own receiver to register and
     * unregister.
     */
    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for each connectivity broadcast and turns the intent into a state code through
            // NetStateUtils before calling the hook.
            onChangeListener(NetStateUtils.getNetWorkState(context));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the hook fires only while the activity
        // exists.
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetReceiver);
        // Dismissed before super.onDestroy so a dialog that is still showing does not outlive its
        // window.
        hideLoading();
        super.onDestroy();
    }

    /**
     * 网络状态变化：-1 无网络，0 移动网络，1 wifi。默认不处理，需要的页面重写
     */
    public void onChangeListener(int netWorkState) {
    }

    /**
     * 隐藏状态栏（全屏）
     */
    protected void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showLoading() {
        // Showing a dialog on a finishing activity's window can fail with a bad-token error, so
        // the call is dropped.
        if (isFinishing()) {
            return;
        }
        // Built once and reused, so repeated calls never stack several dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = loadingDialog(this);
        }
        // The isShowing check makes a second showLoading while visible a no-op.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 无标题的加载框（BaseFragment 也用）
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading_base);
        // Touches outside the dialog do not dismiss it, but Dialog's default cancelable setting
        // still lets the back key close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        // A null bundle yields an intent with no extras.
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(intent(this, cls, bundle));
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // The result arrives in onActivityResult under this requestCode.
        startActivityForResult(intent(this, cls, bundle), requestCode);
    }

    /**
     * 打开 cls 的 Intent，bundle 不为 null 时放进 extras（BaseFragment 也用）
     */
    public static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // Passing null leaves the intent with no extras at all, rather than an empty extras
        // bundle.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
