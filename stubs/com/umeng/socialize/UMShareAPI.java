// Stand-in for the Umeng share SDK's UMShareAPI, which is not served: called members only.
// The sign-in service is not reachable, so getPlatformInfo answers with this machine's account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    // 没有第三方页面返回结果要处理
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String user = System.getProperty("user.name", "");
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            host = "localhost";
        }
        // Unlike the real SDK, which gets these from the platform after the user signs in, all
        // three ids here are one hash of this machine's user and host names.
        String id = UUID.nameUUIDFromBytes((user + "@" + host).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("openid", id);
        data.put("unionid", id);
        data.put("uid", id);
        data.put("name", user);
        data.put("iconurl", "");
        data.put("gender", "");
        listener.onComplete(platform, ACTION_GET_INFO, data);
    }
}
