package cn.lannenia.calendar.cache3;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that does nothing and does no I/O.
 */
final class NullOutputStream extends OutputStream {

    /**
     * Every byte is discarded; the inherited array writes route through here too.
     */
    @Override
    public void write(int b) throws IOException {
    }
}
