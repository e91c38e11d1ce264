// Stand-in for ExoPlayer's source.TrackGroupArray (com.google.android.exoplayer2), which no registry serves.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
