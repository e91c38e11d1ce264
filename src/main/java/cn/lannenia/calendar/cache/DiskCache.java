/*
 * Declares a key-addressed file store. Values are written through a StreamEncoder and read back
 * through a FileDecoder, and putWithMaxAge gives a write an age limit.
 */
package cn.lannenia.calendar.cache;

import cn.lannenia.calendar.decoder.FileDecoder;
import cn.lannenia.calendar.encoder.StreamEncoder;

import java.io.File;
import java.io.IOException;

/**
 * A cache of files under one directory, one file per key.
 */
public interface DiskCache {
    File getFile(String key);

    <V> V get(String key, FileDecoder<V> decoder);

    void close();

    File getDirectory();

    boolean remove(String key);

    <V> boolean put(String key, StreamEncoder<V> encoder, V value) throws IOException;

    <V> boolean putWithMaxAge(String key, StreamEncoder<V> encoder, V value, long maxAge) throws IOException;
}
