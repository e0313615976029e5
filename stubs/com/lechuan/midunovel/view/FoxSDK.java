// Stand-in for the Fox (Tuia) ad SDK, which is not served: called members only.
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    public static void init(Application application) {
    }
}
