/*
 * Static entry points: requestPermissions builds a new PermissionHelper per call, subscribes to
 * its request stream and delivers each result to the callback on the Android main thread.
 * isGranted asks a fresh helper for a one-off check.
 */
package cn.ralvitor.permissions;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxPermissions {

    @SuppressLint("CheckResult")
    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        new PermissionHelper(activity).requestPermissions(permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permissionResult -> {
                    // A null callback is allowed; results are then dropped, and stream errors are
                    // only printed.
                    if (callback != null) callback.onPermissionResult(permissionResult);
                }, Throwable::printStackTrace);
    }

    public static boolean isGranted(FragmentActivity activity, String permission) {
        return new PermissionHelper(activity).isPermissionGranted(activity, permission);
    }

    public interface PermissionCallback {

        void onPermissionResult(PermissionResult permissionResult);

    }
}
