/*
 * Records numbered actions as string maps and appends them to a JSON array under "logList" in the
 * root held by a lazily built b instance. After each append it tries to upload. d() allows that
 * only when c.b(ctx) is true and no request is in flight. When the server reports how many entries
 * it took, c(count) drops that many from the front. The b instance and the in-flight flag are
 * static and shared by every method.
 */
package com.baidu.soleagencysdk.a;

import android.content.Context;

import com.baidu.soleagencysdk.util.b;
import com.baidu.soleagencysdk.util.c;
import com.baidu.soleagencysdk.util.f;
import com.baidu.soleagencysdk.util.g;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * log收集器
 */
public class a {
    /**
     * This is created on first use from the path given by b.a.b(), and every method after that
     * reuses it, so all of them read and write the same root.
     */
    private static b a_3 = null;
    /**
     * This is true while a request is outstanding and is read by d().
     */
    private static boolean b_3 = false;

    /**
     * 记录一个行为，自动发送到服务器
     *
     * @param actionID 自定义的行为id
     */
    public static void a(int actionID) {
        a(actionID, null);
    }

    /**
     * 记录一个行为，带tag信息，自动发送到服务器
     *
     * @param actionID 自定义的行为id
     * @param tag      自定义的字符串
     */
    public static void a(int actionID, String tag) {
        a(b(actionID, tag));
        b();
    }

    /**
     * If d() refuses, the entry simply stays in the list until a later action or callback tries
     * again.
     */
    private static void b() {
        if (d()) {
            e();
        }
    }

    /**
     * 构造一条log日志数据
     */
    public static HashMap<String, String> b(int actionID, String tag) {
        // All the puts share one try, so if a value lookup throws, the keys after it are missing
        // and the map is still returned.
        Context context = com.baidu.soleagencysdk.e.a.a();
        HashMap<String, String> log = new HashMap<>();
        try {
            log.put("actionID", String.valueOf(actionID));
            log.put("actionTag", tag);
            log.put("appid", com.baidu.soleagencysdk.b.a.c());
            // The time is in whole seconds; for example 5999 ms gives "5".
            log.put("datetime", String.valueOf(System.currentTimeMillis() / 1000));
            log.put("mac",c.a(context) );
            log.put("cuid",com.baidu.a.a.a.b.a.a(context) );
            log.put("ver", c.b());
            log.put("screen", c.a(context, "x"));
            log.put("device", c.a());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log;
    }

    /**
     * 获取log的存储器
     */
    private static b c() {
        if (a_3 == null) {
            a_3 = new b(com.baidu.soleagencysdk.b.a.b());
        }
        return a_3;
    }

    /**
     * 添加一条log到存储中
     */
    private static void a(HashMap<String, String> log) {
        b util = c();
        JSONObject item = new JSONObject(log);
        g.a("add log " + g.a(item));

        JSONObject root = util.b();
        JSONArray list = root.optJSONArray("logList");
        // The first log creates the array and attaches it to the root, and later logs append to
        // it.
        if (list == null) {
            list = new JSONArray();
            f.a(root, "logList", list);
        }
        list.put(item);

        // c() runs after each change to the root, here and in c(int).
        util.c();
    }

    /**
     * Removes entries from the front of the list. A count of zero or less does nothing, and a
     * count larger than the list is clamped: with 5 entries, count 3 keeps indices 3 and 4, and
     * count 8 leaves an empty list.
     */
    private static void c(int count) {
        if (count > 0) {
            b util = c();
            JSONObject root = util.b();
            JSONArray list = f.a(root, "logList");
            if (list != null) {
                int num = count <= list.length() ? count : list.length();

                JSONArray freshList = new JSONArray();
                try {
                    for (int i = num; i < list.length(); i++) {
                        freshList.put(list.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                f.a(root, "logList", freshList);
                util.c();
                // The message shows the requested count, not the clamped num.
                g.a("remove the first " + count + " log record");
            }
        }
    }

    private static boolean d() {
        // 当前没有数据发送中
        Context ctx = com.baidu.soleagencysdk.e.a.a();
        boolean result = c.b(ctx) && !b_3;
        g.a("can send log?  " + result);
        return result;
    }

    private static void e() {
        b cfg = c();
        JSONArray list = f.a(cfg.b(), "logList");
        if (list == null || list.length() == 0) {
            g.a("there's no log left");
            return;
        }

        // The flag is set before the request and cleared in its callback. b() is then called
        // again after a batch the server took, so batches go out one at a time until the list is
        // empty or d() returns false; after a failure the entries wait for the next action.
        b_3 = true;
        // 发送到服务端
        com.baidu.soleagencysdk.c.b.a(list, new com.baidu.soleagencysdk.c.b.a() {
            @Override
            public void a(int error_no, String error_msg, int sendCount) {
                g.a("send log result: error_no " + error_no + " error_msg " + error_msg + " send count " + sendCount);
                // Trimming happens before the flag is cleared, so the b() call that follows sees
                // the shortened list and the flag as false.
                a.c(sendCount);
                a.b_3 = false;
                if (sendCount > 0) {
                    a.b();
                }
            }
        });
    }
}
