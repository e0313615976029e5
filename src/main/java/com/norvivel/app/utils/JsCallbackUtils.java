/*
 * Bridges page JavaScript in the X5 web view to native Android features: device and channel
 * identifiers, checking, downloading and opening apps, opening URLs, sharing through the Umeng
 * SDK, saving images, launching WeChat and fetching WeChat profile data. Simple getters return
 * strings straight to the caller and swallow exceptions. Other methods reply by calling a
 * JavaScript function through the web view's getJsEntraceAccess().quickCallJs. That function is
 * either named by the caller or fixed by the code. The web view's context, captured once in the
 * constructor, is shared by every method.
 */
package com.norvivel.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.norvivel.app.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import util.DownloadAppUtils;

/**
 * js交互类.
 */
public class JsCallbackUtils {

    /**
     * Taken from the web view. The share and auth methods cast it to Activity, so the web view
     * must be built with an Activity context or those calls throw ClassCastException.
     */
    private Context context;
    private X5WebView x5WebView;

    public JsCallbackUtils(X5WebView x5WebView) {
        this.x5WebView = x5WebView;
        this.context = x5WebView.getContext();
    }


    @JavascriptInterface
    public void getDeviceInfo(String callBackMethod) {
        // The result is not returned. The JSON text is passed as the argument to the JavaScript
        // function whose name the page supplied.
        String info = DeviceUtils.getDeviceJSONObject(context).toString();
        //给 JS  执行
        x5WebView.getJsEntraceAccess().quickCallJs(callBackMethod, info);
    }


    @JavascriptInterface
    public String getUid() {
        // Any failure, for example a missing permission surfacing as an exception, yields "", so
        // the page cannot tell failure from an empty id.
        String uid = "";
        try {
            uid = DeviceUtils.getUid(context);
        } catch (Exception e) {
            uid = "";
        }
        return uid;
    }

