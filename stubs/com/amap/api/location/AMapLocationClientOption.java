// Stand-in for the AMap location SDK's AMapLocationClientOption (see AMapLocationClient for why it
// stays): only the once-location flag.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
