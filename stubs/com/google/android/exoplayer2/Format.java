// Stand-in for ExoPlayer's Format (com.google.android.exoplayer2), which no registry serves.
package com.google.android.exoplayer2;

public final class Format {
}
