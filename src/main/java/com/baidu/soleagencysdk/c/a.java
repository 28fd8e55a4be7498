/*
 * Sends a form-encoded HTTP POST to the URL fixed at construction and reports the result on the
 * main thread. Each call runs on its own new thread, so calls never queue and can overlap. Success
 * means status 200, with the body read as UTF-8. Any other status or any exception gives false and
 * an empty string.
 */
package com.baidu.soleagencysdk.c;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * http post：参数以表单提交，后台线程发送，结果回到主线程
 */
public class a {

    /**
     * Result callback; it runs on the main looper.
     */
    public interface b {
        /**
         * @param success  请求是否成功（HTTP 200）
         * @param response 返回内容，失败时为""
         */
        void a(boolean success, String response);
    }

    private final String url;

    public a(String url) {
        this.url = url;
    }

    public void a(final HashMap<String, Object> params, final b callback) {
        // Created on the calling thread but bound to the main looper, so any thread may call this
        // method.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String response = "";
                HttpURLConnection conn = null;
                // A null params map throws inside this try and is reported as a failure.
                try {
                    // 每个值用 String.valueOf，JSONArray 即为其 JSON 文本
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Example: {a=1, b="x y"} becomes "a=1&b=x+y", with pairs in HashMap
                        // iteration order.
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // A connect or read that takes longer than 10 seconds throws and ends as a
                    // failure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    // Any code other than 200, including other 2xx codes, skips reading the body.
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        int n;
                        while ((n = in.read(chunk)) > 0) {
                            buf.write(chunk, 0, n);
                        }
                        in.close();
                        response = buf.toString("UTF-8");
                        success = true;
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                } finally {
                    // conn is null when the failure happened before openConnection.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final boolean ok = success;
                final String text = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback, the request is still sent and its result is dropped.
                        if (callback != null) {
                            callback.a(ok, text);
                        }
                    }
                });
            }
        }).start();
    }
}
