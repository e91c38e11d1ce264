/*
 * Gives the app one device id: the first getDeviceId call reads it from Prefs or, when it is
 * absent, makes a random UUID without dashes (32 hex characters) and saves it. Later calls return
 * the static copy, and Prefs.init must have run first.
 */
package cn.ralvitor.device;

import android.content.Context;

import cn.lannenia.calendar.util.Prefs;

import java.util.UUID;

/**
 * Device id: made once, kept in Prefs and handed back through the callback.
 */
public class DeviceIdHelper {

    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    public static void init(Context context, String channel, Callback callback) {
        deviceId = getDeviceId();
        // The callback may be null; when it is present it gets the id at once, on the calling
        // thread.
        if (callback != null) {
            callback.onDeviceId(deviceId);
        }
    }

    public static String getDeviceId() {
        if (deviceId == null) {
            String saved = Prefs.getString(KEY_DEVICE_ID, "");
            if (saved.length() == 0) {
                saved = UUID.randomUUID().toString().replace("-", "");
                Prefs.putString(KEY_DEVICE_ID, saved);
            }
            deviceId = saved;
        }
        return deviceId;
    }

    public interface Callback {
        void onDeviceId(String deviceId);
    }
}
