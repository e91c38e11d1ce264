// Stand-in for ExoPlayer's text.SimpleSubtitleDecoder (com.google.android.exoplayer2), which no registry serves:
// only the subclass hook; no decode thread or buffers.
package cn.lannenia.calendar.text;

public abstract class SimpleSubtitleDecoder {

    protected SimpleSubtitleDecoder(String name) {
    }

    /**
     * Decodes size bytes of data into a subtitle; reset is true after a flush.
     */
    protected abstract Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException;
}
