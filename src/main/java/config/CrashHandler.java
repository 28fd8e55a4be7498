package config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Process-wide handler for uncaught exceptions. It writes the exception class and trimmed stack
 * trace to the log, then hands the exception to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler handler;
    private static CrashHandler INSTANCE;
    private Context context;

    private CrashHandler() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public synchronized static CrashHandler getInstance() {
        if (INSTANCE == null)
            INSTANCE = new CrashHandler();
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        if (throwable == null) {
            sb.append("unknowexception");
        } else {
            try {
                // UTF-8 is supported on every Java platform, so the fallback branch is not
                // expected to run.
                sb.append(URLEncoder.encode(throwable.getClass().getSimpleName() + "," + Log.getStackTraceString(throwable).trim(), "UTF-8"));
                sb2.append(throwable.getClass().getSimpleName() + "," + Log.getStackTraceString(throwable).trim());
            } catch (UnsupportedEncodingException e) {
                sb.append("encoderExceptionError");
            }
        }

        Log.e("CrashHandler", sb.toString());
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        }
    }

    public void init(Activity context) {
        // Keeps the application context rather than the activity, so the activity is not held
        // after it finishes.
        this.context = context.getApplicationContext();
        // Saves the previous default handler before replacing it. A second init keeps the one
        // saved first, so this handler never becomes its own predecessor.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            handler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

}
