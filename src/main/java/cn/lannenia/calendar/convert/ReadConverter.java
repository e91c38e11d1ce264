/*
 * Bridges FileDecoder to SerializableDecoder: opens the file, hands the stream to the decoder and
 * closes the stream on every path.
 */
package cn.lannenia.calendar.convert;

import cn.lannenia.calendar.decode.SerializableDecoder;
import cn.lannenia.calendar.decoder.FileDecoder;
import cn.lannenia.calendar.util.CacheLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Opens a cache file and decodes it; any failure gives null.
 */
public class ReadConverter<V> implements FileDecoder<V> {
    private final SerializableDecoder<V> decoder;

    public ReadConverter(SerializableDecoder<V> decoder) {
        this.decoder = decoder;
    }

    @Override
    public V decode(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return decoder.decode(in);
        } catch (Exception e) {
            CacheLog.e(e.getMessage());
            return null;
        }
    }
}
