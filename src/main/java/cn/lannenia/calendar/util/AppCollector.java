/*
 * Keeps the Application for screen size lookups and converts dp to pixels. init must run before
 * either screen size getter, because both read the stored application.
 */
package cn.lannenia.calendar.util;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holds the application for screen metrics.
 */
public class AppCollector {

    private static final AppCollector INSTANCE = new AppCollector();

    private Application application;

    public static AppCollector getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        this.application = app;
    }

    public int getScreenWidth() {
        return application.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return application.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10
        // dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        // Gives the same result as dp2px, as does toPixels.
        return dp2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dp2px(context, dp);
    }
}
