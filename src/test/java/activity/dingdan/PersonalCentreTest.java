/*
 * Robolectric checks of the personal-centre screens, driven against a server through the shared
 * AppTest helpers. Each test first signs in a user of its own with signIn, which stores id, token
 * and name in SPUtil the way the activities read them. It then seeds data with post, launches
 * activities with Robolectric, and follows clicks through opened, which returns the Intent each
 * click started. Server state is read back through user or post, and waits go through waitUntil.
 * The WeChat tests also fake an installed WeChat package and a WeChat payment response.
 */
package activity.dingdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dantetian.worldgo.R;
import com.example.dantetian.worldgo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import activity.ChongzhiActivity;
import activity.MZhanHuActivity;
import activity.SMActivity;
import activity.SetMeActivity;
import activity.SettingActivity;
import activity.StyleActivity;
import activity.fillin.FactionActivity;
import adapter.DingDandapter;
import bean.DinBean;
import framgment.dingdan.AllOrderFragment;
import framgment.dingdan.UnpaidOrderFragment;
import framgment.youhui.ExpiredCouponFragment;
import framgment.youhui.UnusedCouponFragment;
import framgment.youhui.UsedCouponFragment;
import testsupport.AppTest;
import util.SPUtil;

/** The personal centre: me, edit profile, tags, settings, wallet, coupons, orders, WeChat result. */
public class PersonalCentreTest extends AppTest {

    @Test
    public void meShowsTheProfileAndLinksToItsScreens() throws Exception {
        // Each test signs in with its own phone number, so data posted in one test is not read
        // back under another test's user id.
        String id = signIn("13900000801");
        post("home/user/saveUserInfo", "uid", id, "key", "sex", "value", "2");
        post("home/user/saveUserInfo", "uid", id, "key", "abstract", "value", "爱爬山");
        // Tags are saved as the ids "3,4", and the profile is expected to show them as two names,
        // each followed by two spaces.
        post("home/user/saveUserInfo", "uid", id, "key", "tag", "value", "3,4");
        // an avatar of its own, shown round and blurred
        post("home/user/saveUserInfo", "uid", id, "key", "img", "value", "upload/seed_mission1b.png");
        MyMeActivity me = Robolectric.buildActivity(MyMeActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TextView name = me.findViewById(R.id.ididid);
        waitUntil(() -> name.getText().length() > 0);
        String shown = screen(me.getWindow().getDecorView());
        assertTrue(shown, shown.contains("爱爬山\n") && shown.contains("徒步  登山  ") && shown.contains("未认证"));
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the sex icon must be
        // set.
        assertNotNull("sex icon", name.getCompoundDrawables()[2]);
        ImageView head = me.findViewById(R.id.pic_head), blur = me.findViewById(R.id.gaosi);
        // The placeholder is captured first so the wait can tell when the real avatar replaces it,
        // and when the blurred view gets any image at all.
        Drawable placeholder = head.getDrawable();
        waitUntil(() -> head.getDrawable() != placeholder && blur.getDrawable() != null);

        assertEquals(MZhanHuActivity.class.getName(), opened(me, R.id.myzhanghu).getComponent().getClassName());
        assertEquals(id, opened(me, R.id.juan).getStringExtra("id"));
        assertEquals(SettingActivity.class.getName(), opened(me, R.id.stting).getComponent().getClassName());
        // The "o" extra is the starting order page; the order-pay test shows that 1 opens
        // ViewPager page 1.
        assertEquals(2, opened(me, R.id.daishou).getIntExtra("o", 0));
        assertEquals(SMActivity.class.getName(), opened(me, R.id.renzheng).getComponent().getClassName());
        Intent edit = opened(me, R.id.linear);
        // The sex value "2" saved above reaches the edit screen as "女".
        assertEquals("女", edit.getStringExtra("sex"));
        assertEquals("爱爬山", edit.getStringExtra("abstract"));
    }

    @Test
    public void editProfileSavesNicknameAgeAndAvatar() throws Exception {
        String id = signIn("13900000802");
        MyMeActivity me = Robolectric.buildActivity(MyMeActivity.class, new Intent().putExtra("id", id)).setup().get();
        waitUntil(() -> ((ImageView) me.findViewById(R.id.gaosi)).getDrawable() != null);
        SetMeActivity edit = Robolectric.buildActivity(SetMeActivity.class, opened(me, R.id.linear)).setup().get();
        assertEquals(user(id).getString("username"), text(edit.getWindow().getDecorView(), R.id.me_name));

        FactionActivity nick = Robolectric.buildActivity(FactionActivity.class, opened(edit, R.id.me_name_row)).setup().get();
        // Saving with an empty field must be refused with a toast and must not finish the
        // activity.
        nick.findViewById(R.id.save).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.action_et)).setText("湖边老王");
        nick.findViewById(R.id.save).performClick();
        assertTrue(nick.isFinishing());
        // The success toast is awaited rather than read at once, because the activity is already
        // finishing while the save is still being confirmed.
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("湖边老王", user(id).getString("username"));

