/*
 * Deletes a file, or a directory tree depth first.
 */
package com.norvivel.app.utils;

import java.io.File;

public class DeleteFileUtil {

    /**
     * 删除文件或目录（含其下所有内容）
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so files skip the loop. Children are removed
        // first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reflects only the top entry; a failed child delete is not reported, though it
        // makes the parent's delete fail.
        return file.delete();
    }
}
