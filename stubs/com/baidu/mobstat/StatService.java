// Stand-in for Baidu Mobile Stats (com.baidu.mobstat.StatService): keeps the page in front
// locally instead of reporting visits.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static String currentPage;

    public static synchronized void onResume(Context context) {
        currentPage = context.getClass().getName();
    }

    public static synchronized void onPause(Context context) {
        if (context.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
