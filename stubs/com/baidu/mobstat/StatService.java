// Stand-in for Baidu Mobile Stats (com.baidu.mobstat.StatService): records page visits locally
// instead of reporting them.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {

    private static String currentPage;
    // 访问过的页面, 按进入顺序
    private static final List<String> pages = new ArrayList<>();

    public static synchronized void onResume(Context context) {
        currentPage = context.getClass().getName();
        pages.add(currentPage);
    }

    public static synchronized void onPause(Context context) {
        if (context.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }

    public static synchronized String getCurrentPage() {
        return currentPage;
    }

    public static synchronized List<String> getPages() {
        return new ArrayList<>(pages);
    }
}
