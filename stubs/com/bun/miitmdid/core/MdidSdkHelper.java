// Stand-in for the MSA OAID SDK's MdidSdkHelper, which is not served: called members only.
// This machine has no OAID provider: it answers like an unsupported device (code 1008612, no callback).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    /** 设备不支持 */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
