// Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model.MyLocationStyle): keeps the style.
package com.amap.api.maps.model;

/**
 * Setters only store values and there are no getters, so nothing draws this style, unlike AMap.
 */
public class MyLocationStyle {
    private BitmapDescriptor icon;
    private int strokeColor;
    private int radiusFillColor;
    private boolean showMyLocation = true;
    private int myLocationType = 1; // 5: LOCATION_ROTATE_NO_CENTER

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
