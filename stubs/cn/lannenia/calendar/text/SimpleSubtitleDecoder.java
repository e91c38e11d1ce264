// Stand-in for ExoPlayer's text.SimpleSubtitleDecoder (com.google.android.exoplayer2);
// ExoPlayer (exoplayer-core 2.14.2) is served, but the app holds this part under its own package:
// only the subclass hook; no decode thread or buffers.
package cn.lannenia.calendar.text;

public abstract class SimpleSubtitleDecoder {

    /**
     * The name is unused here; ExoPlayer's constructor allocates buffers and starts a decode
     * thread.
     */
    protected SimpleSubtitleDecoder(String name) {
    }

    /**
     * Decodes size bytes of data into a subtitle; reset is true after a flush.
     */
    protected abstract Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException;
}
