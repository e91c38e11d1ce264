/*
 * Callback contract through which ExoPlayer Metadata objects reach a listener.
 */
package cn.lannenia.calendar.listener;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataListener {

    void onMetadata(Metadata metadata);

}
