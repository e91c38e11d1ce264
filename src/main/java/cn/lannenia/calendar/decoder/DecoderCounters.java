package cn.lannenia.calendar.decoder;

/**
 * Decoder event counts.
 */
public final class DecoderCounters {

    /**
     * These are plain public ints with no locking. Readers on another thread should call
     * ensureUpdated first.
     */
    public int skippedOutputBufferCount;

    public int decoderInitCount;

    public int decoderReleaseCount;

    public int queuedInputBufferCount;

    public int skippedInputBufferCount;

    public int renderedOutputBufferCount;

    public int droppedBufferCount;

    public int droppedInputBufferCount;

    public int maxConsecutiveDroppedInputBufferCount;

    /**
     * Should be called to ensure counter values are made visible across threads.
     */
    public synchronized void ensureUpdated() {
        // Do nothing. Calling this method ensures changes made to the counters are made visible.
    }
}
