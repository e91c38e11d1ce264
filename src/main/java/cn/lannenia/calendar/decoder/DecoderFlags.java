package cn.lannenia.calendar.decoder;

/**
 * Properties of decoder buffer.
 */
public abstract class DecoderFlags {

    /* package */ static final int BUFFER_FLAG_END_OF_STREAM = 1 << 31;

    /* package */ static final int BUFFER_FLAG_KEY_FRAME = 1;

    /* package */ static final int BUFFER_FLAG_DECODE_ONLY = 1 << 2;

    private int flags;

    /**
     * Returns whether the {@link #BUFFER_FLAG_END_OF_STREAM} flag is set.
     */
    public final boolean isEndOfStream() {
        // END_OF_STREAM is 1 << 31, the sign bit, so flags becomes negative while it is set.
        return hasFlag(BUFFER_FLAG_END_OF_STREAM);
    }

    /**
     * Returns whether the {@link #BUFFER_FLAG_DECODE_ONLY} flag is set.
     */
    public final boolean isDecodeOnly() {
        return hasFlag(BUFFER_FLAG_DECODE_ONLY);
    }

    /**
     * Returns whether the {@link #BUFFER_FLAG_KEY_FRAME} flag is set.
     */
    public final boolean isKeyFrame() {
        return hasFlag(BUFFER_FLAG_KEY_FRAME);
    }

    /**
     * Clears {@link #flags}.
     */
    public void clear() {
        flags = 0;
    }

    public final void addFlag(int flag) {
        flags |= flag;
    }

    public final void removeFlag(int flag) {
        // Clears only the given bits and leaves all other bits as they are.
        flags &= ~flag;
    }

    protected final boolean hasFlag(int flag) {
        // True only when every bit of flag is set, so a multi-bit mask needs all of its bits.
        return (flags & flag) == flag;
    }

    /**
     * Sets the value of {@link #flags}.
     *
     * @param flags The flags to set.
     */
    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
