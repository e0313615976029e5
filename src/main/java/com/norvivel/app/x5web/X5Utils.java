/*
 * Opens the system picker for any openable file, under a request code that the hosting activity's
 * result handler matches.
 */
package com.norvivel.app.x5web;

import android.app.Activity;
import android.content.Intent;

public class X5Utils {
    /**
     * Matched in onActivityResult; results under other codes are not passed to the page.
     */
    public static final int FILE_CHOOSER_REQUEST = 10000;

    /**
     * 打开系统文件选择，结果由 X5WebBaseActivity.onActivityResult 交给网页。
     */
    public static void openFileChooseProcess(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST);
    }
}
