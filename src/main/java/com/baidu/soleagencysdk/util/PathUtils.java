package com.baidu.soleagencysdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PathUtils {

    // 外部存储是否可用
    public static boolean isExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * file:// gives its path; content:// (e.g. a DownloadManager local uri) is looked up through the
     * content resolver. Null when nothing is found.
     */
    public static String getFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Whole file as UTF-8; null when it is missing or cannot be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException exc) {
            exc.printStackTrace();
            return null;
        }
    }

    // 覆盖写入
    public static boolean writeFile(String path, String content) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException exc) {
            exc.printStackTrace();
            return false;
        }
    }

    /**
     * The app's external files dir "log" (no permission needed); "" when it is not available.
     */
    public static String getLogDir() {
        Context context = AppInfo.getContext();
        if (context == null || !isExternalStorage()) {
            return "";
        }
        File dir = context.getExternalFilesDir("log");
        return dir != null ? dir.getAbsolutePath() : "";
    }

    /**
     * The app's files dir plus subDir (null for none), created if missing; "" without a context.
     */
    public static String getFilesDir(String subDir) {
        Context context = AppInfo.getContext();
        if (context == null) {
            return "";
        }
        File dir = subDir == null ? context.getFilesDir() : new File(context.getFilesDir(), subDir);
        FileUtils.ensureDir(dir);
        return dir.getAbsolutePath();
    }
}
