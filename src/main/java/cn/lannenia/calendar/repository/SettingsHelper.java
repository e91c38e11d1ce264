/*
 * Reads and sets a stored boolean preference, and starts preloading the current month's calendar
 * data.
 */
package cn.lannenia.calendar.repository;

import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.util.Prefs;

public class SettingsHelper {

    public static boolean isFlagEnabled() {
        return Prefs.getBoolean("0x0014", false);
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public static void setFlagEnabled() {
        Prefs.putBoolean("0x0014", true);
    }

    public void refreshHistory(){
        CalendarDataManager.getInstance().preloadCurrentMonth();
    }
}
