/*
 * Static wrappers that pass appId and appKey to the inherited static methods a and b, and return
 * the result of e.
 */
package com.baidu.soleagencysdk.b;

/**
 * 应用配置 (readable name of a)
 */
public class AppConfig extends a {

    public static void setAppId(String appId) {
        a(appId);
    }

    public static void setAppKey(String appKey) {
        b(appKey);
    }

    public static String getDownloadUrl() {
        return e();
    }
}
