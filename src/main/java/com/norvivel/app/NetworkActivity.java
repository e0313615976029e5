/*
 * Screen for the no-network case: it shows a ShowView with a retry hook. When retry() or
 * onChangeListener sees state 0 or 1, it opens MainActivity with a refresh extra and closes
 * itself. A retry that returns -1 only shows a toast asking the user to turn on the network.
 */
package com.norvivel.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norvivel.app.network.NetStateUtils;
import com.norvivel.app.utils.ToastUtil;
import com.norvivel.app.widget.ShowView;

public class NetworkActivity extends BaseActivity implements ShowView.RetryListerner{

    private static final String TAG = "NetworkActivity";
    private ShowView showView; // Loading类



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        showView = findViewById(R.id.showView);
        showView.setOnRetryListener(this);
        showView.show(2);
    }

    @Override
    public void retry() {
       int status = NetStateUtils.getNetWorkState(NetworkActivity.this);
        Log.i("TAG", "retry >>> :  status : " + status);
        // Only -1 triggers the toast; any state other than -1, 0 or 1 does nothing and leaves this
        // screen open.
        if (status == -1) {
            ToastUtil.showLong(NetworkActivity.this, "无网络，请打开网络！");
        }else {
            if (status == 0 || status == 1) {
                Intent intent = new Intent(NetworkActivity.this,MainActivity.class);
                // 为了让首页刷新
                intent.putExtra("refresh",true);
                startActivity(intent);
                // finish() removes this screen from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        }
    }


    @Override
    public void onChangeListener(int netWorkState) {
        Log.i(TAG, "NetworkActivity onNetWorkStateChange >>> :  " + "  netWorkName : " + netWorkState);
        // Same transition as retry(), but a state of -1 arriving here produces no toast.
        if (netWorkState == 0 || netWorkState == 1) {
            Intent intent = new Intent(NetworkActivity.this,MainActivity.class);
            // 为了让首页刷新
            intent.putExtra("refresh",true);
            startActivity(intent);
            finish();
        }
    }


}
