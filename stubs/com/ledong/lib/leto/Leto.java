// Stand-in for the Leto (MGC) mini-game SDK, which is not served: called members only.
// No games are served: opening the game center or a game records it. A game's coin request
// (mintage) goes to the app's registered IMintage, as the SDK would: see requestMintage.
package com.ledong.lib.leto;

import android.content.Context;
import android.util.Log;

import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;
import com.mgc.leto.game.base.mgc.thirdparty.IMintage;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;

public class Leto {
    private static final Leto INSTANCE = new Leto();

    private IMintage mThirdpartyMintage;
    /** startGameCenter 被调用的次数 */
    public volatile int gameCenterOpenCount;
    /** 最近一次 jumpMiniGameWithAppId 打开的游戏 id */
    public volatile String lastGameId;

    public static void init(Context context) {
        Log.d("Leto", "init " + context.getPackageName());
    }

    public static Leto getInstance() {
        return INSTANCE;
    }

    public void setThirdpartyMintage(IMintage mintage) {
        mThirdpartyMintage = mintage;
    }

    public void syncAccount(Context context, String userId, String mobile, boolean guest,
                            SyncUserInfoListener listener) {
        MgcAccountManager.syncAccount(context, userId, mobile, guest, listener);
    }

    public void jumpMiniGameWithAppId(Context context, String gameId) {
        lastGameId = gameId;
        Log.d("Leto", "jumpMiniGameWithAppId " + gameId);
    }

    public void startGameCenter(Context context) {
        gameCenterOpenCount++;
        Log.d("Leto", "startGameCenter");
    }

    /**
     * What a running game does to pay coins: builds the request for the synced user and hands it to
     * the registered IMintage, which answers through MintageRequest.notifyMintageResult.
     * Returns the request (its getResult() is null until answered), or null if no IMintage is set.
     */
    public MintageRequest requestMintage(Context context, String gameId, int coin) {
        if (mThirdpartyMintage == null) {
            return null;
        }
        MintageRequest request = new MintageRequest(gameId, MgcAccountManager.getUserId(), coin);
        mThirdpartyMintage.requestMintage(context, request);
        return request;
    }
}
