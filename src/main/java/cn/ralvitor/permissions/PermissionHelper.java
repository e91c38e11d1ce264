/*
 * Requests runtime permissions through a PermissionsFragment that is found, or added, on the
 * activity under TAG. requestPermissions starts from one TRIGGER item and passes it through two
 * transformers. requestEach does the per-permission work: it answers at once when a permission is
 * already granted or revoked, and otherwise returns a PublishSubject stored in the fragment for
 * that permission. isPermissionGranted is the shared grant test.
 */
package cn.ralvitor.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a headless PermissionsFragment and emits the results.
 */
public class PermissionHelper {

    static final String TAG = "PermissionHelper";

    /**
     * A single marker item that starts the chain in requestPermissions.
     */
    static final Object TRIGGER = new Object();

    /**
     * Source of the fragment that requestEach uses, built over the activity's support
     * FragmentManager.
     */
    final Provider<PermissionsFragment> fragmentProvider;

    public PermissionHelper(FragmentActivity activity) {
        this.fragmentProvider = new LazyFragmentProvider(this, activity.getSupportFragmentManager());
    }

    PermissionsFragment findOrCreateFragment(FragmentManager fragmentManager) {
        // Looking up by TAG reuses a fragment that was already added, so helpers on the same
        // activity share it.
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitNow attaches the fragment synchronously, so it is in place when it is
            // returned.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * One merged result for all the permissions, once the fragment is ready.
     */
    public Observable<PermissionResult> requestPermissions(String... permissions) {
        return Observable.just(TRIGGER)
                .compose(new FragmentReadyTransformer(this))
                .compose(new PermissionBufferTransformer(this, permissions));
    }

    Observable<PermissionResult> ensureEach(Observable<?> trigger, String[] permissions) {
        // Each item from trigger is mapped through PermissionRequestMapper for the same
        // permissions.
        return trigger.flatMap(new PermissionRequestMapper(this, permissions));
    }

    /**
     * One result per permission: granted or revoked ones at once, the others after the system
     * prompt. A permission already being asked for shares the pending request.
     */
    Observable<PermissionResult> requestEach(String... permissions) {
        PermissionsFragment fragment = fragmentProvider.get();
        Activity activity = fragment.getActivity();
        List<Observable<PermissionResult>> results = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionGranted(activity, permission)) {
                results.add(Observable.just(new PermissionResult(permission, true, false)));
                continue;
            }
            // Asked only on Android 6 and later; a revoked permission is answered as denied
            // without rationale and is not prompted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.isPermissionRevoked(activity, permission)) {
                results.add(Observable.just(new PermissionResult(permission, false, false)));
                continue;
            }
            // A permission that is already pending shares its subject instead of being asked
            // again, and so does a duplicate within one call: (CAMERA, CAMERA) asks for CAMERA
            // once and lists its subject twice.
            PublishSubject<PermissionResult> subject = fragment.getPendingRequest(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.addPendingRequest(permission, subject);
            }
            results.add(subject);
        }
        if (!unrequested.isEmpty()) {
            // All the new permissions go to the system in one askPermissions call.
            fragment.askPermissions(unrequested.toArray(new String[0]));
        }
        // concat keeps the argument order and subscribes to each source only after the previous
        // one completes.
        return Observable.concat(Observable.fromIterable(results));
    }

    /**
     * Always true below Android 6, where permissions are granted at install.
     */
    public boolean isPermissionGranted(Activity activity, String permission) {
        // The version check runs first, so checkSelfPermission, which Android 6 added, is never
        // called below that version; a null activity on Android 6 or later counts as not granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Supplies one value on demand; here it supplies the fragment.
     */
    interface Provider<T> {
        T get();
    }
}
