// Stand-in for the Leto (MGC) mini-game SDK's MintageRequest, which is not served: called members only.
// The game's coin request; the app answers it with notifyMintageResult.
package com.mgc.leto.game.base.mgc.thirdparty;

import java.util.UUID;

public class MintageRequest {
    private final String gameId;
    private final String userId;
    private final int coin;
    private final String guid = UUID.randomUUID().toString();
    private final String token = UUID.randomUUID().toString().replace("-", "");
    private volatile MintageResult result;

    public MintageRequest(String gameId, String userId, int coin) {
        this.gameId = gameId;
        this.userId = userId;
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }

    public String getGuid() {
        return guid;
    }

    public String getGameId() {
        return gameId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    // 游戏收到的应答
    public void notifyMintageResult(MintageResult result) {
        this.result = result;
    }

    public MintageResult getResult() {
        return result;
    }
}
