package com.norvivel.app.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.UserManager;

/**
 * 加密应答的观察者：code 为 0 时把 data 解密（key 由调用方给，iv 取请求时 token 的前 16 位）交给 onData，
 * 否则把 msg 交给 onFail；网络错误也到 onFail。
 */
public abstract class DataObserver extends CommonObserver<JSONObject> {
    private final String mKey;
    private final String mIv = AesEncryptUtil.subTokenSixteen(UserManager.getToken());

    public DataObserver(String key) {
        mKey = key;
    }

    public abstract void onData(String data);

    @Override
    public void onSuccess(JSONObject result) {
        if (result.getIntValue("code") != 0) {
            onFail(result.getString("msg"));
            return;
        }
        onData(AesEncryptUtil.desEncrypt(result.getString("data"), mKey, mIv));
    }
}
