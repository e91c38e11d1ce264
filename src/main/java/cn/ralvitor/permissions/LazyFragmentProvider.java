/*
 * Hands out the permissions fragment, looking it up or creating it only on the first get and
 * returning the same cached instance afterwards.
 */
package cn.ralvitor.permissions;

import android.support.v4.app.FragmentManager;

class LazyFragmentProvider implements PermissionHelper.Provider<PermissionsFragment> {
    final PermissionHelper helper;
    final FragmentManager fragmentManager;
    private PermissionsFragment cachedFragment;

    LazyFragmentProvider(PermissionHelper helper, FragmentManager fragmentManager) {
        this.helper = helper;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public synchronized PermissionsFragment get() {
        // The check and assignment sit under the method's lock, so two threads calling get
        // together still trigger a single findOrCreateFragment.
        if (cachedFragment == null) {
            cachedFragment = helper.findOrCreateFragment(fragmentManager);
        }
        return cachedFragment;
    }
}
