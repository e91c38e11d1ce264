// Stand-in for ExoPlayer's metadata.Metadata (com.google.android.exoplayer2), which no registry serves.
package com.google.android.exoplayer2.metadata;

public final class Metadata {
}
