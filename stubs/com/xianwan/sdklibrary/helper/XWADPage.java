// Stand-in for the Xianwan task SDK's XWADPage, which is not served: called members only.
// Its ad pages are not reachable: jumpToAD records the page it was asked to open.
package com.xianwan.sdklibrary.helper;

import android.util.Log;

public class XWADPage {
    /** 最近一次 jumpToAD 的配置 */
    public static volatile XWADPageConfig lastConfig;

    public static void jumpToAD(XWADPageConfig config) {
        lastConfig = config;
        Log.d("XWADPage", "jumpToAD advert=" + config.advertID + " user=" + config.userId);
    }
}
