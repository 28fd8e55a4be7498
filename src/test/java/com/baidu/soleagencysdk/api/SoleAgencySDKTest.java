/*
 * Drives the SDK's distribution check under Robolectric and checks what it shows and what it
 * records. Two tests start the check on a bare activity, one without app-id metadata and one with
 * it. They then read the latest alert dialog and the entries in the action log file, which
 * loggedActions parses. A third test routes the log host to a local HTTP server through the
 * JVM-wide ProxySelector, records one action and counts the uploads that arrive. A fourth feeds
 * the downloader a finished download and a package-added broadcast.
 */
package com.baidu.soleagencysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.soleagencysdk.a.LogReporter;
import com.baidu.soleagencysdk.downloadapk.ApkDownloader;
import com.baidu.soleagencysdk.downloadapk.CompleteReceiver;
import com.baidu.soleagencysdk.util.PathUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Baidu distribution check: without Baidu's app id it refuses, without the assistant it asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class SoleAgencySDKTest {

    /**
     * JUnit builds a fresh test instance for each test method, so this flag starts false in every
     * test.
     */
    private final boolean[] completed = {false};
    private final CheckCompletion completion = () -> completed[0] = true;

    @Test
    public void withoutAppIdMetaDataTheCheckShowsAccessFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.baidu.soleagencysdk.e.a.a(activity); // the SDK's context, so the log file is found
        // Counting the entries first makes the later compare independent of what earlier tests
        // left in the file: 3 entries before and 3 after means nothing new was recorded.
        int logged = loggedActions().length();
        // A default Robolectric activity carries no application metadata, so this run has no app
        // id to read.
        SoleAgencySDK.startToCheckShouzhu(activity, completion);

        // The title and message are read through the shadow because AlertDialog has no getters for
        // them.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("接入失败", shadowOf(dialog).getTitle().toString());
        assertEquals("无法找到接入的APPID信息", shadowOf(dialog).getMessage().toString());
        assertFalse(completed[0]);
        assertEquals(logged, loggedActions().length()); // this branch records no action

        // Destroying through the SDK must dismiss the dialog and still leave the callback unfired.
        SoleAgencySDK.onDestryActivity(activity);
        assertFalse(dialog.isShowing());
        assertFalse(completed[0]);
    }

    @Test
    public void withAppIdButNoAssistantTheCheckAsksToInstallIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle meta = new Bundle();
        meta.putString("BDAPPID", "test-app-id");
        meta.putString("BDAPPKEY", "test-app-key");
        // Robolectric keeps a mutable PackageInfo per package, so metadata set here is what the
        // package manager returns for this app.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        // No assistant package is installed in Robolectric's package manager, so with the id
        // present the check goes on to the install prompt.
        SoleAgencySDK.startToCheckShouzhu(activity, completion);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Only the opening of the message is compared, so text after it can change without failing
        // the test.
        assertTrue(shadowOf(dialog).getMessage().toString()
                .startsWith("WorldGo为百度手机助手独家合作应用，您的设备中并未检测到百度手机助手"));
        assertEquals("立即安装", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(completed[0]);

        // LogReporter stored "checking" (2001) then "assistant missing" (2003) with the app id.
        JSONArray actions = loggedActions();
        // The entries are taken counted from the end, because older entries from earlier runs may
        // come first.
        JSONObject checking = actions.getJSONObject(actions.length() - 2);
        JSONObject missing = actions.getJSONObject(actions.length() - 1);
        assertEquals("2001", checking.getString("actionID"));
        assertEquals("2003", missing.getString("actionID"));
        assertEquals("test-app-id", missing.getString("appid"));

        SoleAgencySDK.onDestryActivity(activity);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLogUploadTheServerRefusesIsNotSentOverAndOver() throws Exception {
        AtomicInteger uploads = new AtomicInteger();
        // Port 0 lets the system choose a free port. The handler counts each request to the upload
        // path and answers HTTP 200 with a body whose error_no is nonzero, so the transport
        // succeeds while the reply reports a failure.
        HttpServer logServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logServer.createContext("/appthird/recalldata", ex -> {
            uploads.incrementAndGet();
            byte[] reply = "{\"error_no\":1,\"err_msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        logServer.start();
        // The old selector routes every other host unchanged. It is restored in finally because
        // the default is shared by the whole JVM.
        ProxySelector plain = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // Baidu's log host is the server above
            @Override
            public List<Proxy> select(URI uri) {
                // Only requests for the log host go through the local server as an HTTP proxy;
                // everything else keeps its usual route.
                return "appthird.m.baidu.com".equals(uri.getHost())
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, logServer.getAddress())) : plain.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            com.baidu.soleagencysdk.e.a.a(activity);
            // The shadow ConnectivityManager is given a connected Wi-Fi network, so code that
            // checks connectivity sees one.
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            int logged = loggedActions().length();
            LogReporter.recordAction(2001);
            // The loop polls for 1.5 s and idles the main looper every 20 ms so posted work runs;
            // a repeated upload inside this window would raise the count above 1.
            for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, uploads.get());
            // The refused upload does not drop the entry: the log still holds the one new action.
            assertEquals(logged + 1, loggedActions().length()); // kept for a later round
        } finally {
            ProxySelector.setDefault(plain);
            // stop(0) closes the server at once, without waiting for open exchanges.
            logServer.stop(0);
        }
    }

    @Test
    public void aDownloadedPackageWithoutALaunchScreenIsTakenWithoutACrash() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the download ties the package name to the download that completes next.
        ApkDownloader.getInstance().enqueue(app, "http://127.0.0.1/tool.apk", "com.example.tool", null, null);
        ApkDownloader.getInstance().onDownloadComplete(0, "file:///sdcard/tool.apk"); // the download manager's first id
        // The data URI names the package in the package: scheme, matching the one queued above.
        new CompleteReceiver().onReceive(app, new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:com.example.tool")));
        // No activity is started for the package, and handling the broadcast must not throw.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The entries LogReporter keeps in its action log file. */
    private static JSONArray loggedActions() throws Exception {
        // A null from readFile is treated like an empty log.
        String text = PathUtils.readFile(com.baidu.soleagencysdk.b.a.b());
        // A missing file and a JSON object without logList both end as an empty array, so callers
        // can always call length().
        JSONArray list = text == null ? null : new JSONObject(text).optJSONArray("logList");
        return list == null ? new JSONArray() : list;
    }
}
