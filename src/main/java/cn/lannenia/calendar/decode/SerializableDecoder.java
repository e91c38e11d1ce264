/*
 * Reads exactly one object. The cast to V is unchecked, so a wrong type fails only where the
 * result is used.
 */
package cn.lannenia.calendar.decode;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a value written by SerializableEncoder.
 */
public class SerializableDecoder<V> {

    public V decode(InputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(in);
        return (V) ois.readObject();
    }
}
