// Stand-in for the GDT (Tencent ads) SDK, which is not served: the init ApplicationUtil calls.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String id) {
        return true;
    }
}
