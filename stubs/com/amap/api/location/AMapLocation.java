// Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): an android Location with
// error code (0 = good fix), city code, city and province.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String cityCode = "";
    private String city = "";
    private String province = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    /**
     * This stub's package-private setter stands in for AMap's public setErrorCode and
     * setErrorInfo.
     */
    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    void setPlace(String cityCode, String city, String province) {
        this.cityCode = cityCode;
        this.city = city;
        this.province = province;
    }
}
