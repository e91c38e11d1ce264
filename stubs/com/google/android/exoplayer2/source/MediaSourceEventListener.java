// Stand-in for ExoPlayer's source.MediaSourceEventListener (com.google.android.exoplayer2), which no registry
// serves: only its two nested data classes are used.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {

    final class LoadEventInfo {
    }

    final class MediaLoadData {
    }
}
