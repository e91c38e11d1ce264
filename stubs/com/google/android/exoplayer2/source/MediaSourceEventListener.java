// Stand-in for ExoPlayer's source.MediaSourceEventListener (com.google.android.exoplayer2): exoplayer-core 2.14.2 is served but lacks the shrunk callback names that WeVideoView overrides, so the stand-in stays;
// only its two nested data classes are used.
package com.google.android.exoplayer2.source;

/**
 * Declares no load callbacks, and its data classes hold no fields, unlike ExoPlayer's.
 */
public interface MediaSourceEventListener {

    final class LoadEventInfo {
    }

    final class MediaLoadData {
    }
}
