/*
 * Filesystem helpers: one makes sure a directory exists, the other removes the files in a
 * directory whose names match both a prefix and an extension.
 */
package com.baidu.soleagencysdk.util;

import java.io.File;
import java.io.FilenameFilter;

public class FileUtils {
    public static boolean ensureDir(File dir) {
        if (dir == null)
            return false;
        // True when the path is already a directory or mkdirs creates it with its parents; a
        // regular file at that path makes mkdirs return false.
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    public static void deleteFiles(File dir, final String prefix, final String ext) {
        if (dir == null || !dir.exists() || !dir.isDirectory() || prefix == null
                || ext == null) {
            return;
        }

        final FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Both tests must hold, e.g. prefix "SDK" and ext ".txt" match "SDK_Log.txt" but
                // not "SDK_Log.bak".
                return filename.endsWith(ext) && filename.startsWith(prefix);
            }
        };

        File[] fileArray = dir.listFiles(filter);
        if (fileArray != null && fileArray.length > 0) {
            for (File f : fileArray)
                f.delete();
        }
    }
}
