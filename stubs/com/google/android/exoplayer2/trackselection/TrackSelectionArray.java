// Stand-in for ExoPlayer's trackselection.TrackSelectionArray (com.google.android.exoplayer2), which no registry serves.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
