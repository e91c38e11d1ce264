/*
 * Implemented by ReadConverter, which returns null whenever the file cannot be decoded.
 */
package cn.lannenia.calendar.decoder;

import java.io.File;

/**
 * Reads a cached value back from its file.
 */
public interface FileDecoder<V> {
    V decode(File file);
}
