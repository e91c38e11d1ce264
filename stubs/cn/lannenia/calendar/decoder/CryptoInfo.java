// Stand-in for ExoPlayer's decoder.CryptoInfo (com.google.android.exoplayer2), which no registry serves: the
// encryption data of a sample buffer; nothing reads it here.
package cn.lannenia.calendar.decoder;

public final class CryptoInfo {
}
