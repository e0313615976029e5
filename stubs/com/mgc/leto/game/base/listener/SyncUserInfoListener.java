// Stand-in for the Leto (MGC) mini-game SDK's SyncUserInfoListener, which is not served.
package com.mgc.leto.game.base.listener;

import com.mgc.leto.game.base.bean.LoginResultBean;

public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean result);

    void onFail(String code, String msg);
}
