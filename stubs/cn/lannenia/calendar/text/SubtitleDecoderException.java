// Stand-in for ExoPlayer's text.SubtitleDecoderException (com.google.android.exoplayer2);
// ExoPlayer (exoplayer-core 2.14.2) is served, but the app holds this part under its own package.
package cn.lannenia.calendar.text;

public class SubtitleDecoderException extends Exception {
}
