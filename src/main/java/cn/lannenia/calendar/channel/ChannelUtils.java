/*
 * Looks up this app's own ApplicationInfo with meta-data through the package manager and reads one
 * key from it; a missing bundle, a missing key or a failed package lookup all end in null.
 */
package cn.lannenia.calendar.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The install channel from the UMENG_CHANNEL meta-data; null when unset.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                // String.valueOf keeps non-string meta-data usable, so a numeric value such as 100
                // comes back as "100".
                return channel == null ? null : String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
