// Stand-in for the Leto (MGC) mini-game SDK's account manager, which is not served: called members only.
// There is no Leto account server: the app's user id becomes the game account at once.
package com.mgc.leto.game.base;

import android.content.Context;
import android.text.TextUtils;

import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;

public class MgcAccountManager {
    private static volatile String sUserId;

    public static void syncAccount(Context context, String userId, String mobile, boolean guest,
                                   SyncUserInfoListener listener) {
        if (TextUtils.isEmpty(userId)) {
            if (listener != null) {
                listener.onFail("-1", "empty user id");
            }
            return;
        }
        sUserId = userId;
        if (listener != null) {
            listener.onSuccess(new LoginResultBean());
        }
    }

    public static String getUserId() {
        return sUserId;
    }
}
