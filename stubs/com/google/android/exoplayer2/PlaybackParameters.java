// Stand-in for ExoPlayer's PlaybackParameters (com.google.android.exoplayer2), which no registry serves.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
