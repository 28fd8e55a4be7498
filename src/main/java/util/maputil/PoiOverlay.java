/*
 * Draws a list of AMap search results as markers and can take them off again. addToMap adds one
 * marker per PoiItem and records it. removeFromMap removes exactly the recorded markers.
 * zoomToSpan moves the camera from the PoiItem list alone, so it works whether or not markers were
 * added.
 */
package util.maputil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import framgment.NewMainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 把高德搜索到的 PoiItem 画成地图上的 marker. 景点(110202/110203)的 snippet 是"景点",
 * 点击时首页据此打开景点弹窗; 其它 POI 的 snippet 是它的类型描述.
 */
public class PoiOverlay {
    private AMap mAMap;
    private List<PoiItem> mPois;
    /**
     * Markers created by addToMap, kept so removeFromMap takes off exactly these.
     */
    private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois, PoiResult poiResult, NewMainFragment fragment) {
        mAMap = map;
        mPois = pois;
    }

    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        // Calling addToMap twice adds a second set of markers; both sets are recorded and removed
        // together.
        for (PoiItem poi : mPois) {
            // The type code is used with equals, so it must not be null.
            String type = poi.getTypeCode();
            mPoiMarks.add(mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle())
                    .snippet(type.equals("110202") || type.equals("110203") ? "景点" : poi.getTypeDes())));
        }
    }

    /**
     * 从地图上删除Marker。
     */
    public void removeFromMap() {
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
        // Clearing the record lets addToMap be called again for a fresh set.
        mPoiMarks.clear();
    }

    /**
     * 移动镜头: 一个点时放大到它, 多个点时包含所有点.
     */
    public void zoomToSpan() {
        // An empty list leaves the camera where it is.
        if (mPois.size() == 1) {
            // Zoom level 18 is used for a single point.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mPois.get(0).getLatLonPoint().getLatitude(),
                    mPois.get(0).getLatLonPoint().getLongitude()), 18));
        } else if (mPois.size() > 1) {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (PoiItem poi : mPois) {
                b.include(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
            }
            // The second argument is the padding in pixels kept around the bounds.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 11));
        }
    }
}
