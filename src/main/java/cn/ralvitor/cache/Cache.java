/*
 * Key-value cache contract: typed get, put with or without a time limit, remove by key, and close.
 */
package cn.ralvitor.cache;

public interface Cache {
    void close();

    <V> V get(String key);

    <V> boolean put(String key, V value);

    <V> boolean putTimed(String key, V value, long time);

    boolean remove(String key);
}
