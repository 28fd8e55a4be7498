package activity;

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
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View root = activity.getWindow().getDecorView();
        String shown = screen(root);
        System.out.println("MainActivity shows:\n" + shown);
        assertTrue(shown, shown.contains("断桥残雪"));
    }
}
