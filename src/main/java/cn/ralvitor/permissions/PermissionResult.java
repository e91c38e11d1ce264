/*
 * Immutable outcome of a permission request: one permission's name, grant and rationale flag, or a
 * single combined result built from a list.
 */
package cn.ralvitor.permissions;

import java.util.List;

/**
 * The outcome for one permission, or for a batch merged into one.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /**
     * Merges a batch: the names joined by ", ", granted only when every one is, rationale when any
     * one asks for it.
     */
    public PermissionResult(List<PermissionResult> results) {
        StringBuilder names = new StringBuilder();
        boolean allGranted = true;
        boolean anyRationale = false;
        // An empty list leaves the starting values, so the result is granted true and rationale
        // false.
        for (PermissionResult result : results) {
            // The separator goes only before the second and later names.
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(result.name);
            // Example: CAMERA granted and LOCATION denied with rationale give name "CAMERA,
            // LOCATION", granted false and rationale true.
            allGranted &= result.granted;
            anyRationale |= result.shouldShowRequestPermissionRationale;
        }
        this.name = names.toString();
        this.granted = allGranted;
        this.shouldShowRequestPermissionRationale = anyRationale;
    }

    @Override
    public String toString() {
        return "PermissionResult{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
