/*
 * Robolectric checks of the app's launch: the first test builds MainActivity, waits for its list
 * to fill and checks that a known spot name is on screen. The second test checks that an exception
 * handed to the default uncaught-exception handler still reaches the handler the test set up
 * beforehand, even after two launches.
 */
package activity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.example.dantetian.worldgo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/** The program's start: MainActivity opens the map home, finds the user and lists the spots nearby. */
public class StartTest extends AppTest {

    @Test
    public void startOpensTheMapHomeWithTheSpotsNearby() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The wait needs more than one row, not just an adapter, so the screen text is read only
        // after rows beyond the first have appeared.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View root = activity.getWindow().getDecorView();
        String shown = screen(root);
        System.out.println("MainActivity shows:\n" + shown);
        assertTrue(shown, shown.contains("断桥残雪"));
    }

    @Test
    public void anUncaughtExceptionGoesOnToThePlatformsHandler() {
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array lets the lambda record the exception, because a lambda may only
        // capture effectively final locals.
        Throwable[] passed = {null};
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passed[0] = e);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // After two launches, the handler then in place must still pass the exception on to
            // the recording handler set above.
            Robolectric.buildActivity(MainActivity.class).setup(); // the app opened a second time
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passed[0]);
        } finally {
            // The handler found at the start is put back even if an assertion fails, so later
            // tests in the same JVM see it unchanged.
            Thread.setDefaultUncaughtExceptionHandler(platform);
        }
    }
}
