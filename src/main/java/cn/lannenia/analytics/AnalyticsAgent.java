/*
 * Front end of the analytics pipeline. Every public tracking method funnels into trackEvent, which
 * returns at once when tracking is disabled and otherwise posts an EventTrackTask to the
 * AnalyticsMessages worker thread, so callers never wait on storage or the network. Identity is
 * held in fields backed by a preferences file that loads on a background thread, and the first
 * read of it may wait for that load. The session id, the app timer and the motion tracker are
 * reset by AutoTrackCallbacks, which only runs after enableAutoTrack. Cache size, flush interval
 * and bulk size are read by the queue each time it stores or sends.
 */
package cn.lannenia.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.carrier.ParamUtils;
import cn.lannenia.calendar.exceptions.TrackingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's analytics: events are checked and built on the queue's worker (EventTrackTask), stored
 * in the events table and sent to the server given to init. Until init has run, getInstance and
 * sharedInstance return a shared NoopAnalyticsApi that drops every call.
 */
public class AnalyticsAgent {
    private static final String TAG = "WELI.AnalyticsDataAPI";
    private static final String PREFS_NAME = "cn.lannenia.analytics.AnalyticsAgent";
    private static final String KEY_DISTINCT_ID = "distinct_id";
    private static final String KEY_LOGIN_ID = "login_id";
    /**
     * Event names and property keys: a letter or "_" first, then letters, digits or "_", up to 100.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{0,99}$");
    /**
     * Built through the package-private constructor, so its context, queue and preferences fields
     * stay null; getInstance and sharedInstance return it until init runs.
     */
    private static final AnalyticsAgent NOOP = new NoopAnalyticsApi();
    /**
     * Replaced on each init; reads and writes all go through synchronized static methods, which
     * share the class lock.
     */
    private static AnalyticsAgent sInstance;
    /**
     * Read only while an agent is being constructed, so setChannel must come before init for the
     * channel to reach deviceInfo.
     */
    private static String sChannel;
    /**
     * Static, so every agent instance shares the last location set.
     */
    static Location location;

