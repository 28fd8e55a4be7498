// Stand-in for AMap's location source (com.amap.api.maps.LocationSource): the map activates it
// and takes its fixes as the "my location".
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
