// Stand-in for ExoPlayer's ExoPlaybackException (com.google.android.exoplayer2), which no registry serves.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
