// Stand-in for the AMap location SDK's AMapLocationListener (see AMapLocationClient for why it stays).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
