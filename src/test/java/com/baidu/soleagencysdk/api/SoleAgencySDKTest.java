package com.baidu.soleagencysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.baidu.soleagencysdk.util.PathUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Baidu distribution check: without Baidu's app id it refuses, without the assistant it asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class SoleAgencySDKTest {

    private final boolean[] completed = {false};
    private final CheckCompletion completion = () -> completed[0] = true;

    @Test
    public void withoutAppIdMetaDataTheCheckShowsAccessFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.baidu.soleagencysdk.e.a.a(activity); // the SDK's context, so the log file is found
        int logged = loggedActions().length();
        SoleAgencySDK.startToCheckShouzhu(activity, completion);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("接入失败", shadowOf(dialog).getTitle().toString());
        assertEquals("无法找到接入的APPID信息", shadowOf(dialog).getMessage().toString());
        assertFalse(completed[0]);
        assertEquals(logged, loggedActions().length()); // this branch records no action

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
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        SoleAgencySDK.startToCheckShouzhu(activity, completion);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString()
                .startsWith("WorldGo为百度手机助手独家合作应用，您的设备中并未检测到百度手机助手"));
        assertEquals("立即安装", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(completed[0]);

        // LogReporter stored "checking" (2001) then "assistant missing" (2003) with the app id.
        JSONArray actions = loggedActions();
        JSONObject checking = actions.getJSONObject(actions.length() - 2);
        JSONObject missing = actions.getJSONObject(actions.length() - 1);
        assertEquals("2001", checking.getString("actionID"));
        assertEquals("2003", missing.getString("actionID"));
        assertEquals("test-app-id", missing.getString("appid"));

        SoleAgencySDK.onDestryActivity(activity);
        assertFalse(dialog.isShowing());
    }

    /** The entries LogReporter keeps in its action log file. */
    private static JSONArray loggedActions() throws Exception {
        String text = PathUtils.readFile(com.baidu.soleagencysdk.b.a.b());
        JSONArray list = text == null ? null : new JSONObject(text).optJSONArray("logList");
        return list == null ? new JSONArray() : list;
    }
}
