// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves: a no-op.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /**
     * Ignores the mode, which Umeng's agent applies.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
