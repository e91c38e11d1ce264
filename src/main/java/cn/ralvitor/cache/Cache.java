package cn.ralvitor.cache;

/**
 * Values are untyped; get returns whatever type the caller's assignment infers, unchecked.
 */
public interface Cache {
    void close();

    <V> V get(String str);

    <V> boolean put(String str, V v);

    <V> boolean putTimed(String str, V v, long j);

    boolean remove(String str);
}
