/*
 * Robolectric tests for signing in with an SMS code, opening the agreement and resetting a
 * password. They drive LoginActivity, WebActivity, FrogtActivity and MainActivity through their
 * views and intents. smsCode and saved from AppTest read the issued code and the stored
 * preferences, and waitUntil or ShadowLooper move time forward until the asynchronous replies
 * arrive.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.dantetian.worldgo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import config.Config;
import testsupport.AppTest;

/** Log in by SMS code (LoginActivity), read the agreement (WebActivity), reset the password (LoginActivity's 忘记密码 → FrogtActivity → MainActivity). */
public class LoginTest extends AppTest {

    /**
     * Sets the text directly, with no key events.
     */
    private static void fill(android.app.Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Requests a code for an unknown phone and checks the 60-second lock on the button. Logging in
     * with that code then registers the phone, saves the user's fields and finishes the screen.
     */
    @Test
    public void smsCodeLoginRegistersAnUnknownPhoneSavesTheUserAndReturns() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = "13900000401";
        fill(login, R.id.log_account, phone);
        TextView getCode = login.findViewById(R.id.regist_obtain_code);
        getCode.performClick();
        // Runs the main looper once so the first tick of the countdown is shown.
        ShadowLooper.idleMainLooper();
        // the 60 s countdown runs on the button and locks it until it ends
        assertEquals("剩余60秒", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Waits for the code issued to this phone under type "1", the type used on the login
        // screen; the reset screen uses "2".
        waitUntil(() -> smsCode(phone, "1") != null);
        // Advances the clock by the full 60 seconds so the countdown ends and the button unlocks.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        fill(login, R.id.log_pwd, smsCode(phone, "1"));
        login.findViewById(R.id.log).performClick();
        waitUntil(login::isFinishing);
        assertEquals("注册并登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, saved(login, "phone"));
        assertNotNull(saved(login, "id"));
        assertNotNull(saved(login, "token"));
        assertTrue(saved(login, "pic"), saved(login, "pic").startsWith(Config.inpatch + "upload/"));
        // The default name takes the last four digits of the phone, so 13900000401 gives 云途0401.
        assertEquals("云途0401", saved(login, "name"));
        // The new account starts with a positive balance.
        assertTrue(saved(login, "jinguazi"), Double.parseDouble(saved(login, "jinguazi")) > 0);
    }

    /**
     * An empty form, a ten-digit number and a wrong code are each rejected, and none of them saves
     * the user.
     */
    @Test
    public void loginRefusesEmptyFieldsAWrongNumberAndAWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.log).performClick();
        assertEquals("请填写账号密码", ShadowToast.getTextOfLatestToast());

        String phone = "13900000402";
        // Ten digits, one short of a valid number.
        fill(login, R.id.log_account, "1390000040");
        login.findViewById(R.id.regist_obtain_code).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请填写正确号码", ShadowToast.getTextOfLatestToast());
        // The button still reads 获取验证码, so no countdown started for the bad number.
        assertEquals("获取验证码", text(login.getWindow().getDecorView(), R.id.regist_obtain_code));

        fill(login, R.id.log_account, phone);
        fill(login, R.id.log_pwd, "000000");
        login.findViewById(R.id.log).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The phone stored earlier may be any value except this one.
        assertNotEquals(phone, saved(login, "phone"));
    }

    /**
     * The agreement span in the hint opens WebActivity with i=xieyi, and the page it loads
     * contains the agreement heading.
     */
    @Test
    public void agreementLinkShowsTheServedAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView hint = login.findViewById(R.id.xieyi);
        Spanned text = (Spanned) hint.getText();
        // Only the first clickable span is checked; it must cover exactly the agreement title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《云途软件许可及服务协议》",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(hint);
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("xieyi", open.getStringExtra("i"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        // Fetches the loaded URL over the network to check the served page itself.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h3>云途软件许可及服务协议</h3>"));
    }

    /**
     * 忘记密码 leads to FrogtActivity, where a wrong code is refused and the right one changes the
     * password. MainActivity then signs in with the new password and stores a new token.
     */
    @Test
    public void resetPasswordThenMainActivitySignsInWithTheNewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("忘记密码", text(login.getWindow().getDecorView(), R.id.forget));
        login.findViewById(R.id.forget).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(FrogtActivity.class.getName(), open.getComponent().getClassName());
        FrogtActivity reset = Robolectric.buildActivity(FrogtActivity.class, open).setup().get();
        String phone = "13800000000";
        fill(reset, R.id.regist_account, phone);
        reset.findViewById(R.id.regist_obtain_code).performClick();
        waitUntil(() -> smsCode(phone, "2") != null);
        // a wrong code changes nothing and stays on the screen
        fill(reset, R.id.reg_yanzheng, "000000");
        fill(reset, R.id.reg_pwd, "654321");
        reset.findViewById(R.id.reg_next).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no activity.
        assertNull(shadowOf(reset).getNextStartedActivity());

        fill(reset, R.id.reg_yanzheng, smsCode(phone, "2"));
        reset.findViewById(R.id.reg_next).performClick();
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent main = shadowOf(reset).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity receives login=0 along with the intent.
        assertEquals("0", main.getStringExtra("login"));

        // The token saved before MainActivity starts is kept so the test can show that a new
        // sign-in replaced it.
        String oldToken = saved(reset, "token");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(oldToken, saved(home, "token"));
        assertEquals(phone, saved(home, "phone"));
        assertEquals("654321", saved(home, "password"));
        // The name comes from the account already held by this phone on the server.
        assertEquals("西湖向导", saved(home, "name"));
        assertNotNull(saved(home, "id"));
        assertTrue(saved(home, "pic"), saved(home, "pic").startsWith(Config.inpatch + "upload/"));
        assertNotNull(saved(home, "jinguazi"));
    }
}
