// Stand-in for the Yuwan (YwSDK) task SDK, which is not served: called members only.
// Java view of the Kotlin companion the callers use: YwSDK.Companion.init / refreshMediaUserId.
package com.component.dly.xzzq_ywsdk;

import android.app.Application;

public class YwSDK {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void init(Application application, String appSecret, String appId, String mediaUserId,
                         String sex, String oaid) {
        }

        public void refreshMediaUserId(String mediaUserId) {
        }
    }
}
