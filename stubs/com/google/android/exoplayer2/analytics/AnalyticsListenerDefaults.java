// Stand-in for the static companion that desugaring makes for the default methods of ExoPlayer's
// AnalyticsListener (com.google.android.exoplayer2): exoplayer-core 2.14.2 is served but lacks the shrunk callback names that WeVideoView overrides, so the stand-in stays. The defaults do nothing.
package com.google.android.exoplayer2.analytics;

import cn.lannenia.calendar.decoder.DecoderCounters;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;

public final class AnalyticsListenerDefaults {

    public static void h(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception error) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
    }

    public static void b(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int reason) {
    }

    public static void c(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int state) {
    }

    public static void d(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int repeatMode) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParams) {
    }

    public static void f(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void b(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    public static void c(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    public static void b(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int windowIndex) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int type, Format format) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int type, String decoderName, long initializationDurationMs) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
    }

    public static void b(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int type, long bytesTransferred, long elapsedMs) {
    }

    public static void g(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void e(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void i(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Metadata metadata) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    public static void c(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void d(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void b(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int windowIndex, long bitrateEstimate, long elapsedMs) {
    }

    public static void b(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }
}
