/*
 * Static helpers that read device facts for a log entry: Wi-Fi state through the inherited
 * isWifiConnected, the MAC address, the OS release, the screen size, and maker plus model. Each
 * call reads the platform afresh and keeps no state.
 */
package com.baidu.soleagencysdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * DeviceInfo under its obfuscated name, plus the device fields of a log entry
 */
public class c extends DeviceInfo {

    // 是否可以发送log（wifi下）
    public static boolean b(Context context) {
        return isWifiConnected(context);
    }

    // mac地址，取不到时为""
    public static String a(Context context) {
        try {
            // A missing manager or connection info yields "", the same as a SecurityException.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            String mac = info != null ? info.getMacAddress() : null;
            return mac != null ? mac : "";
        } catch (SecurityException exc) {
            return "";
        }
    }

    // 系统版本
    public static String b() {
        return Build.VERSION.RELEASE;
    }

    // 屏幕尺寸，如 "1080x1920"
    public static String a(Context context, String separator) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first, so the order follows the current orientation of the display metrics;
        // a null separator puts the text "null" between the numbers.
        return dm.widthPixels + separator + dm.heightPixels;
    }

    // 机型
    public static String a() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
