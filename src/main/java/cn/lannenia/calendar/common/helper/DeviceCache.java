/*
 * Stores string values in a properties file inside the app's files directory, reading the whole
 * file on every get and rewriting it on every put. Both entry points are synchronized on the
 * class, so a put's read-modify-write cannot interleave with another put or get in this process. A
 * missing or unreadable file reads as empty, and a failed write is dropped without notice.
 */
package cn.lannenia.calendar.common.helper;

import cn.lannenia.calendar.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Second store for device values next to Prefs: a small properties file in the files dir. A value
 * that cannot be read is returned as "".
 */
class DeviceCache {

    private static final String FILE_NAME = "device_cache.properties";

    static synchronized String get(String key) {
        return load().getProperty(key, "");
    }

    static synchronized void put(String key, String value) {
        // The whole set is loaded first so that the rewrite keeps every other key.
        Properties properties = load();
        properties.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file())) {
            properties.store(out, null);
        } catch (IOException ignored) {
        }
    }

    private static Properties load() {
        Properties properties = new Properties();
        File file = file();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ignored) {
            }
        }
        return properties;
    }

    private static File file() {
        return new File(AppContextHolder.appContext.getFilesDir(), FILE_NAME);
    }
}
