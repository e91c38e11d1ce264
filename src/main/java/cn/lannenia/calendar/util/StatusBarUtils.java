/*
 * Sets how the status bar looks, with each method choosing its behavior by the running SDK level.
 * It can tint the bar with a color through StatusBarColorHelper, or make it transparent so the
 * page draws underneath. It can also read the bar's height from the system resources so that
 * layouts can pad for it.
 */
package cn.lannenia.calendar.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.baselib.R;
import cn.ralvitor.statusbar.StatusBarColorHelper;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, @ColorInt int color, boolean isFull) {

        // On M and later the caller's color is used as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarColorHelper.setColor(activity, color, isFull);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上、6.0以下版本默认设置成 50%透明度
            int newColor = ContextCompat.getColor(activity, R.color.color_50_333333);
            // Between Lollipop and M the color argument is ignored in favor of the resource color,
            // and below Lollipop nothing changes.
            StatusBarColorHelper.setColor(activity, newColor, isFull);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The layout flags let content extend under the status bar while the bar itself is
            // drawn transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // On KitKat there is no setStatusBarColor, so the translucent-status flag is the only
            // option. Below KitKat the window is left as it is.
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Lays the page out under a transparent status bar, as setTransparentStatusBar.
     */
    public static void applyStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    /**
     * The system status bar height in px; 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        // The identifier is looked up at runtime from the framework's own resources, so a value of
        // 0 means the dimension was not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

}
