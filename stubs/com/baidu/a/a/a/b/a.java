/*
 * Stand-in for Baidu's device-id library: the obfuscated com.baidu.a.a.a.b.a, whose static a(Context)
 * gives the device id ("cuid") that the SoleAgency log collector (com.baidu.soleagencysdk.a.a) sends.
 * Written from that one caller: here the id is the uppercase MD5 hex of ANDROID_ID and Build fields.
 */
package com.baidu.a.a.a.b;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class a {

    public static String a(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte d : digest) {
                hex.append(String.format("%02X", d & 0xff));
            }
            return hex.toString();
        } catch (Exception exc) {
            return "";
        }
    }
}
