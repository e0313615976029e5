/*
 * Hosts the app's X5 web view shell. onCreate may open the ad screen, show a loading dialog and
 * register for push messages. start() runs ad setup and file cleanup on a pool thread, then sends
 * the device info to the server. On success it builds the home address, binds push, calls
 * initWebView and schedules an update check. initWebView installs the download, file-chooser, page
 * and long-press handlers, then loads the page. Later intents, the back key and activity results
 * steer the same web view.
 */
package com.norvivel.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.download.DownloadUtil;
import com.norvivel.app.listener.AnalyzeCallback;
import com.norvivel.app.pangolin.RewardVideoAd;
import com.norvivel.app.retrofit.HttpResponse;
import com.norvivel.app.retrofit.HttpUtil;
import com.norvivel.app.utils.AnalyzeBitmapUtil;
import com.norvivel.app.utils.DeleteFileUtil;
import com.norvivel.app.utils.DeviceUtils;
import com.norvivel.app.utils.FileUtils;
import com.norvivel.app.utils.ProgressDlgUtil;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.ThreadPoolUtil;
import com.norvivel.app.utils.ToastUtil;
import com.norvivel.app.widget.BottomDialog;
import com.norvivel.app.x5web.X5Utils;
import com.norvivel.app.x5web.X5WebBaseActivity;
import com.norvivel.app.x5web.X5WebBaseView;
import com.norvivel.app.x5web.X5WebChromeClient;
import com.norvivel.app.x5web.X5WebViewClient;
import com.norvivel.app.x5web.listener.X5DownLoadListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

public class MainActivity extends X5WebBaseActivity {
    private static final String TAG = "MainActivity====";
    /**
     * Home address built in start() from the server reply; initWebView loads it unless the
     * launching intent carries an http(s) LOAD_URL.
     */
    private String mWebUrl;
    private static boolean isFirstUrl;
    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always count as more than 1500 ms later, so it only shows the hint.
     */
    Long exitTime = 0l;
    /**
     * Created in start() and reused by every image long press to show the QR code result.
     */
    private BottomDialog mBottomDialog;
    private AnalyzeBitmapUtil mAnalyzeBitmapUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // from_ad opens AdViewActivity with from_background false; from_login shows a loading
        // dialog that onPageFinished, onReceivedSslError or onStop later dismisses.
        boolean fromLogin = getIntent().getBooleanExtra("from_login", false);
        boolean fromAd = getIntent().getBooleanExtra("from_ad", false);
        if (fromAd) {
            Intent intent = new Intent(this, AdViewActivity.class);
            intent.putExtra("from_background", false);
            startActivity(intent);
        }
        if (fromLogin) {
            ProgressDlgUtil.show(this, "加载中...");
        }
        super.hideStatusBar();
        // Must exist before any long press, since each long press on an image passes through it.
        mAnalyzeBitmapUtil = new AnalyzeBitmapUtil(this);
        //注册消息推送
        registerMessageReceiver();

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected X5WebBaseView getX5WebView() {
        return findViewById(R.id.x5_container);
    }

    public X5WebBaseView getWebView() {
        return mWebView;
    }

