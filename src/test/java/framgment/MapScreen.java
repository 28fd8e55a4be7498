package framgment;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.example.dantetian.worldgo.R;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import activity.LoginActivity;
import activity.MainActivity;
import testsupport.AppTest;

/** The map home after its first fix, as the map and popup tests find it. */
abstract class MapScreen extends AppTest {

    /** Starts the program and waits for the fix, the spots list and the server's spot markers. */
    static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1
                && marker(activity, "岳王庙", true) != null);
        return activity;
    }

    static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapview)).getMap();
    }

    /** An AMap POI marker (the server's spots carry their name as object). */
    static Marker poi(Activity activity, String title) {
        return marker(activity, title, false);
    }

    /** A marker of the app server's spots, once its image has loaded and it is drawn. */
    static Marker spot(Activity activity, String title) {
        waitUntil(() -> marker(activity, title, true) != null);
        return marker(activity, title, true);
    }

    private static Marker marker(Activity activity, String title, boolean server) {
        for (Marker m : map(activity).getMapScreenMarkers()) {
            if (title.equals(m.getTitle()) && (m.getObject() != null) == server) {
                return m;
            }
        }
        return null;
    }

    /** The titles in the sliding list, one a line. */
    static String listed(Activity activity) {
        ListView list = activity.findViewById(R.id.list_view);
        StringBuilder b = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            b.append(((PoiItem) list.getAdapter().getItem(i)).getTitle()).append('\n');
        }
        return b.toString();
    }

    /** The popup shown last over the activity, or null when none is up. */
    static View popup(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getContext() == activity && views.get(i) != activity.getWindow().getDecorView()) {
                return views.get(i);
            }
        }
        return null;
    }

    /** Logs a new user in through the login screen (a code login registers the phone). */
    static void loginOnScreen(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.TextView) login.findViewById(R.id.log_account)).setText(phone);
        login.findViewById(R.id.regist_obtain_code).performClick();
        waitUntil(() -> smsCode(phone, "1") != null);
        ((android.widget.TextView) login.findViewById(R.id.log_pwd)).setText(smsCode(phone, "1"));
        login.findViewById(R.id.log).performClick();
        waitUntil(() -> phone.equals(saved(login, "phone")));
    }
}
