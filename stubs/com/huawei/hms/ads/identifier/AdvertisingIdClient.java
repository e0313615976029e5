// Stand-in for the HMS ads identifier SDK, which is not served: called members only.
// This machine has no HMS Core: the id is unavailable, as on a device without it.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not available");
    }

    public static final class Info {
        private String id;

        public String getId() {
            return id;
        }
    }
}
