/*
 * Static shortcuts onto AppInfo: a(Activity) calls setContext with the activity, and a() returns
 * getContext().
 */
package com.baidu.soleagencysdk.e;

import android.app.Activity;
import android.content.Context;

import com.baidu.soleagencysdk.util.AppInfo;

/**
 * AppInfo under its obfuscated name
 */
public class a extends AppInfo {

    public static void a(Activity act) {
        setContext(act);
    }

    public static Context a() {
        return getContext();
    }
}
