// Stand-in for ExoPlayer's analytics.AnalyticsListener (com.google.android.exoplayer2): exoplayer-core 2.14.2 is served but lacks the shrunk callback names that WeVideoView overrides, so the stand-in stays.
// It keeps the callback names of the shrunk library build the app was written against (a, b, c, ...), since
// WeVideoView overrides them by those names; nothing calls them here.
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

import cn.lannenia.calendar.decoder.DecoderCounters;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;

/**
 * Every method here is abstract, so an implementer must override all of them, while the library
 * declares its callbacks as default methods that do nothing; EventTime is empty though the
 * library's carries realtimeMs, timeline and windowIndex, and DecoderCounters comes from the app's
 * own package instead of the library's decoder package.
 */
public interface AnalyticsListener {

    /**
     * The time and place in the timeline at which an event happened.
     */
    final class EventTime {
    }

    void a(EventTime eventTime, boolean playWhenReady, int playbackState);
    void a(EventTime eventTime, ExoPlaybackException error);
    void a(EventTime eventTime);
    void a(EventTime eventTime, Exception error);
    void a(EventTime eventTime, boolean shuffleModeEnabled);
    void a(EventTime eventTime, int reason);
    void b(EventTime eventTime, int state);
    void c(EventTime eventTime, int repeatMode);
    void a(EventTime eventTime, PlaybackParameters playbackParams);
    void d(EventTime eventTime);
    void e(EventTime eventTime);
    void a(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData);
    void b(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData);
    void c(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData);
    void a(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled);
    void a(EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData);
    void b(EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData);
    void d(EventTime eventTime, int windowIndex);
    void a(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
    void a(EventTime eventTime, int type, Format format);
    void a(EventTime eventTime, int type, String decoderName, long initializationDurationMs);
    void a(EventTime eventTime, Surface surface);
    void a(EventTime eventTime, int droppedFrames, long elapsedMs);
    void a(EventTime eventTime, int type, long bytesTransferred, long elapsedMs);
    void i(EventTime eventTime);
    void f(EventTime eventTime);
    void g(EventTime eventTime);
    void a(EventTime eventTime, Metadata metadata);
    void a(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    void h(EventTime eventTime);
    void b(EventTime eventTime);
    void a(EventTime eventTime, int trackType, DecoderCounters decoderCounters);
    void b(EventTime eventTime, int trackType, DecoderCounters decoderCounters);
    void b(EventTime eventTime, int windowIndex, long bitrateEstimate, long elapsedMs);
    void c(EventTime eventTime);
}
