/*
 * Exercises the map home screen reached through MapScreen.home, which waits until the sliding list
 * and the spot markers are filled. Tests drive views with clicks and editor actions, then poll
 * with waitUntil until the list text or a toast shows the result, since results arrive after the
 * action returns. They read the list through listed, markers through poi and the topmost window
 * through popup. One test swaps the POI data file through the amap.pois system property. The last
 * test follows a spot's navigate button into a NavigationActivity built from the started intent.
 */
package framgment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiStore;
import com.example.dantetian.worldgo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import activity.MainActivity;
import activity.NavigationActivity;

/** The map home: find me, the spots nearby as list and markers, search, categories and navigation. */
public class MapHomeTest extends MapScreen {

    @Test
    public void theFirstFixListsAndDrawsTheSpotsNearbyAndTheMapButtonsWork() {
        MainActivity activity = home();
        // the city's scenic spots: listed with their distance, drawn as 景点 markers
        String list = screen(activity.findViewById(R.id.list_view));
        // As the expected string shows, each row's texts come one per line: name, category,
        // distance.
        assertTrue(list, list.contains("断桥残雪\n风景名胜\n2.113km"));
        assertTrue(listed(activity).contains("宋城"));
        assertEquals("景点", poi(activity, "宋城").getSnippet());
        AMap map = map(activity);
        // Moving the camera away first makes the comeback click visibly return the map to the
        // current position, 30.2590, 120.1300.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.0, 120.0)));
        activity.findViewById(R.id.comeback).performClick();
        assertEquals(new LatLng(30.2590, 120.1300), map.getCameraPosition().target);
        // qirhuan toggles the map type, so two clicks bring it back to normal.
        activity.findViewById(R.id.qirhuan).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        activity.findViewById(R.id.qirhuan).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void aKeywordSearchesNearbyAnEmptyOneGivesTheDefaultListBack() {
        MainActivity activity = home();
        // Opening the search hides navigation and sm; the back click at the end must show both
        // again.
        activity.findViewById(R.id.ck_find).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sm).getVisibility());
        EditText box = activity.findViewById(R.id.input_edittext);
        box.setText("雷峰塔");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The list must hold exactly this one title, not the default spots.
        waitUntil(() -> listed(activity).equals("雷峰塔\n"));
        assertEquals("雷峰塔", text(activity.getWindow().getDecorView(), R.id.find_text));
        // 宋城 is 10 km away: the keyword search keeps to 5 km, its input tip searches the whole city
        box.setText("宋城");
        ListView tips = activity.findViewById(R.id.inputlist);
        // The wait covers both the adapter being set and its first tip naming the place.
        waitUntil(() -> tips.getAdapter() != null && tips.getAdapter().getItem(0).toString().contains("name=宋城"));
        // The keyword search finds nothing within 5 km, so a toast appears and the earlier list
        // stays.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> "对不起，没有搜索到相关数据！2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("雷峰塔\n", listed(activity));
        // Picking the tip searches the whole city, so the far place is listed.
        tips.performItemClick(null, 0, 0);
        waitUntil(() -> listed(activity).equals("宋城\n"));
        // A single space counts as empty: the toast comes at once without waiting, and the default
        // list returns later.
        box.setText(" ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("查询内容不能为空", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> listed(activity).contains("断桥残雪\n"));
        activity.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sm).getVisibility());
    }

    @Test
    public void aCategoryListsItsPlacesAndTheirMarkersOpenNoSpotPopup() {
        MainActivity activity = home();
        activity.findViewById(R.id.ck_find).performClick();
        activity.findViewById(R.id.food).performClick();
        waitUntil(() -> listed(activity).contains("楼外楼"));
        assertEquals("美食", text(activity.getWindow().getDecorView(), R.id.find_text));
        // The category results replace the default spots rather than being appended to them.
        assertFalse(listed(activity).contains("断桥残雪"));
        map(activity).clickMarker(poi(activity, "楼外楼"));
        // A category marker opens no popup, unlike a scenic one.
        assertNull(popup(activity));
        activity.findViewById(R.id.exit).performClick();
        waitUntil(() -> listed(activity).contains("断桥残雪"));
        assertFalse(listed(activity).contains("楼外楼"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation).getVisibility());
    }

    @Test
    public void aSightWithoutPhotosOpensItsPopupToo() throws Exception {
        // A temporary copy of the default POI file, with the photo URL removed, gives one sight
        // without photos.
        Path pois = Files.createTempFile("pois", ".txt");
        Files.write(pois, new String(Files.readAllBytes(Paths.get(PoiStore.DEFAULT_FILE)), StandardCharsets.UTF_8)
                .replace("http://127.0.0.1/pois/baoshi.jpg", "").getBytes(StandardCharsets.UTF_8));
        // The property must be set before home() builds the activity. It is cleared in finally so
        // later tests read the default file.
        System.setProperty("amap.pois", pois.toString());
        try {
            MainActivity activity = home();
            map(activity).clickMarker(poi(activity, "宝石山"));
            assertTrue(screen(popup(activity)).contains("宝石山"));
        } finally {
            System.clearProperty("amap.pois");
        }
    }

    @Test
    public void aScenicMarkerOpensItsPopupWhoseNavigateButtonListsTheRoute() {
        MainActivity activity = home();
        map(activity).clickMarker(poi(activity, "三潭印月"));
        View popup = popup(activity);
        assertTrue(screen(popup), screen(popup).contains("三潭印月"));
        // The navigate button closes the popup and starts the navigation screen.
        popup.findViewById(R.id.daohang).performClick();
        assertNull(popup(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry the current position and the spot's coordinate, and the city extra
        // holds the string 0571.
        assertEquals(30.2590, intent.getDoubleExtra("myjingdu", 0), 1e-9);
        assertEquals(120.1450, intent.getDoubleExtra("diweidu", 0), 1e-9);
        assertEquals("0571", intent.getStringExtra("mCurrentCityName"));
        // Building the navigation screen from the same intent must list the route's steps.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        String steps = screen(navigation.findViewById(R.id.navi_list));
        assertTrue(steps, steps.contains("行驶2.697公里") && steps.contains("直行至目的地,"));
        // the info window of a spot opens the same route
        map(activity).clickInfoWindow(poi(activity, "三潭印月"));
        // Comparing the extras as strings shows that the info-window click starts the same route
        // with identical extras.
        assertEquals(intent.getExtras().toString(), shadowOf(activity).getNextStartedActivity().getExtras().toString());
    }
}
