/*
 * Passes objects between callers through a static map. put stores an object under a generated key,
 * and take returns it and removes it, so each key yields its object at most once.
 */
package cn.lannenia.calendar.common.helper;

import android.util.ArrayMap;

import java.util.Map;

public class TempObjectStore {

  private static final Map<String, Object> objectMap = new ArrayMap<>();

  public static <T> T take(String key) {
    if (key == null) {
      return null;
    }
    Object result = objectMap.get(key);
    objectMap.remove(key);
    return (T) result;
  }

  public static String put(Object object, String tag) {
    // The key is the tag followed by the current milliseconds, so two puts with the same tag in
    // the same millisecond share a key, and the second replaces the first.
    String key = tag + System.currentTimeMillis();
    objectMap.put(key, object);
    return key;
  }
}
