/*
 * Sets the window's status bar colour and system UI flags in one call, with isLight choosing the
 * icon shade from the colour's brightness; below Android 5 it returns without changing anything.
 */
package cn.ralvitor.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar. isFull lays the content out under the bar; a light colour gets dark
 * status icons.
 */
public class StatusBarColorHelper {

    public static void setColor(Activity activity, int color, boolean isFull) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be off and system bar backgrounds on for setStatusBarColor to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Starts from the current flags, so layout flags set by an earlier isFull call stay set
        // even when isFull is now false.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (isFull) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // Light status bar icons exist only from Android 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    private static boolean isLight(int color) {
        // The unsigned shift gives alpha in 0 to 255 even for opaque colours, whose int value is
        // negative.
        int alpha = color >>> 24;
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        // Alpha must exceed 0x80 and the weighted brightness must exceed 186: white gives 255 and
        // counts as light, while opaque red gives 76 and does not.
        return alpha > 0x80 && (r * 299 + g * 587 + b * 114) / 1000 > 186;
    }
}
