/*
 * WriteConverter implements this and closes the stream before returning.
 */
package cn.lannenia.calendar.encoder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a value to be cached into a stream.
 */
public interface StreamEncoder<V> {
    boolean encode(OutputStream out, V value) throws IOException;
}
