package cn.lannenia.calendar.festival;

import cn.lannenia.calendar.util.Prefs;

public class SettingsStore {
    public void setValue(int value) {
        // Stores one int preference. getValue returns 0 until it is set.
        Prefs.putInt("0x0019", value);
    }

    public int getValue() {
        return Prefs.getInt("0x0019", 0);
    }
}
