// Stand-in for ExoPlayer's text.SubtitleDecoderException (com.google.android.exoplayer2), which no registry serves.
package cn.lannenia.calendar.text;

public class SubtitleDecoderException extends Exception {
}
