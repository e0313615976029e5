// Stand-in for the Fox (Tuia) ad SDK, which is not served: called members only.
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    private static boolean inited;

    public static void init(Application application) {
        inited = true;
    }
}