        // The same FactionActivity serves both the nickname and the age; the "ac" extra tells the
        // two apart.
        FactionActivity age = Robolectric.buildActivity(FactionActivity.class, opened(edit, R.id.me_age_row)).setup().get();
        assertEquals("年龄", age.getIntent().getStringExtra("ac"));
        age.findViewById(R.id.timeaaaa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitUntil(() -> today.equals(user(id).optString("born_date")));
        assertEquals(today, text(edit.getWindow().getDecorView(), R.id.me_age));
        assertTrue(age.isFinishing());

        edit.findViewById(R.id.me_img_row).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A seven-byte file that starts with the PNG signature bytes stands in for a picked photo.
        File png = new File(edit.getCacheDir(), "head.png");
        try (OutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The pick is answered as a gallery would answer it, with the file URI. The avatar counts
        // as uploaded once the stored img path starts with "upload/u".
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> user(id).optString("img").startsWith("upload/u"));
    }

    @Test
    public void tagsPickAtMostFiveAndSaveNamesAndIds() throws Exception {
        String id = signIn("13900000803");
        // No extras are passed here, yet the tag screen's Intent must carry the signed-in id,
        // which signIn saved.
        SetMeActivity edit = Robolectric.buildActivity(SetMeActivity.class).setup().get();
        Intent tags = opened(edit, R.id.me_tag_row);
        assertEquals(id, tags.getStringExtra("id"));
        StyleActivity style = Robolectric.buildActivity(StyleActivity.class, tags).setup().get();
        TagFlowLayout flow = style.findViewById(R.id.id_flowlayout);
        waitUntil(() -> flow.getChildCount() == 8);
        // Seven tags are clicked, from position 7 down to 1. Only five can be kept, so five names
        // are expected on the edit screen and five ids on the server.
        for (int i = 7; i >= 1; i--) {
            flow.getChildAt(i).performClick();
        }
        style.findViewById(R.id.save).performClick();
        assertEquals("登山,骑行,露营,自驾,文艺", text(edit.getWindow().getDecorView(), R.id.me_tag));
        // Tags are posted elsewhere as a comma-separated string but read back here as a JSON
        // array.
        waitUntil(() -> user(id).optJSONArray("tag").length() == 5);
    }

