// Stand-in for AMap services' PoiItem (com.amap.api.services.core.PoiItem): one POI of the POI
// data file (see PoiStore).
package com.amap.api.services.core;

import com.amap.api.services.poisearch.Photo;

import java.util.List;

public class PoiItem {
    private final String title;
    private final String typeCode;
    private final String typeDes;
    private final LatLonPoint point;
    final String cityCode;
    final String cityName;
    final String adCode;
    private final String adName;
    private final List<Photo> photos;

    /**
     * AMap's PoiItem is built from an id, point, title and snippet; this constructor takes the
     * data file's columns instead.
     */
    public PoiItem(String title, String typeCode, String typeDes, LatLonPoint point, String cityCode,
                   String cityName, String adCode, String adName, List<Photo> photos) {
        this.title = title;
        this.typeCode = typeCode;
        this.typeDes = typeDes;
        this.point = point;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.adCode = adCode;
        this.adName = adName;
        this.photos = photos;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeCode() {
        return typeCode;
    }

    // "大类;中类;小类", e.g. "风景名胜;风景名胜;国家级景点".
    public String getTypeDes() {
        return typeDes;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    // The district, e.g. "西湖区".
    public String getAdName() {
        return adName;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    @Override
    public String toString() {
        return title;
    }
}
