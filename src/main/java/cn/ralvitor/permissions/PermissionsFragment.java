/*
 * A retained headless fragment that links the system permission callbacks to RxJava subjects.
 * Callers register a PublishSubject per permission name in pendingRequests and then call
 * askPermissions. When onRequestPermissionsResult arrives with request code 42, the fragment reads
 * the rationale flag for each permission and dispatchPermissionResults passes it to the matching
 * subject, which is then completed and removed. A separate resultSubject fires once the host
 * activity is created, and getResultObservable exposes it so that requests can wait until the
 * fragment is usable.
 */
package cn.ralvitor.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

public class PermissionsFragment extends Fragment {
    private boolean logEnabled;

    /**
     * Keyed by permission name, so at most one outstanding subject per permission; adding again
     * with the same name replaces the earlier subject.
     */
    private final Map<String, PublishSubject<PermissionResult>> pendingRequests = new HashMap<>();
    private final Subject<Object> resultSubject = PublishSubject.create();

    /**
     * A completed PublishSubject gives late subscribers only completion, so once the fragment is
     * added a fresh just(TRIGGER) is returned instead of the subject.
     */
    Observable<Object> getResultObservable() {
        return isAdded()
                ? Observable.just(PermissionHelper.TRIGGER)
                : resultSubject;
    }

    void dispatchPermissionResults(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            PublishSubject<PermissionResult> pendingRequest = pendingRequests.get(permissions[i]);
            // A permission with no pending subject logs an error and ends the whole dispatch, so
            // permissions later in the same array get no result.
            if (pendingRequest == null) {
                Log.e(PermissionHelper.TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // Removed before emitting, so a new request for the same permission made from a
            // subscriber registers a fresh subject instead of hitting this finished one.
            pendingRequests.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            pendingRequest.onNext(new PermissionResult(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            pendingRequest.onComplete();
        }
    }

    /**
     * 权限授权是否限制
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isPermissionRevoked(Activity activity, String permission) {
        return activity != null && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    /**
     * 权限是否已授予
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isPermissionGranted(Activity activity, String permission) {
        return activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    void askPermissions(@NonNull String[] permissions) {
        // 42 is the request code onRequestPermissionsResult filters on; the two values must stay
        // equal or results are ignored.
        requestPermissions(permissions, 42);
    }

    /**
     * 是否包含该权限的请求
     */
    public boolean hasPendingRequest(@NonNull String permission) {
        return pendingRequests.containsKey(permission);
    }

    public PublishSubject<PermissionResult> getPendingRequest(@NonNull String permission) {
        return pendingRequests.get(permission);
    }

    /**
     * 添加请求
     */
    public void addPendingRequest(@NonNull String permission, @NonNull PublishSubject<PermissionResult> subject) {
        pendingRequests.put(permission, subject);
    }

    void log(String message) {
        if (logEnabled) Log.d(PermissionHelper.TAG, message);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Emits the ready trigger and completes, releasing anything waiting through
        // getResultObservable before the fragment was attached.
        resultSubject.onNext(PermissionHelper.TRIGGER);
        resultSubject.onComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes preserves pendingRequests, so results
        // that arrive after a rotation still find their subjects.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 只处理 askPermissions 发起的请求
        if (requestCode != 42) {
            return;
        }
        // Each flag is read at callback time and carried alongside the grant result for the same
        // index into dispatchPermissionResults.
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }
        dispatchPermissionResults(permissions, grantResults, shouldShowRequestPermissionRationale);
    }
}
