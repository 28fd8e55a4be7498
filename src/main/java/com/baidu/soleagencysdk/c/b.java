/*
 * Uploads log entries through a c.a connection, sending at most the first 20 entries of the array
 * under the key "list". The response handler reads error_no, err_msg and, when error_no is 0,
 * result.num as the count the server accepted. A failed request, a parse error or a missing field
 * leaves the count at 0 and error_no at Integer.MAX_VALUE unless the server gave one. The caller's
 * callback, if it is not null, receives those three values.
 */
package com.baidu.soleagencysdk.c;

import com.baidu.soleagencysdk.util.g;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志发送
 */
public class b {
    public interface a{

        /**
         * 日志发送完成
         * @param error_no 错误码，0表示发送成功，否则发送失败
         * @param error_msg 错误信息
         * @param sendCount 已经发送成功的log条数
         */
        void a(int error_no,String error_msg, int sendCount);
    }

    public static void a(JSONArray logList,final a callback){
        com.baidu.soleagencysdk.c.a conn = new com.baidu.soleagencysdk.c.a("http://appthird.m.baidu.com/appthird/recalldata");
        JSONArray list = logList;
        int size = logList.length();
        // With 35 entries only indices 0 to 19 are copied. With 20 or fewer, the original array is
        // sent as it is. An index that throws on get is skipped, and the loop goes on with the
        // rest.
        if (size > 20) {
            list = new JSONArray();
            for (int i = 0; i < 20; i++) {
                try {
                    list.put(logList.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the debug output depends on the list being non-empty; the request is sent either
        // way.
        if (list.length() != 0) {
            g.a("try to send log: " + g.a(list));
        }
        // 参数
        HashMap<String,Object> log = new HashMap<String, Object>();
        log.put("list", list);

        conn.a(log, new com.baidu.soleagencysdk.c.a.b() {
            @Override
            public void a(boolean success, String response) {
                // Integer.MAX_VALUE stands for no usable reply, so a failed request reaches the
                // caller as a nonzero code with sendCount 0.
                int error_no = Integer.MAX_VALUE;
                String error_msg = "";
                int sendCount = 0;
                if (success) {
                    try {
                        JSONObject root = new JSONObject(response);
                        error_no = root.optInt("error_no", Integer.MAX_VALUE);
                        // The message is read from "err_msg", while the code comes from
                        // "error_no".
                        error_msg = root.optString("err_msg", "");
                        if (error_no == 0) {
                            JSONObject result = root.optJSONObject("result");
                            if (result != null) {
                                // The count comes from the server, not from the size of the list
                                // sent, so a.c(int) clamps it against the stored list.
                                sendCount = result.optInt("num", 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.a(error_no,error_msg,sendCount);
                }
            }
        });
    }
}
