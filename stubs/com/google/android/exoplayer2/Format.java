// Stand-in for ExoPlayer's Format (com.google.android.exoplayer2): exoplayer-core 2.14.2 is served but lacks the shrunk callback names that WeVideoView overrides, so the stand-in stays.
package com.google.android.exoplayer2;

/**
 * Empty; the library's Format holds fields such as width and bitrate.
 */
public final class Format {
}
