// Stand-in for ExoPlayer's decoder.CryptoInfo (com.google.android.exoplayer2);
// ExoPlayer (exoplayer-core 2.14.2) is served, but the app holds this part under its own package: the
// encryption data of a sample buffer; nothing reads it here.
package cn.lannenia.calendar.decoder;

/**
 * Empty here; ExoPlayer's CryptoInfo holds an encrypted sample's key, IV, mode and subsample
 * sizes.
 */
public final class CryptoInfo {
}
