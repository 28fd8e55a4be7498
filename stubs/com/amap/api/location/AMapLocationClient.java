// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient), a device: on
// startLocation it reports one fix, posted to the main thread, taken from the system property
// amap.location = "lat,lng,citycode,city,province" (default below). A malformed setting gives a
// fix with error code 10 and no place.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String DEFAULT_LOCATION = "30.2590,120.1300,0571,杭州市,浙江省";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readFix() {
        AMapLocation fix = new AMapLocation("lbs");
        String[] f = System.getProperty("amap.location", DEFAULT_LOCATION).split(",");
        try {
            fix.setLatitude(Double.parseDouble(f[0].trim()));
            fix.setLongitude(Double.parseDouble(f[1].trim()));
            fix.setPlace(f[2].trim(), f[3].trim(), f[4].trim());
            fix.setTime(System.currentTimeMillis());
        } catch (RuntimeException e) {
            fix.setError(10, "amap.location is not \"lat,lng,citycode,city,province\"");
        }
        return fix;
    }
}
