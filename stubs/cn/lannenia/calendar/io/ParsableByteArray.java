// Stand-in for ExoPlayer's util.ParsableByteArray (com.google.android.exoplayer2);
// ExoPlayer (exoplayer-core 2.14.2) is served, but the app holds this part under its own package.
// Working: a byte array read big-endian from a position up to a limit.
package cn.lannenia.calendar.io;

public final class ParsableByteArray {

    public byte[] data;

    private int position;
    private int limit;

    public ParsableByteArray() {
        data = new byte[0];
    }

    /**
     * Makes the array hold limit bytes from position 0, growing it when it is too small.
     */
    public void reset(int limit) {
        reset(data.length < limit ? new byte[limit] : data, limit);
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int limit() {
        return limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // No range check here; ExoPlayer's setPosition throws IllegalArgumentException unless 0 ≤
        // position ≤ limit, so skipBytes past the limit passes silently in this stub.
        this.position = position;
    }

    public void skipBytes(int bytes) {
        setPosition(position + bytes);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int peekUnsignedByte() {
        return data[position] & 0xFF;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readUnsignedInt24() {
        return (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }
}
