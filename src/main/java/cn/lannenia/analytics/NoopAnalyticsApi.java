/*
 * Implements each AnalyticsAgent method shown here as a no-op that keeps no state. Tracking,
 * session, flush and identity calls do nothing, and getters return fixed values, so callers can
 * hold this agent where a working one is expected.
 */
package cn.lannenia.analytics;

import android.app.Activity;

import java.util.List;

import org.json.JSONObject;

public class NoopAnalyticsApi extends AnalyticsAgent {
    @Override
    public void clearSession() {
    }

    @Override
    public void onPageStart(String pageName) {
    }

    @Override
    public void onPageEnd(String pageName) {
    }

    @Override
    public void setEnabled(boolean enable) {
    }

    @Override
    public boolean isRuleAllowed(Rule rule) {
        // Permits every rule, so rule checks never block a caller even though nothing is recorded.
        return true;
    }

    @Override
    public void trackActivity(Activity activity, JSONObject properties) {
    }

    @Override
    public void track(String eventName, JSONObject properties) {
    }

    @Override
    public void trackSignup(String eventName, JSONObject properties) {
    }

    @Override
    public void trackAppEvent(String eventName, JSONObject properties) {
    }

    @Override
    public void setLoginIdentity(String loginId, String distinctId, String anchorId) {
    }

    @Override
    public void enableLog(boolean enable) {
    }

    @Override
    public boolean isTrackable(Class<?> clazz) {
        // Reports every class as trackable, although later track calls are ignored anyway.
        return true;
    }

    @Override
    public void flush() {
    }

    @Override
    public void clearQueue() {
    }

    @Override
    public int getMaxCacheSize() {
        // This zero, like the flush interval below, is fixed and ignores the setters.
        return 0;
    }

    @Override
    public int getFlushInterval() {
        return 0;
    }

    @Override
    public void addRules(List<Rule> rules) {
    }

    @Override
    public String getDistinctId() {
        // Returns null rather than the empty string that getLoginId gives, so callers must
        // null-check the distinct id.
        return null;
    }

    @Override
    public String getLoginId() {
        return "";
    }

    @Override
    public long getLastFlushTime() {
        return 0L;
    }

    @Override
    public void setFlushInterval(int interval) {
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public void setMaxCacheSize(int maxSize) {
    }

    @Override
    public boolean isEnabled() {
        // Stays false even after setEnabled(true), since setEnabled stores nothing.
        return false;
    }

    @Override
    public void reset() {
    }
}
