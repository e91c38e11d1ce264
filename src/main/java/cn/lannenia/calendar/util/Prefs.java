/*
 * Static getters and setters over one private SharedPreferences file; init must run first, since
 * every other method reads the sp field and throws NullPointerException while it is unset.
 */
package cn.lannenia.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, one SharedPreferences file opened by init.
 */
public class Prefs {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is used so the static field keeps no Activity alive.
        sp = context.getApplicationContext().getSharedPreferences("wl_calendar_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, giving
        // no result.
        sp.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
