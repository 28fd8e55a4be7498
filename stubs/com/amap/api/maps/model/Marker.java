// Stand-in for AMap's Marker (com.amap.api.maps.model.Marker): a marker the map keeps in memory.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mapMarkers;
    private final MarkerOptions options;
    private Object object;
    private float rotateAngle;

    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public boolean isInfoWindowEnable() {
        return options.infoWindowEnable;
    }

    // Degrees, counter-clockwise.
    public void setRotateAngle(float angle) {
        // Only stored, never read; AMap's Marker turns its icon by this angle.
        rotateAngle = angle;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
