/*
 * Robolectric tests of RxPermissions.requestPermissions on a bare FragmentActivity, collecting
 * every result it emits into a list. When all permissions are already granted the answer arrives
 * at once and nothing is asked; when one is missing, the test finds the PermissionsFragment under
 * PermissionHelper.TAG and calls dispatchPermissionResults itself in place of the system dialog.
 * The main looper is idled after the request and after the answer, because the emissions only
 * arrive once posted work has run.
 */
package cn.ralvitor.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * RxPermissions: one merged result per request, granted only when every permission is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    @Test
    public void grantedPermissionsAnswerAtOnceWithoutAsking() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(FINE, PHONE);
        List<PermissionResult> results = request(activity);
        assertEquals(1, results.size());
        assertTrue(results.get(0).granted);
        // No permission was requested from the system, so the answer came from the granted state
        // alone.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void oneDeniedPermissionDeniesTheWholeRequest() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(FINE);
        List<PermissionResult> results = request(activity);
        // Only the missing permission is asked for; nothing arrives before the answer.
        assertEquals(0, results.size());
        PermissionsFragment fragment = (PermissionsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PermissionHelper.TAG);
        // The boolean array carries shouldShowRequestPermissionRationale for each permission in
        // the answer.
        fragment.dispatchPermissionResults(new String[]{PHONE},
                new int[]{PackageManager.PERMISSION_DENIED}, new boolean[]{true});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertFalse(results.get(0).granted);
        assertTrue(results.get(0).shouldShowRequestPermissionRationale);
        // The merged result names every requested permission, joined by ", " in request order, not
        // only the one that was denied.
        assertEquals(FINE + ", " + PHONE, results.get(0).name);
    }

    private static List<PermissionResult> request(FragmentActivity activity) {
        List<PermissionResult> results = new ArrayList<>();
        RxPermissions.requestPermissions(activity, results::add, FINE, PHONE);
        // Runs the posted work, so a result already due is in the list when it returns.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }
}
