/*
 * Writes one object and flushes it, leaving the stream open for the caller to close.
 */
package cn.lannenia.calendar.encode;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a Serializable value with Java serialization.
 */
public class SerializableEncoder<V> {

    public boolean encode(OutputStream out, V value) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(value);
        oos.flush();
        // Never false; failures arrive as IOException instead.
        return true;
    }
}
