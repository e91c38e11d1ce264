package cn.lannenia.calendar.festival;

import cn.lannenia.calendar.util.Prefs;

public class SettingsStore {
    public void setHeaderMode(int mode) {
        // Stores one int preference. getHeaderMode returns 0 until it is set.
        Prefs.putInt("0x0019", mode);
    }

    public int getHeaderMode() {
        return Prefs.getInt("0x0019", 0);
    }
}
