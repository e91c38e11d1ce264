/*
 * A process-wide singleton that holds the application Context as a static field, along with an
 * optional database, the channel, the start count, the app icon and a flag. After init registers
 * lifecycle callbacks, it counts started activities. When the count drops to zero it stamps the
 * background time. When an activity starts from a count of zero more than five minutes after that
 * stamp, it launches MainActivity and clears the stamp. init must run before anything that reads
 * appContext or database.
 */
package cn.lannenia.calendar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.common.helper.DeviceInfo;
import cn.lannenia.calendar.common.utils.FileUtils;
import cn.lannenia.calendar.config.Constants;
import cn.lannenia.calendar.data.AppDatabase;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.util.Prefs;

public class AppContextHolder {
    private static AppContextHolder sInstance;

    public static Context appContext;
    public AppDatabase database;

    private String channel;
    private int startCount;
    private Drawable appIcon;
    private boolean cachedFlag;

    private boolean inForeground = false;
    private int activityCount = 0;
    private long backgroundTime = 0L;

    /**
     * The instance is created lazily on first call. The second null check inside the synchronized
     * block stops a thread that waited on the lock from building a second instance.
     */
    public static AppContextHolder getInstance() {
        if (AppContextHolder.sInstance == null) {
            synchronized (AppContextHolder.class) {
                if (AppContextHolder.sInstance == null) {
                    AppContextHolder.sInstance = new AppContextHolder();
                }
            }
        }
        return AppContextHolder.sInstance;
    }

    /**
     * The database is built only if the database file already exists under DATA_DIR. Otherwise the
     * field stays null, so callers must handle null. It uses the static appContext, which must
     * already be set.
     */
    public void initDatabase() {
        if (FileUtils.getFile(Constants.DATA_DIR + "etouch_ecalendar.db").exists()) {
            this.database = AppDatabase.buildDatabase(AppContextHolder.appContext);
        }
    }

    public String getChannel() {
        return channel;
    }

    public int getStartCount() {
        return startCount;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public boolean isCachedFlag() {
        return cachedFlag;
    }

    /**
     * A stamp of 0 means there is no background period, so the result is false. Example:
     * backgrounded at 1,000,000 ms and checked at 1,300,001 gives a gap of 300,001, which is more
     * than 300,000, so the result is true. Exactly 300,000 gives false.
     */
    public boolean isSessionExpired() {
        if (this.backgroundTime != 0L) {
            return System.currentTimeMillis() - this.backgroundTime > 5 * 60 * 1000;
        }
        return false;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCachedFlag(boolean cachedFlag) {
        this.cachedFlag = cachedFlag;
    }

    public void setBackgroundTime(long backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * Besides the field, the count is written to Prefs under its key, so it persists across
     * launches.
     */
    public void setStartCount(int startCount) {
        this.startCount = startCount;
        Prefs.putInt("0x0024", startCount);
        Logger.d("Current app start times is [" + startCount + "]");
    }

    /**
     * Order matters here: appContext is assigned before initDatabase, which passes it to
     * buildDatabase.
     */
    public void init(WlCalendarApplication application, Context appContext) {
        AppContextHolder.appContext = appContext;
        this.initDatabase();
        DeviceInfo.setInitialized(false);
        AppPreferences.init(appContext);

        // 注册Activity声明周期监听
        application.registerActivityLifecycleCallbacks(new SwitchBackgroundCallbacks());
    }

    /**
     * A non-static inner class, so it can update the enclosing singleton's activityCount and
     * inForeground directly.
     */
    private class SwitchBackgroundCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count of zero before the increment means no activity was started, so this start
            // brings the app to the foreground.
            if (activityCount == 0) {
                Logger.d("SwitchBackgroundCallbacks, >>>>>>>>>>App切换到前台");
                inForeground = true;
                // Back from a long stay in the background: restart from the main screen
                if (isSessionExpired() && activity != null) {
                    try {
                        Intent intent = new Intent(activity, MainActivity.class);
                        // NEW_TASK is needed because the launch goes through the application
                        // Context rather than an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContextHolder.appContext.startActivity(intent);
                        // Clearing the stamp stops later foreground returns from relaunching until
                        // the app is backgrounded again. If startActivity throws, this reset is
                        // skipped and the message is only logged.
                        AppContextHolder.getInstance().setBackgroundTime(0);
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
            }

            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count is decremented before the check, so reaching zero means the last started
            // activity has stopped.
            activityCount--;
            if (activityCount == 0) {
                Logger.d("SwitchBackgroundCallbacks, >>>>>>>>>>App切换到后台");
                inForeground = false;
                AppContextHolder.getInstance().setBackgroundTime(System.currentTimeMillis());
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
