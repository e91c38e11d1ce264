/*
 * Reports root access by looking for an su file at a fixed list of paths.
 */
package cn.lannenia.calendar.util;

import java.io.File;

public class RootChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    /**
     * True when an su binary is present.
     */
    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            // Only existence is checked; the first path found ends the loop.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
