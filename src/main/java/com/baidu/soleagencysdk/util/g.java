package com.baidu.soleagencysdk.util;

/**
 * Logger under its obfuscated name
 */
public class g extends Logger {

    public static void a(String message) {
        log(message);
    }

    public static String a(Object obj) {
        return format(obj);
    }
}
