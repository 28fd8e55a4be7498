package testsupport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appserver.AppServer;
import config.Config;
import util.SPUtil;

/**
 * Base of the app's tests: starts the app's server replacement on a free port, points the app at
 * it, and waits on the main looper for replies. The SMS code is read from the server's console
 * as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static AppServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static PrintStream stdout;

    @BeforeClass
    public static void startServer() {
        stdout = System.out;
        System.setOut(new PrintStream(new TeeStream(stdout, console), true));
        server = AppServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.setOut(stdout);
    }

    @Before
    public void pointAppAtServer() {
        String url = "http://127.0.0.1:" + server.port() + "/";
        Config.inpatch = url;
        HttpManager.setBaseUrl(url);
        // SPUtil keeps its preferences in a static field: no saved user carries over between tests
        SPUtil.getDefault(RuntimeEnvironment.getApplication()).clean();
        // nor an image load of an earlier test, whose reply went to that test's main looper
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last SMS code the server printed for this phone and type. */
    protected static String smsCode(String phone, String type) {
        Matcher m = Pattern.compile("SMS code for " + phone + " \\(type " + type + "\\): (\\S+)")
                .matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Sends a form to the server as the app does; the server must accept it. Gives the reply. */
    protected static JSONObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(reply.toString(), "1", reply.getString("status"));
        return reply;
    }

    /** A fresh phone logged in by SMS code through the server; gives the user's data. */
    protected static JSONObject login(String phone) throws Exception {
        post("home/Sms/getCheckCode", "phone", phone, "type", "1");
        return post("home/user/phoneLogin", "phone", phone, "checkcode", smsCode(phone, "1")).getJSONObject("data");
    }

    protected static String saved(Activity activity, String key) {
        return SPUtil.getDefault(activity).find(key);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, one per line: what a user reads on the screen. */
    protected static String screen(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            b.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