    Context mContext;
    Map<String, Object> deviceInfo;
    /**
     * addProperties changes the held object in place under this reference's lock; this class never
     * swaps the reference itself.
     */
    final AtomicReference<JSONObject> commonProperties = new AtomicReference<>(new JSONObject());
    /**
     * Empty after clearSession; a fresh UUID is set at construction and whenever the first
     * activity starts.
     */
    final AtomicReference<String> mSessionId = new AtomicReference<>("");
    AnalyticsMessages mMessages;
    MotionTracker motionTracker;
    /**
     * Package-private because AnalyticsMessages reads it both to trigger an immediate flush and to
     * size each POST batch.
     */
    int flushBulkSize = 100;
    /**
     * Written by the worker after each batch the server accepts, in wall-clock milliseconds; 0
     * until the first one.
     */
    long lastFlushTime;
    /**
     * Milliseconds a stored event may wait before a scheduled flush; read when a flush is
     * scheduled.
     */
    private int mFlushInterval = 15 * 1000;
    /**
     * Row limit of the events table; the oldest rows beyond it are deleted after each insert.
     */
    private int mMaxCacheSize = 10000;
    private DebugMode mDebugMode = DebugMode.DEBUG_OFF;
    private boolean mEnableLog;
    private boolean mEnabled = true;
    /**
     * Duplicates are allowed and harmless, since only contains is used on it.
     */
    private final List<Rule> mRules = new ArrayList<>();
    /**
     * Keyed by page name; every access synchronizes on the map itself.
     */
    private final Map<String, DurationTimer> mPageTimers = new HashMap<>();
    /**
     * Null until AutoTrackCallbacks sees the first activity start, so trackAppEvent carries no
     * duration before then.
     */
    private DurationTimer mAppTimer;
    /**
     * Completes once SharedPreferencesLoader has opened the file; getPreferences blocks on it.
     */
    private Future<SharedPreferences> mPreferences;
    private String mLoginId = "";
    /**
     * Null means not yet resolved; getDistinctId fills it from preferences or from a new UUID.
     */
    private String mDistinctId;

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_ON
    }

    /**
     * Auto-tracked app events: APP_START when the first activity starts, APP_END when the last
     * one stops.
     */
    public enum Rule {
        APP_START,
        APP_END
    }

    /**
     * The last location set, sent as the "locate" section of every event.
     */
    public static class Location {
        private final String cityKey;
        private final String latitude;
        private final String longitude;

        Location(String cityKey, String latitude, String longitude) {
            this.cityKey = cityKey;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getCityKey() {
            return cityKey;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    AnalyticsAgent() {
    }

    private AnalyticsAgent(Context context, String serverUrl, DebugMode debugMode) {
        // Keeping the application context lets enableAutoTrack cast it to Application, and it
        // avoids keeping a passed-in activity reachable.
        mContext = context.getApplicationContext();
        mDebugMode = debugMode;
        // Starts the queue's own worker thread, so each agent built adds one thread.
        mMessages = new AnalyticsMessages(this, mContext, serverUrl);
        motionTracker = new MotionTracker(mContext);
        // Returns at once; the file opens on the loader's thread, and PreferenceListener is called
        // there.
        mPreferences = new SharedPreferencesLoader().loadPreferences(mContext, PREFS_NAME, new PreferenceListener(this));
        // Needs mContext set above. The channel is captured here, so a later setChannel does not
        // change this agent.
        deviceInfo = readDeviceInfo();
        // Each agent starts with a session even before any activity callback.
        mSessionId.set(UUID.randomUUID().toString());
    }

    /**
     * Makes the agent that getInstance returns from then on; it sends to serverUrl.
     */
    public static synchronized void init(Context context, String serverUrl, DebugMode debugMode) {
        // Every call builds a fresh agent with its own worker thread and preferences loader;
        // references to a previous agent keep pointing at that agent.
        sInstance = new AnalyticsAgent(context, serverUrl, debugMode);
    }

    public static synchronized AnalyticsAgent getInstance(Context context) {
        // The context argument is not used; the result depends only on whether init has run.
        return sInstance != null ? sInstance : NOOP;
    }

    public static synchronized AnalyticsAgent sharedInstance() {
        return sInstance != null ? sInstance : NOOP;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    private Map<String, Object> readDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("os", "Android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("package", mContext.getPackageName());
        // An unset channel becomes an empty string rather than being left out.
        info.put("channel", sChannel == null ? "" : sChannel);
        try {
            // If the package lookup fails, the map simply has no app_version key.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            info.put("app_version", packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pixel size in the orientation current at construction; the ints are copied into the map,
        // so they are not refreshed on rotation.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        info.put("screen_width", dm.widthPixels);
        info.put("screen_height", dm.heightPixels);
        return info;
    }

    private SharedPreferences getPreferences() {
        try {
            // Blocks the calling thread until the loader finishes. Interruption or a loader
            // failure yields null, and every caller checks for that.
            return mPreferences.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void trackEvent(TrackEvent type, String eventName, JSONObject properties, DurationTimer timer) {
        // The check runs on the caller's thread; tasks posted before setEnabled(false) are already
        // on the worker queue and are not withdrawn here.
        if (!isEnabled()) {
            return;
        }
        mMessages.post(new EventTrackTask(this, type, eventName, properties, timer));
    }

    void assertEventName(String eventName) throws TrackingException {
        // Null and empty names get their own message before the pattern check.
        if (eventName == null || eventName.length() == 0) {
            throw new TrackingException("Event name is empty");
        }
        // For example "page_end" and "_x1" pass, while "1st", "page-end" and any name over 100
        // characters fail.
        if (!KEY_PATTERN.matcher(eventName).matches()) {
            throw new TrackingException("Event name [" + eventName + "] is invalid");
        }
    }

    /**
     * Keys follow the event name rule; values are strings, numbers, booleans or JSON arrays.
     */
    void assertProperties(TrackEvent type, JSONObject properties) throws TrackingException {
        // Having no properties is valid.
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!KEY_PATTERN.matcher(key).matches()) {
                throw new TrackingException("Property key [" + key + "] is invalid");
            }
            Object value = properties.opt(key);
            // JSONObject.NULL and nested JSONObject values fail this check; a JSONArray passes
            // without its elements being checked.
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof JSONArray)) {
                throw new TrackingException("Property [" + key + "] of " + type.getEventType() + " has a value of an unsupported type");
            }
        }
    }

    String getScreenOrientation() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "portrait";
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "landscape";
        }
        // Any orientation other than portrait or landscape maps to an empty string.
        return "";
    }

    String getUserId() {
        return getLoginId();
    }

    boolean isLogEnabled() {
        return mEnableLog;
    }

    public void track(String eventName, JSONObject properties) {
        trackEvent(TrackEvent.TRACK, eventName, properties, null);
    }

    public void trackSignup(String eventName, JSONObject properties) {
        trackEvent(TrackEvent.TRACK_SIGNUP, eventName, properties, null);
    }

    /**
     * An app lifecycle event; it carries the time since the app came to the foreground.
     */
    public void trackAppEvent(String eventName, JSONObject properties) {
        // mAppTimer is read at call time, and it is null until auto tracking sees an activity
        // start.
        trackEvent(TrackEvent.TRACK, eventName, properties, mAppTimer);
    }

    /**
     * A page view of this activity: the properties plus "page", the activity's class name.
     */
    public void trackActivity(Activity activity, JSONObject properties) {
        // A new object is built so that "page" is not added to the caller's object.
        JSONObject pageProperties = new JSONObject();
        try {
            ParamUtils.mergeJSONObject(properties, pageProperties);
            // Put after the merge, so it replaces any "page" key the caller supplied.
            pageProperties.put("page", activity.getClass().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EventType.PAGE_VIEW_START.getEventName(), pageProperties);
    }

    public void trackActivityNow(Activity activity, JSONObject properties) {
        trackActivity(activity, properties);
        // Both the track task and the flush go to the same worker, so the send runs after that
        // task.
        flush();
    }

    public void onPageStart(String pageName) {
        synchronized (mPageTimers) {
            // Starting the same page again replaces its timer, so the duration counts from the
            // latest start.
            mPageTimers.put(pageName, new DurationTimer());
        }
    }

    /**
     * Reports "page_end" with the time since onPageStart of the same page.
     */
    public void onPageEnd(String pageName) {
        DurationTimer timer;
        synchronized (mPageTimers) {
            // Removing the timer means a second onPageEnd for the same page finds none. With no
            // timer, for example without an earlier onPageStart, page_end is still sent, just
            // without a duration.
            timer = mPageTimers.remove(pageName);
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("page", pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent(TrackEvent.TRACK, "page_end", properties, timer);
    }

    public void setLoginIdentity(String loginId, String distinctId, String anchorId) {
        // Null becomes an empty login id.
        mLoginId = loginId == null ? "" : loginId;
        // A null or empty distinct id keeps the current one.
        if (distinctId != null && distinctId.length() > 0) {
            mDistinctId = distinctId;
        }
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // getDistinctId here may generate and store a new id when none is known yet.
            prefs.edit().putString(KEY_LOGIN_ID, mLoginId).putString(KEY_DISTINCT_ID, getDistinctId()).apply();
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("login_id", mLoginId);
            properties.put("distinct_id", getDistinctId());
            properties.put("anchor_id", anchorId == null ? "" : anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Profile messages are posted with an empty event name.
        trackEvent(TrackEvent.PROFILE_SET, "", properties, null);
    }

    public String getDistinctId() {
        // Resolved once per agent and then cached; reset clears the cache so the next call
        // resolves again.
        if (mDistinctId == null) {
            SharedPreferences prefs = getPreferences();
            String distinctId = prefs == null ? null : prefs.getString(KEY_DISTINCT_ID, null);
            if (distinctId == null) {
                // With no stored id, a random UUID becomes the id and is saved when preferences
                // are available, so it survives restarts.
                distinctId = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString(KEY_DISTINCT_ID, distinctId).apply();
                }
            }
            mDistinctId = distinctId;
        }
        return mDistinctId;
    }

    public String getLoginId() {
        return mLoginId;
    }

    public void clearSession() {
        // Sets an empty string, not a new UUID; with auto tracking on, the next first activity
        // start creates a new one.
        mSessionId.set("");
    }

    /**
     * Forgets the login and distinct ids and the session.
     */
    public void reset() {
        mLoginId = "";
        // The stored id is removed too, so the next getDistinctId creates a new id.
        mDistinctId = null;
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().remove(KEY_LOGIN_ID).remove(KEY_DISTINCT_ID).apply();
        }
        clearSession();
    }

    public void setEnabled(boolean enable) {
        mEnabled = enable;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void enableLog(boolean enable) {
        mEnableLog = enable;
    }

    public boolean isDebugMode() {
        // Only DEBUG_OFF counts as off, so in debug mode every stored event triggers a send at
        // once.
        return mDebugMode != DebugMode.DEBUG_OFF;
    }

    public void flush() {
        // Asynchronous; the send runs later on the worker.
        mMessages.flush();
    }

    public void clearQueue() {
        mMessages.clearQueue();
    }

    public int getMaxCacheSize() {
        return mMaxCacheSize;
    }

    public void setMaxCacheSize(int maxSize) {
        // Read on each insert, so a lower limit trims the table when the next event is stored.
        mMaxCacheSize = maxSize;
    }

    public int getFlushInterval() {
        return mFlushInterval;
    }

    public void setFlushInterval(int interval) {
        // Milliseconds; applies to the next flush scheduled, not to one already waiting.
        mFlushInterval = interval;
    }

    public void setFlushBulkSize(int bulkSize) {
        // Also sets the size of each POST batch; with 0, every stored event triggers a flush.
        flushBulkSize = bulkSize;
    }

    public long getLastFlushTime() {
        return lastFlushTime;
    }

    public void addRules(List<Rule> rules) {
        mRules.addAll(rules);
    }

    public boolean isRuleAllowed(Rule rule) {
        return isEnabled() && mRules.contains(rule);
    }

    public boolean isTrackable(Class<?> clazz) {
        // Only the enabled flag and a non-null class are checked, so every activity class passes.
        return isEnabled() && clazz != null;
    }

    /**
     * Adds the rules and follows the app's activities: APP_START / APP_END, a page start and end
     * per resumed activity, and the motion sensor while the app is in the foreground.
     */
    public void enableAutoTrack(List<Rule> rules) {
        addRules(rules);
        // Each call registers another callbacks object, so enabling twice reports every lifecycle
        // event twice.
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new AutoTrackCallbacks());
        }
    }

    public void setLocation(String cityKey, String latitude, String longitude) {
        // Replaces the static location for all agents.
        location = new Location(cityKey, latitude, longitude);
    }

    /**
     * Sets the location and reports it at once.
     */
    public void reportLocation(String cityKey, String latitude, String longitude) {
        setLocation(cityKey, latitude, longitude);
        // The new location is already set before this event's task is posted.
        track("report_location", null);
    }

    /**
     * Properties merged into the device section of every later event.
     */
    public void addProperties(JSONObject properties) {
        synchronized (commonProperties) {
            try {
                // Merges into the held object in place; a merge error is logged and not rethrown.
                ParamUtils.mergeJSONObject(properties, commonProperties.get());
            } catch (JSONException e) {
                Logger.e(e.getMessage());
            }
        }
    }

    private class AutoTrackCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Activities started minus stopped; 0 means no activity is visible.
         */
        private int startedActivities;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only a start from a zero count opens a session. For example, A starts (0 to 1,
            // session opens), B starts (1 to 2), A stops (2 to 1), B stops (1 to 0, app_end).
            if (startedActivities++ == 0) {
                mSessionId.set(UUID.randomUUID().toString());
                mAppTimer = new DurationTimer();
                motionTracker.enable();
                if (isRuleAllowed(Rule.APP_START)) {
                    trackAppEvent("app_start", null);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (isTrackable(activity.getClass())) {
                // The page name is the class name, so two instances of one activity class share
                // one timer.
                onPageStart(activity.getClass().getName());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isTrackable(activity.getClass())) {
                onPageEnd(activity.getClass().getName());
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The positive check keeps the count at 0 when an activity that started before
            // registration stops.
            if (startedActivities > 0 && --startedActivities == 0) {
                motionTracker.disable();
                if (isRuleAllowed(Rule.APP_END)) {
                    trackAppEvent("app_end", null);
                }
                // Runs even when APP_END is not a rule, so going to the background always requests
                // a send of what is queued.
                flush();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
