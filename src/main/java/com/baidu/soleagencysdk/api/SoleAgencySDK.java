/*
 * Static entry point. Each start call passes the activity to e.a.a, builds a single checker on the
 * first call and reuses it, then hands it the activity and completion. The destroy call passes the
 * activity to that checker and drops it, so the next start builds a fresh one.
 */
package com.baidu.soleagencysdk.api;

import android.app.Activity;

import com.baidu.soleagencysdk.checker.a;

/**
 * 独代sdk
 */
public class SoleAgencySDK {
    private static a a_3 = null;
    /**
     * 开始检查
     */
    public static void startToCheckShouzhu(Activity act,CheckCompletion completion) {
        com.baidu.soleagencysdk.e.a.a(act);
        if (a_3 == null) {
            a_3 = new a();
        }
        a_3.a(act,completion);
    }

    /**
     * 在Activity的onDestroy方法中调用
     */
    public static void onDestryActivity(Activity act){
        if (a_3 != null){
            a_3.a(act);
            a_3 = null;
        }
    }

    /**
     * The version string is fixed and does not depend on any state.
     */
    public static String version(){
        return "1.1";
    }
}
