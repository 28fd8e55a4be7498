// Stand-in for AMap navigation (com.amap.api.navi.AMapNavi), AMap's routing server: a plain
// stand-in whose route is one straight guide step from start to end, its length the great-circle
// distance. The route is computed at once (no listener).
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviGuide> guides = new ArrayList<>();

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    // Replaces the route; false when a point is missing.
    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        guides.clear();
        if (from == null || to == null) {
            return false;
        }
        float metres = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
        guides.add(new AMapNaviGuide("直行至目的地", Math.round(metres)));
        return true;
    }

    public List<AMapNaviGuide> getNaviGuideList() {
        return new ArrayList<>(guides);
    }
}
