/*
 * Holds the path of the HuNiuEarn directory on external storage; it ends in a separator, so file
 * names can be appended directly.
 */
package com.norvivel.app.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 应用下载/缓存文件目录（启动时清除）
     */
    public static final String HU_NIU_EARN_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HuNiuEarn" + File.separator;
}
