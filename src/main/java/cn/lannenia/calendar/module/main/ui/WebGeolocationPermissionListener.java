/*
 * Receives the outcome of a runtime permission request made for a web page's geolocation prompt
 * and, when the permission is granted, tells the web engine's callback to allow location access
 * for the stored origin.
 */
package cn.lannenia.calendar.module.main.ui;

import cn.ralvitor.permissions.RxPermissions;
import cn.ralvitor.permissions.PermissionResult;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

class WebGeolocationPermissionListener implements RxPermissions.PermissionCallback {
    final WebViewActivity activity;
    final GeolocationPermissionsCallback callback;
    final String origin;

    WebGeolocationPermissionListener(WebViewActivity activity, GeolocationPermissionsCallback callback, String origin) {
        this.activity = activity;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onPermissionResult(PermissionResult result) {
        if (result.granted) {
            // These arguments allow the origin (true) but do not ask the engine to retain the
            // decision (false).
            callback.invoke(origin, true, false);
        }
    }
}
