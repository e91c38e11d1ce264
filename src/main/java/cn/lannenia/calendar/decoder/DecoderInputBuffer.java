package cn.lannenia.calendar.decoder;

import java.nio.ByteBuffer;

/**
 * Holds input for a decoder.
 */
public class DecoderInputBuffer extends DecoderFlags {

    /**
     * Replacement mode in which {@link #data} cannot be replaced.
     */
    public static final int BUFFER_REPLACEMENT_MODE_DISABLED = 0;
    /**
     * Replacement mode that allocates a heap buffer.
     */
    public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;
    /**
     * Replacement mode that allocates a direct buffer.
     */
    public static final int BUFFER_REPLACEMENT_MODE_DIRECT = 2;
    /**
     * Buffer for sample data.
     */
    public ByteBuffer data;
    /**
     * Flag tested by {@link #requiresSecureDecryption()}.
     */
    public static final int BUFFER_FLAG_ENCRYPTED = 1 << 30;
    /**
     * A {@link CryptoInfo} object.
     */
    public final CryptoInfo cryptoInfo = new CryptoInfo();
    /**
     * The buffer's timestamp, in microseconds.
     */
    public long timeUs;
    /**
     * How {@link #data} is replaced when it is too small.
     */
    private final int bufferReplacementMode;

    /**
     * Creates a new instance with the given buffer replacement mode.
     *
     * @param bufferReplacementMode    The buffer replacement mode.
     */
    public DecoderInputBuffer(int bufferReplacementMode) {
        // The mode is not checked, so any value other than NORMAL or DIRECT acts like DISABLED
        // when growing.
        this.bufferReplacementMode = bufferReplacementMode;
    }

    /**
     * Creates a new instance with {@link DecoderInputBuffer#BUFFER_REPLACEMENT_MODE_DISABLED},
     * which is not able to read sample data.
     */
    public static DecoderInputBuffer newNoDataInstance() {
        return new DecoderInputBuffer(BUFFER_REPLACEMENT_MODE_DISABLED);
    }

    /**
     * Creates a buffer to replace {@link DecoderInputBuffer#data}, or throws if the replacement
     * mode does not allow it.
     *
     * @param capacity The capacity of the replacement buffer.
     * @return The replacement buffer.
     */
    private ByteBuffer createReplacementBuffer(int capacity) {
        if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DIRECT) {
            return ByteBuffer.allocateDirect(capacity);
        } else if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_NORMAL) {
            return ByteBuffer.allocate(capacity);
        } else {
            // A buffer that was never allocated reports capacity 0 in the message.
            int currentCapacity = data == null ? 0 : data.capacity();
            throw new IllegalStateException("Buffer too small (" + currentCapacity + " < "
                    + capacity + ")");
        }
    }

    /**
     * Returns whether the {@link #BUFFER_FLAG_ENCRYPTED} flag is set.
     */
    public final boolean requiresSecureDecryption() {
        return hasFlag(BUFFER_FLAG_ENCRYPTED);
    }

    /**
     * Returns whether this buffer has no data and cannot allocate any.
     */
    public final boolean isFlagsOnly() {
        // A NORMAL or DIRECT buffer with null data is not flags-only, because it can still
        // allocate.
        return data == null
                && bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DISABLED;
    }

    @Override
    public void clear() {
        super.clear();
        // Keeps the same ByteBuffer and its capacity, and resets only position and limit.
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Flips {@link #data} in preparation for being queued to a decoder.
     */
    public final void flip() {
        // Throws NullPointerException if data was never allocated.
        data.flip();
    }

    /**
     * Ensures that {@link #data} is large enough to accommodate a write of a given length at its
     * current position.
     * <p>
     * If the capacity of {@link #data} is sufficient this method does nothing. If the
     * capacity is insufficient then an attempt is made to replace {@link #data} with a new {@link
     * ByteBuffer} whose capacity is sufficient. Data up to the current position is copied to the
     * new buffer.
     * </p>
     *
     * @param length The length of the write that must be accommodated, in bytes.
     */
    public void ensureSpaceForWrite(int length) {
        if (data == null) {
            // The first allocation is sized exactly to length, with position 0.
            data = createReplacementBuffer(length);
            return;
        }
        // Check whether the current buffer is sufficient.
        int capacity = data.capacity();
        int position = data.position();
        int requiredCapacity = position + length;
        // Example: capacity 100, position 80 and length 30 need 110, so a 110-byte buffer replaces
        // data and 80 bytes are copied.
        if (capacity >= requiredCapacity) {
            return;
        }
        // Create a larger buffer.
        ByteBuffer newData = createReplacementBuffer(requiredCapacity);
        // Copy data up to the current position from the old buffer to the new one.
        if (position > 0) {
            // Limiting to the old position copies only the written bytes. newData ends at that
            // same position, ready for the next write.
            data.position(0);
            data.limit(position);
            newData.put(data);
        }
        // Replace the buffer.
        data = newData;
    }
}
