package com.baidu.soleagencysdk.util;

/**
 * PathUtils under its obfuscated name
 */
public class e extends PathUtils {

    // 数据目录
    public static String b(String subDir) {
        return getFilesDir(subDir);
    }
}