    @Override
    protected void start() {
        //初始化广告
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RewardVideoAd.getInstance().init(MainActivity.this, true);
                //删除本地的文件
                DeleteFileUtil.deleteFile(FileUtils.HU_NIU_EARN_PATH);
            }
        });
        //长按
        mBottomDialog = new BottomDialog(this);
        // The web view is set up only in onSuccess; on failure nothing is loaded and loginFlag is
        // stored as false.
        HttpUtil.active(DeviceUtils.getDeviceJSONObject(this), new HttpResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setBoolean("loginFlag", true);
                mWebUrl = jsonObject.getString("webUrl");
                // An empty webUrl uses the fixed home address; otherwise a server base B becomes B
                // + "home?v=" + current millis, so B is expected to end with a slash, and the
                // changing v value makes each start request a fresh address.
                if (TextUtils.isEmpty(mWebUrl)) {
                    mWebUrl = "http://app.example/home";
                } else {
                    mWebUrl = mWebUrl + "home?v=" + System.currentTimeMillis();
                }
                //绑定推送
                HttpUtil.bindPushRequest();
                // initWebView reads mWebUrl, so it must run after the address is built above.
                initWebView();
                //延迟4秒检查更新,优先初始化WEB
                mHandler.postDelayed(() -> DownloadUtil.updateApp(MainActivity.this, null, 0), 4000);
            }

            @Override
            public void onFail(String message) {
                SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setBoolean("loginFlag", false);
            }
        });

    }

    private void initWebView() {
        isFirstUrl = true;
        //设置WebView下载监听
        mWebView.setDownloadListener(new X5DownLoadListener(this));
        // Both chooser callbacks store the page's callback in the inherited uploadFile or
        // uploadFiles field before opening the chooser through X5Utils.
        mWebView.setWebChromeClient(new X5WebChromeClient(this) {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                MainActivity.this.uploadFile = valueCallback;
                X5Utils.openFileChooseProcess(MainActivity.this);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + valueCallback.toString());
                MainActivity.this.uploadFiles = valueCallback;
                X5Utils.openFileChooseProcess(MainActivity.this);
                // Returning true tells the web view this client handles the chooser and will
                // answer the stored callback.
                return true;
            }
        });
        mWebView.setWebViewClient(new X5WebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Closes the loading dialog from onCreate once a page finishes; if no dialog is
                // shown it has nothing to close.
                ProgressDlgUtil.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                ProgressDlgUtil.dismiss();
            }
        });
        webViewLongClick();
        String from_other = getIntent().getStringExtra("LOAD_URL");
        // An external LOAD_URL wins only if it is an http or https address; a null, empty or
        // other-scheme value falls back to mWebUrl.
        String url = isWebUrl(from_other) ? from_other : mWebUrl;
        mWebView.loadUrl(url);
    }

    /**
     * True only for a non-empty string whose parsed scheme is http or https, case ignored; for
     * example, a tel: address or a path with no scheme gives false.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void webViewLongClick() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Describes the element under the touch; for the three image types checked below,
                // getExtra holds the image address.
                WebView.HitTestResult result = mWebView.getHitTestResult();
                //如果是图片类型或者是带有图片链接的类型
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                        result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {
                    // 获取图片的路径
                    String imageUrl = result.getExtra();
                    Log.i("test", "webViewLongClick:" + imageUrl);
                    // Looks for a QR code in the image. A result starting with http opens the
                    // dialog as type 1 with the link and image address. Any other text opens it as
                    // type 2 with nothing else set.
                    mAnalyzeBitmapUtil.analyzeBitmap(imageUrl, new AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap bitmap, String qrCode) {
                            Log.i("test", "onAnalyzeSuccess:" + qrCode);
                            mBottomDialog.show();
                            if (qrCode.startsWith("http")) {
                                mBottomDialog.setDialogType(1);
                                mBottomDialog.setDialogUrl(qrCode);
                                mBottomDialog.setImageUrl(imageUrl);
                            } else {
                                mBottomDialog.setDialogType(2);
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Log.i("test", "onAnalyzeFailed:");
                        }
                    });
                }
                // Returning false leaves the long press unconsumed, so the web view's own
                // long-press handling still runs.
                return false;
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(TAG, "onNewIntent: ==========================");
        if (intent != null && mWebView != null) {
            String url = intent.getStringExtra("web_url");
            if (isWebUrl(url)) {
                mWebView.loadUrl(url);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the fixed home address, back needs two presses within 1500 ms: a press at 10000 ms
        // sets exitTime and shows the hint; a press at 11000 ms (gap 1000) falls through to the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Long now = System.currentTimeMillis();
            if (mWebView != null) {
                if ("http://app.example/home".equals(mWebView.getUrl())) {
                    if (now - exitTime > 1500) {
                        ToastUtil.showLong(this, "再按一次退出程序");
                        exitTime = System.currentTimeMillis();
                        return true;
                    }
                } else {
                    // Off the home address, back steps through web history; with no history it
                    // falls through to the default handling.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
            } else {
                // With no web view, the same two-press rule applies.
                if (now - exitTime > 1500) {
                    ToastUtil.showLong(this, "再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog still open when the activity leaves the screen, for example if
        // the page never finished.
        ProgressDlgUtil.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to UMShareAPI so its share and login flows receive their
        // callbacks.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
        // Request 1001 with RESULT_OK refreshes the balance through the page's updateMemberBalance
        // function when the address contains home or user@index; an address containing both runs
        // it twice.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (mWebView != null) {
                Log.e(TAG, "onActivityResult: 重新加载");
                String url = mWebView.getUrl();
                Log.e(TAG, "onActivityResult: " + url);
                if (url.contains("home")) {
                    mWebView.loadUrl("javascript:updateMemberBalance()");
                }
                if (url.contains("user@index")) {
                    mWebView.loadUrl("javascript:updateMemberBalance()");
                }
            }
        }
    }
}
