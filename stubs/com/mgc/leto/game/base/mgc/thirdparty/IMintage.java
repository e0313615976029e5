// Stand-in for the Leto (MGC) mini-game SDK's IMintage (the app pays a game's coins), which is not served.
package com.mgc.leto.game.base.mgc.thirdparty;

import android.content.Context;

public interface IMintage {
    void requestMintage(Context context, MintageRequest request);
}
