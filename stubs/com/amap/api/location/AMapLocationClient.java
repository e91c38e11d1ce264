// Stand-in for the AMap location SDK's AMapLocationClient. com.amap.api:location 11.1.001 is served,
// but its AMapLocationClient(Context) throws Exception, which LocationHelper doesn't catch, and older
// versions are not served, so this stand-in stays. startLocation reports Android's last known fix
// (GPS, network or passive provider), its address fields filled from android.location.Geocoder's
// answer (empty when there is none), on the main looper, or an error code when there is no fix or
// the permission is missing. Never throws.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Geocoder geocoder;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is stored but never read, so startLocation reports a single fix whatever
     * setOnceLocation says; the SDK's client keeps reporting at its interval unless onceLocation
     * is true.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(lastKnownLocation());
            }
        });
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation lastKnownLocation() {
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        failed.setErrorInfo("no location");
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return failed;
            }
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    AMapLocation fix = new AMapLocation(location);
                    try {
                        List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            fix.setAddress(found.get(0));
                        }
                    } catch (IOException e) {
                        // no answer: the address fields stay empty
                    }
                    return fix;
                }
            }
        } catch (SecurityException e) {
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("no location permission");
        } catch (Exception e) {
            failed.setErrorInfo(String.valueOf(e.getMessage()));
        }
        return failed;
    }
}
