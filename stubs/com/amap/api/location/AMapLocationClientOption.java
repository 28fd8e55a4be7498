// Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption): keeps them.
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean sensorEnable;
    private long interval = 2000;

    /**
     * This stub's enum has only Hight_Accuracy, whereas AMap's also offers Battery_Saving and
     * Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public void setSensorEnable(boolean enable) {
        sensorEnable = enable;
    }

    public void setInterval(long intervalMs) {
        interval = intervalMs;
    }
}
