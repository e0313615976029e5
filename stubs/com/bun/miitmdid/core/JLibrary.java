// Stand-in for the MSA OAID SDK's JLibrary, which is not served: called members only.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
