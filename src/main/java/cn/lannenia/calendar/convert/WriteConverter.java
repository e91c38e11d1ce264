/*
 * Adapts SerializableEncoder to StreamEncoder and takes ownership of the stream it is given, which
 * is always closed before encode returns.
 */
package cn.lannenia.calendar.convert;

import cn.lannenia.calendar.encode.SerializableEncoder;
import cn.lannenia.calendar.encoder.StreamEncoder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a value into the stream and closes it, so the cache can rename the written file.
 */
public class WriteConverter<V> implements StreamEncoder<V> {
    private final SerializableEncoder<V> encoder;

    public WriteConverter(SerializableEncoder<V> encoder) {
        this.encoder = encoder;
    }

    @Override
    public boolean encode(OutputStream out, V value) throws IOException {
        try {
            boolean ok = encoder.encode(out, value);
            out.flush();
            return ok;
        } finally {
            out.close();
        }
    }
}
