package cn.lannenia.calendar.decoder;

/**
 * A decoder.
 *
 */
public interface Decoder<I, O, E extends Exception> {

    /**
     * Dequeues the next input buffer to be filled, decoded and returned. Returns null if no input
     * buffers are currently available.
     *
     */
    I dequeueInputBuffer() throws E;

    /**
     * Queues an input buffer for decoding.
     *
     */
    void queueInputBuffer(I inputBuffer) throws E;

    /**
     * Dequeues the next decoded output buffer. Returns null if no output buffers are currently
     * available.
     *
     */
    O dequeueOutputBuffer() throws E;

    /**
     * Flushes all remaining decoder input and output.
     */
    void flush();

    /**
     * Releases the decoder. Must be called when the decoder is no longer needed.
     */
    void release();
}
