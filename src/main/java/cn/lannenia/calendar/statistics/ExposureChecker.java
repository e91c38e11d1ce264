/*
 * Walks a view tree and asks each visible ad layout to check whether it is exposed between the
 * given screen top and bottom. It also owns the static map of last report times that both layout
 * classes read and write in shouldReport, so repeated exposures of the same key are throttled
 * across all layouts.
 */
package cn.lannenia.calendar.statistics;

import android.view.View;
import android.view.ViewGroup;

import java.util.Hashtable;

public class ExposureChecker {
    /**
     * Keyed by the layouts' report keys, with the System.currentTimeMillis() of the last accepted
     * report as the value; created lazily on first access.
     */
    private static Hashtable<String, Long> lastReportTimes;

    public static Hashtable<String, Long> getLastReportTimes() {
        if (lastReportTimes == null) {
            lastReportTimes = new Hashtable<>();
        }
        return lastReportTimes;
    }

    public synchronized static void checkExposure(ViewGroup parent, int screenTop, int screenBottom) {
        if (parent == null) {
            return;
        }
        try {
            // A visible WeAdConstraintLayout is checked and its subtree is not walked. A
            // WeAdLinearLayout is checked and its children are still visited.
            if (parent instanceof WeAdConstraintLayout && parent.getVisibility() == View.VISIBLE) {
                WeAdConstraintLayout layout = (WeAdConstraintLayout) parent;
                layout.checkExposure(screenTop, screenBottom);
                return;
            }
            if (parent instanceof WeAdLinearLayout && parent.getVisibility() == View.VISIBLE) {
                WeAdLinearLayout layout = (WeAdLinearLayout) parent;
                layout.checkExposure(screenTop, screenBottom);
            }
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Invisible children are skipped along with their subtrees, and children that are
                // not ViewGroups are ignored.
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (child instanceof ViewGroup) {
                    // 跳过 tag 为 "none" 的布局
                    if (child.getTag() != null && child.getTag() instanceof String && ((String) child.getTag()).equals("none")) {
                        continue;
                    }
                    if (child instanceof WeAdConstraintLayout) {
                        WeAdConstraintLayout layout = (WeAdConstraintLayout) child;
                        layout.checkExposure(screenTop, screenBottom);
                        continue;
                    }
                    checkExposure((ViewGroup) child, screenTop, screenBottom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