    @Test
    public void settingsLogOutClearsTheSavedUser() throws Exception {
        signIn("13900000804");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_logout).performClick();
        assertNull(saved(setting, "id"));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void walletShowsBalanceRecordsAndRechargeStaysUnpaid() throws Exception {
        String id = signIn("13900000805");
        MZhanHuActivity wallet = Robolectric.buildActivity(MZhanHuActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        ListView records = wallet.findViewById(R.id.list_a);
        // A new user has exactly one wallet record and a balance of 50.00.
        waitUntil(() -> records.getAdapter().getCount() == 1);
        assertEquals("50.00", text(wallet.getWindow().getDecorView(), R.id.mo));
        assertTrue(screen(records.getAdapter().getView(0, null, records)).contains("新用户礼金"));

        ChongzhiActivity recharge = Robolectric.buildActivity(ChongzhiActivity.class, opened(wallet, R.id.chongzhi)).setup().get();
        recharge.findViewById(R.id.chongzhi).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.cz_money)).setText("20");
        recharge.findViewById(R.id.chongzhi).performClick();
        // WeChat is not installed in this test, so a recharge of 20 must stop with a toast and
        // leave the balance at 50.00.
        waitUntil(() -> "未安装微信, 充值未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50.00", post("home/Account/userAccount", "user_id", id).getJSONObject("data").getString("balance"));
    }

    @Test
    public void couponsAreListedUnusedUsedAndExpired() throws Exception {
        String id = signIn("13900000806");
        // The second coupon of the type-1 list is spent on an order. Since one unused, one used
        // and one expired coupon are then expected, the type-1 list must have held two coupons.
        String coupon = post("home/coupon/myCouponList", "user_id", id, "type", "1").getJSONArray("data").getJSONObject(1).getString("id");
        post("home/order/createOrder", "uid", id, "gid", "104", "dcid", coupon);
        MyJuanActivity juan = Robolectric.buildActivity(MyJuanActivity.class).setup().get();
        ListView unused = list(juan, UnusedCouponFragment.class), used = list(juan, UsedCouponFragment.class), expired = list(juan, ExpiredCouponFragment.class);
        waitUntil(() -> unused.getAdapter().getCount() == 1 && used.getAdapter().getCount() == 1
                && expired.getAdapter().getCount() == 1);
        assertTrue(screen(unused.getAdapter().getView(0, null, unused)).contains("满100可用"));
        assertTrue(screen(used.getAdapter().getView(0, null, used)).contains("¥5"));
        assertTrue(screen(expired.getAdapter().getView(0, null, expired)).contains("满50可用"));
    }

    @Test
    public void orderPayStartsWeChatAndStaysUnpaid() throws Exception {
        String id = signIn("13900000807");
        String no = post("home/order/createOrder", "uid", id, "gid", "104").getJSONObject("data").getString("orderNo");
        // An "o" of 1 must open the order pager on page index 1, which is the unpaid page.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("o", 1)).setup().get();
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewPager_order)).getCurrentItem());
        ListView unpaid = list(orders, UnpaidOrderFragment.class);
        waitUntil(() -> unpaid.getAdapter().getCount() == 1);
        View row = unpaid.getAdapter().getView(0, null, unpaid);
        String shown = screen(row);
        assertTrue(shown, shown.contains("待付款") && shown.contains("苏堤游船"));
        // WeChat must be installed before the click, or payment stops the same way the wallet
        // recharge does.
        installWeChat();
        row.findViewById(R.id.textView7).performClick();
        // The order number is saved as "payid", where WXPayEntryActivity looks for it when WeChat
        // answers.
        assertEquals(no, saved(orders, "payid"));
        // A log under the tag "signnnnnnn" marks that the pay request has been built.
        waitUntil(() -> !ShadowLog.getLogsForTag("signnnnnnn").isEmpty());
        // Opening WeChat does not pay, so the server still reports the order with status "1".
        assertEquals("1", post("home/payment/getPayInfo", "orderNo", no).getJSONObject("data").getString("status"));
        // the PayReq handed to WeChat carries the server's sign and a time in seconds
        Bundle pay = shadowOf(orders).getNextStartedActivity().getExtras();
        String prepay = pay.getString("_wxapi_payreq_prepayid");
        // The expected sign is the MD5 of "orderNo=…&prepay_id=…&total_fee=45.00", written as 32
        // uppercase hex digits. The signum 1 keeps the digest positive, and %032X keeps any
        // leading zeros.
        assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                ("orderNo=" + no + "&prepay_id=" + prepay + "&total_fee=45.00").getBytes(StandardCharsets.UTF_8)))),
                pay.getString("_wxapi_payreq_sign"));
        // The timestamp must be in seconds. A value in milliseconds would be about a thousand
        // times too large and would fail the 60-second window.
        assertTrue(Math.abs(Long.parseLong(pay.getString("_wxapi_payreq_timestamp")) - System.currentTimeMillis() / 1000) < 60);

        // scrolled down the list of all orders, the row of an expired order is reused for a pending one
        ListView all = list(orders, AllOrderFragment.class);
        // Three rows go in, two with status "4" and one with status "1", and only two rows fit on
        // screen at once.
        all.setAdapter(new DingDandapter(orders, Arrays.asList(order("4"), order("4"), order("1")), null));
        waitUntil(() -> all.getChildCount() == 2);
        // Scrolling one row height plus one pixel pushes the first row off the screen. Its view is
        // then reused for the third row, which must show "去付款" and not keep the expired row's
        // text.
        all.scrollListBy(all.getChildAt(0).getHeight() + 1);
        waitUntil(() -> all.getLastVisiblePosition() == 2);
        assertEquals("去付款", text(all.getChildAt(all.getChildCount() - 1), R.id.textView7));
    }

    @Test
    public void weChatResultAsksTheServerOnSuccessOnly() throws Exception {
        String id = signIn("13900000808");
        String no = post("home/order/createOrder", "uid", id, "gid", "102").getJSONObject("data").getString("orderNo");
        SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("payid", no);
        // A cancelled payment must finish at once and clear "payid" without any server check.
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertTrue(cancelled.isFinishing());
        assertNull(saved(cancelled, "payid"));

        SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("payid", no);
        // ERR_OK alone is not enough: the server still has the order unpaid, so the result must be
        // the failure toast.
        WXPayEntryActivity unpaid = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK)).setup().get();
        waitUntil(unpaid::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // The order is paid from the balance, so the next ERR_OK is confirmed by the server as a
        // success.
        post("home/payment/balancePay", "uId", id, "orderNo", no);
        // "payid" is saved again before each launch, since the cancelled case shows the activity
        // removes it.
        SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("payid", no);
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK)).setup().get();
        waitUntil(paid::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- setup ----

    /** WeChat on the phone as the SDK recognises it: the signing certificate the SDK holds, and a pay entry. */
    private static void installWeChat() throws Exception {
        // ISO-8859-1 maps each byte of the SDK class to one char, so the regex can scan the
        // class's raw bytes.
        String sdk = new String(IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(sdk);
        // If the SDK class no longer holds the certificate hex, the test fails here rather than in
        // a later payment check.
        assertTrue(cert.find());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(cert.group())};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity");
        // The package goes into Robolectric's shadow package manager, where the WeChat SDK looks
        // up installed apps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /**
     * Only the status is set, which is all the row-reuse check needs.
     */
    private static DinBean order(String status) {
        DinBean b = new DinBean();
        b.setStatus(status);
        return b;
    }

    /** What WeChat sends back to WXPayEntryActivity after a payment. */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // toBundle writes the response's fields, including errCode, into the Intent's extras.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=test";
        // The checksum is computed from the same content, SDK version and package placed in the
        // other extras, so changing one of them means changing both places.
        return new Intent().putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
    }

    private static Intent opened(Activity a, int viewId) {
        a.findViewById(viewId).performClick();
        // getNextStartedActivity removes the Intent it returns from Robolectric's queue and gives
        // null when nothing was started, so each click is read exactly once.
        return shadowOf(a).getNextStartedActivity();
    }

    private static ListView list(android.support.v4.app.FragmentActivity a, Class<? extends Fragment> page) {
        // Only fragments the support FragmentManager currently holds are searched; a pager page
        // that has not been created yet ends in the AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.o_list);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Logs in a fresh user through the server as LoginActivity saves it; gives the user id. */
    private static String signIn(String phone) throws Exception {
        JSONObject d = login(phone);
        SPUtil sp = SPUtil.getDefault(RuntimeEnvironment.getApplication());
        sp.save("id", d.getString("id"));
        sp.save("token", d.getString("token"));
        sp.save("name", d.getString("username"));
        return d.getString("id");
    }

    /**
     * Checked exceptions are wrapped in AssertionError so this can be called inside the conditions
     * given to waitUntil.
     */
    private static JSONObject user(String id) {
        try {
            return post("home/user/getUserInfo", "user_id", id).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

}