    @JavascriptInterface
    public String getCid() {
        // Reads the manifest meta-data entry "cid". Errors come back as "" rather than being
        // thrown into the JavaScript call.
        try {
            //渠道标识
            return AppUtils.getAppMetaData(context, "cid");
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public String getImei() {
        try {
            return DeviceUtils.getIMEI(context);
        } catch (Exception e) {
            return "";
        }
    }

    // App 检测
    @JavascriptInterface
    public void CheckInstall(String pkg) {
        Log.i("CheckInstall","-----------test-------"+pkg);
        // The reply always goes to the fixed function Checklnstall_Return, whatever the caller.
        // The boolean is sent as the string "1" or "0".
        boolean flag = AppUtils.checkAppExist(context, pkg);
        //返回给js,执行方法Checklnstall_Return
        x5WebView.getJsEntraceAccess().quickCallJs("Checklnstall_Return", flag ? "1" : "0");
    }

    @JavascriptInterface
    public void InstallAPP(String downloadUrl) {    //下载安装
        System.out.println("----InstallAPP----downloadUrl-----------" + downloadUrl);

        // Same call as downApp, so the two entry points behave identically.
        DownloadAppUtils.downloadForWebView(context, downloadUrl);
    }

    //  下载App
    @JavascriptInterface
    public void downApp(String downloadUrl) {
        System.out.println("----downApp----downloadUrl-----------" + downloadUrl);

        DownloadAppUtils.downloadForWebView(context, downloadUrl);
    }


    //  打开App
    @JavascriptInterface
    public void OpenAPP(String pkg) {
        try {
            // Exceptions are discarded, so the page gets no signal when the package cannot be
            // launched.
            AppUtils.activeApp(context, pkg);
        } catch (Exception e) {
        }
    }

    //  打开浏览器
    @JavascriptInterface
    public void Browser(String downloadUrl) {
        System.out.println("--------Browser-----------" + downloadUrl);

        Uri content_url = Uri.parse(downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
        // Needed because context is only typed as Context, and starting an activity from a
        // non-Activity context without a new task fails on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app can handle the URI, the ActivityNotFoundException is swallowed and nothing
            // happens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    //  ----------------------------------------分享交互  start  -----------------------------------
    //  分享  文本
    @JavascriptInterface
    public void shareText(int platform, String content) {
        Log.i("shareImage","----------------分享文案----------shareText-------");
        // The platform number goes through transMedia, so only 0 to 3 select a platform and any
        // other value passes null to setPlatform.
        new ShareAction((Activity) context).
                withText(content).
                setPlatform(transMedia(platform)).
                setCallback(new ShareListener((Activity) context)).
                share();
    }


    //  分享  图片
    @JavascriptInterface
    public void shareImage(int platform, String imgUrl) {
        Log.i("shareImage","----------------分享图片----------shareImage-------");
        // The image is resolved by getImageThumb, so an empty or unrecognised URL shares the
        // launcher icon instead.
        new ShareAction((Activity) context).
                withMedia(getImageThumb(imgUrl)). // 图片的资源
                        setPlatform(transMedia(platform)).
                setCallback(new ShareListener((Activity) context)).
                share();
    }

    //  分享  链接
    @JavascriptInterface
    public void shareWeb(int platform, String shareUrl, String thumbImaUrl, String title, String description) {
        Log.i("shareWeb","----------------分享链接----------shareWeb-------");
        // Title and description are passed through as given. Only the thumbnail gets the
        // getImageThumb fallback handling.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(getImageThumb(thumbImaUrl));  //缩略图
        web.setDescription(description);//描述

        new ShareAction((Activity) context).
                withMedia(web).
                setPlatform(transMedia(platform)).
                setCallback(new ShareListener(context)).
                share();
    }

    //  下载图片
    @JavascriptInterface
    public void downloadImage(String imgUrl) {
        // Saving is left entirely to FileUtils, and nothing is reported back to JavaScript.
        FileUtils.saveFile(context, imgUrl);
    }

    //  打开微信客户端
    @JavascriptInterface
    public void openWechatApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets the WeChat launcher activity explicitly. Only ActivityNotFoundException is
            // caught and turned into a toast.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show();

        }
    }

    //  授权微信
    @JavascriptInterface
    public void authWechat() {
        Log.i("authWechat-","获取微信信息");
        // The answer arrives later through this listener. Only onComplete calls back into
        // JavaScript, while errors and cancellation are just logged and the page receives no
        // callback for them.
        UMShareAPI.get(context).getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.i("微信信息-onStart-",platform.getName());
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {

                StringBuilder sb = new StringBuilder();
                Set<String> keys = map.keySet();
                // only the keys are logged; the values include access tokens
                for (String key : keys) {
                    sb.append(key).append("\n");
                }
                Log.i("微信信息-onComplete-",sb.toString());

                // Renames SDK keys to the page's field names, e.g. "name" becomes nickName,
                // "iconurl" becomes avatar and "gender" becomes sex. org.json drops a key whose
                // value is null, so missing profile fields are absent rather than null.
                JSONObject wechatInfo = new JSONObject();
                try {
                    wechatInfo.put("openid", map.get("openid"));
                    wechatInfo.put("nickName", map.get("name"));
                    wechatInfo.put("avatar", map.get("iconurl"));
                    wechatInfo.put("sex", map.get("gender"));
                    wechatInfo.put("country", map.get("country"));
                    wechatInfo.put("province", map.get("province"));
                    wechatInfo.put("city", map.get("city"));
                    wechatInfo.put("unionid", map.get("unionid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Always sent to the fixed function wechatInfo. If a put threw, the fields added
                // before it are still sent.
                x5WebView.getJsEntraceAccess().quickCallJs("wechatInfo", wechatInfo.toString());
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                Log.i("授取失败",platform.getName() + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                Log.i("用户已取消",platform.getName());
            }
        });
    }

    //  ----------------------------------------分享交互  end  -----------------------------------


    /**
     * type =
     * =======0   QQ
     * =======1   微信
     * =======2   朋友圈
     * =======3   短信
     */
    private SHARE_MEDIA transMedia(int type) {
        // Maps the page's platform codes: 0 to QQ, 1 to WeChat chat, 2 to WeChat moments, 3 to
        // SMS. Every other value falls through to null.
        switch (type) {
            case 0:
                return SHARE_MEDIA.QQ;
            case 1:
                return SHARE_MEDIA.WEIXIN;
            case 2:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 3:
                return SHARE_MEDIA.SMS;
        }

        return null;
    }

    private UMImage getImageThumb(String imgUrl) {
        // Checks run in order. Empty gives the launcher icon. A leading "/" is treated as a local
        // path and falls back to the icon if the file is missing, e.g. "/sdcard/a.png" absent
        // gives the icon. A leading "http" also covers https.
        if (TextUtils.isEmpty(imgUrl)) {
            //  默认图片
            return new UMImage(context, R.mipmap.ic_launcher);
        }
        if (imgUrl.startsWith("/")) {
            // 本地 图片
            File file = new File(imgUrl);
            if (file.exists()) {
                return new UMImage(context, file);
            } else {
                return new UMImage(context, R.mipmap.ic_launcher);
            }
        }
        if (imgUrl.startsWith("http")) {
            //  网络 图片
            return new UMImage(context, imgUrl);
        }

        return new UMImage(context, R.mipmap.ic_launcher);
    }


}
