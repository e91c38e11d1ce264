package cn.lannenia.calendar.decoder;

/**
 * Output buffer decoded by a {@link Decoder}.
 */
public abstract class OutputBuffer extends DecoderFlags {

    /**
     * The buffer's timestamp, in microseconds.
     */
    public long timeUs;

    /**
     * Number of output buffers skipped since the last output buffer returned from {@link
     * Decoder#dequeueOutputBuffer()}.
     */
    public int skippedOutputBufferCount;

    /**
     * Releases the buffer.
     */
    public abstract void release();
}
