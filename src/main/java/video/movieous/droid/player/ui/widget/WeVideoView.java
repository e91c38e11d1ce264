/*
 * Wraps the base VideoView with an int play-state machine (the PLAY_STATE_* constants), a 50 ms
 * progress polling loop on a Handler, and three optional listener callbacks. init registers this
 * view as its own analytics and prepared listener, so player events arrive in the overrides below.
 * Those overrides, like pause, start and stop, re-post their work to the UI thread through the
 * Context cast to Activity, so the view must be built with an Activity context or those calls
 * throw ClassCastException. Every state change goes through setPlayState, which stores it and
 * forwards it to videoControls when present. setVideoPath remembers the path so that replay can
 * reload it after a playback error.
 */
package video.movieous.droid.player.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import cn.lannenia.calendar.decoder.DecoderCounters;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListenerDefaults;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;

import video.movieous.droid.player.listener.OnCompletionListener;
import video.movieous.droid.player.listener.OnPreparedListener;

/**
 * VideoView for 封装播放状态
 */
public class WeVideoView extends VideoView implements OnPreparedListener, OnCompletionListener, AnalyticsListener {
    /**
     * Set by the error callback; like every state below it reaches the controls as a plain int
     * through setPlayState.
     */
    public static final int PLAY_STATE_ERROR = -1;

    private static final String TAG = "VideoView";

    /**
     * Kept only to be cast to Activity for runOnUiThread.
     */
    private Context mContext;
    /**
     * Created once and reused, so each tick re-posts the same Runnable and
     * removeCallbacksAndMessages can drop the whole chain.
     */
    private Runnable progressTask;

    /**
     * Incremented on every playback error and reset nowhere in this class, so the count spans the
     * view's whole life.
     */
    private int replayCount;
    public static final int PLAY_STATE_IDLE = 0;
    public static final int PLAY_STATE_BUFFERING_PREPARE = 1;
    public static final int PLAY_STATE_BUFFERING_PLAY = 2;
    public static final int PLAY_STATE_PLAYING = 3;
    public static final int PLAY_STATE_PAUSE = 4;
    public static final int PLAY_STATE_COMPLETE = 5;
    public static final int PLAY_STATE_BUFFERING_PAUSE = 6;
    /**
     * Starts IDLE; release relies on this to skip the base release when nothing was ever loaded.
     */
    private int playState = PLAY_STATE_IDLE;

    /**
     * Created in init with new Handler(), so it is bound to the Looper of the thread that
     * constructed the view; it carries the progress loop.
     */
    private Handler handler;

    /**
     * Set once the polled position passes 3000 ms, and cleared again when the position moves
     * backward.
     */
    private boolean positionReached;
    private long mCurrentPosition;

    private String videoPath;

    protected boolean isIdle() {
        return this.playState == PLAY_STATE_IDLE;
    }

    public WeVideoView(Context context) {
        this(context, null);
    }

    public WeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is stored before init so that later UI-thread posts can use it.
     */
    public WeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        setAnalyticsListener(this);
        // The player is not released automatically on detach, so the owner releases it explicitly
        // through release().
        setReleaseOnDetachFromWindow(false);
        setOnPreparedListener(this);
        // Clears any touch listener set on this view.
        setOnTouchListener(null);
        handler = new Handler();
    }

    /**
     * Each call posts one updateProgress after 50 ms, and updateProgress calls back here, so the
     * loop repeats until the handler's messages are removed.
     */
    private void scheduleProgressUpdate() {
        if(this.progressTask == null) {
            this.progressTask = () -> updateProgress();
        }
        handler.postDelayed(this.progressTask, 50L);
    }

    private void setPlayState(int state){
        this.playState = state;
        if(videoControls != null){
            videoControls.setPlayState(state);
        }
    }

    /**
     * One polling tick: it reads the position, detects backward jumps, pushes progress to the
     * controls, and reschedules itself.
     */
    private void updateProgress() {
        long cur = (int) getCurrentPosition();
        // A backward move, e.g. from 5000 to 1000 ms after a seek or replay, clears the flag so
        // the 3000 ms threshold can be crossed again.
        if(cur < this.mCurrentPosition) {
            this.positionReached = false;
        }

        this.mCurrentPosition = cur;
        if(videoControls != null){
            videoControls.setProgress(this.mCurrentPosition, getBufferPercentage());
        }

        // The next tick is rescheduled before the threshold check, so the loop continues whatever
        // the position.
        this.scheduleProgressUpdate();
        // E.g. at 3050 ms with the flag false it turns true, and later ticks leave it until a
        // backward jump.
        if(this.mCurrentPosition > 3000L && !this.positionReached) {
            this.positionReached = true;
        }

    }

    @Override
    public void pausePlayback(boolean reset) {
        super.pausePlayback(reset);
        ((Activity)mContext).runOnUiThread(() -> {
            if(videoPlayListener != null){
                videoPlayListener.onPause();
            }
            setPlayState(PLAY_STATE_PAUSE);
        });

    }

    @Override
    public void pause() {
        pausePlayback(false);
    }

    @Override
    public void release() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!isIdle()) {
            setPlayState(PLAY_STATE_IDLE);
            super.release();
        }
    }

    /**
     * Reloads the last path and starts it; it does nothing if no path was ever set.
     */
    public void replay(){
        if(videoPath != null){
            setVideoPath(videoPath);
            start();
        }
    }

    @Override
    public boolean restart() {
        ((Activity)mContext).runOnUiThread(() -> {
            if(videoPlayListener != null){
                videoPlayListener.onStart();
            }
            handler.post(() -> {
                scheduleProgressUpdate();
            });
        });
        return super.restart();
    }

    @Override
    public void seekTo(long msec) {
        super.seekTo(msec);
    }

    public void setPlayErrorListener(PlayErrorListener playErrorListener) {
        this.playErrorListener = playErrorListener;
    }

    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        super.setRepeatMode(repeatMode);
        if(repeatMode == 0){
            setOnCompletionListener(this);
        } else {
            setOnCompletionListener(null);
        }
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        setPlayState(PLAY_STATE_BUFFERING_PREPARE);
        videoPath = path;
    }

    @Override
    public void start() {
        super.start();
        ((Activity)mContext).runOnUiThread(() -> {
            if(videoPlayListener != null){
                videoPlayListener.onStart();
            }
            setPlayState(PLAY_STATE_PLAYING);
            // This drops any earlier loop, so repeated start calls keep a single polling chain,
            // whose first tick still waits 50 ms.
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> scheduleProgressUpdate());

        });
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        ((Activity)mContext).runOnUiThread(() -> {
            handler.removeCallbacksAndMessages(null);
            if(videoPlayListener != null){
                videoPlayListener.onStop();
            }
        });
    }


    @Override
    public void Sb() {
        ((Activity)mContext).runOnUiThread(() -> {
            if(preparedListener != null) {
                preparedListener.onPrepared();
                setPlayState(PLAY_STATE_BUFFERING_PLAY);
            }
        });
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        ((Activity) mContext).runOnUiThread(() -> {
            // maps the player's playback state to the play state; state 1 continues into state 2
            switch (playbackState) {
                case 1:
                    setPlayState(PLAY_STATE_IDLE);
                case 2:
                    setPlayState(PLAY_STATE_BUFFERING_PAUSE);
                    break;
                case 3:
                    setPlayState(PLAY_STATE_BUFFERING_PLAY);
                    break;
                case 4:
                    setPlayState(PLAY_STATE_IDLE);
                    break;
            }
        });

    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
        ((Activity) mContext).runOnUiThread(() -> {
            setPlayState(PLAY_STATE_ERROR);
            if(playErrorListener != null){
                playErrorListener.onPlayError();
            }
            // A null error is not logged but still counts toward the replay limit.
            if(error != null){
                Log.w(TAG, "Current video play error " + error.getMessage() + " replay count " + replayCount);
            }
            replayCount++;
            // replay after play error
            if(replayCount < 2){// only the first error triggers a replay
                replay();
            }
        });
    }

    @Override
    public void kb() {
        ((Activity) mContext).runOnUiThread(() -> {
            if(videoPlayListener != null){
                videoPlayListener.onCompletion();
            }
            setPlayState(PLAY_STATE_COMPLETE);
        });
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.h(this, eventTime);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, Exception error) {
        AnalyticsListenerDefaults.a(this, eventTime, error);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
        AnalyticsListenerDefaults.a(this, eventTime, shuffleModeEnabled);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, int reason) {
        AnalyticsListenerDefaults.b(this, eventTime, reason);
    }

    @Override
    public void b(AnalyticsListener.EventTime eventTime, int state) {
        AnalyticsListenerDefaults.c(this, eventTime, state);
    }

    @Override
    public void c(AnalyticsListener.EventTime eventTime, int repeatMode) {
        AnalyticsListenerDefaults.d(this, eventTime, repeatMode);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParams) {
        AnalyticsListenerDefaults.a(this, eventTime, playbackParams);
    }

    @Override
    public void d(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.f(this, eventTime);
    }

    @Override
    public void e(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.a(this, eventTime);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.b(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void b(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.a(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void c(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.c(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        AnalyticsListenerDefaults.a(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.a(this, eventTime, mediaLoadData);
    }

    @Override
    public void b(AnalyticsListener.EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.b(this, eventTime, mediaLoadData);
    }

    @Override
    public void d(AnalyticsListener.EventTime eventTime, int windowIndex) {
        AnalyticsListenerDefaults.a(this, eventTime, windowIndex);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        AnalyticsListenerDefaults.a(this, eventTime, trackGroups, trackSelections);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, int type, Format format) {
        AnalyticsListenerDefaults.a(this, eventTime, type, format);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, int type, String decoderName, long initializationDurationMs) {
        AnalyticsListenerDefaults.a(this, eventTime, type, decoderName, initializationDurationMs);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, Surface surface) {
        ((Activity)mContext).runOnUiThread(() -> {
            if(videoControls != null){
                videoControls.onFirstFrameRendered();
            }
        });

    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
        AnalyticsListenerDefaults.a(this, eventTime, droppedFrames, elapsedMs);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, int type, long bytesTransferred, long elapsedMs) {
        AnalyticsListenerDefaults.b(this, eventTime, type, bytesTransferred, elapsedMs);
    }

    @Override
    public void i(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.g(this, eventTime);
    }

    @Override
    public void f(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.e(this, eventTime);
    }

    @Override
    public void g(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.i(this, eventTime);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, Metadata metadata) {
        AnalyticsListenerDefaults.a(this, eventTime, metadata);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        AnalyticsListenerDefaults.a(this, eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void h(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.c(this, eventTime);
    }

    @Override
    public void b(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.d(this, eventTime);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
        AnalyticsListenerDefaults.b(this, eventTime, trackType, decoderCounters);
    }

    @Override
    public void b(AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
        AnalyticsListenerDefaults.a(this, eventTime, trackType, decoderCounters);
    }

    @Override
    public void b(AnalyticsListener.EventTime eventTime, int windowIndex, long bitrateEstimate, long elapsedMs) {
        AnalyticsListenerDefaults.a(this, eventTime, windowIndex, bitrateEstimate, elapsedMs);
    }

    @Override
    public void c(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.b(this, eventTime);
    }

    /**
     * 播放状态回调
     */
    public interface VideoPlayListener {
        void onPause();

        void onStop();

        void onCompletion();

        void onStart();

    }

    /**
     * May be null; every call site checks it before use.
     */
    private VideoPlayListener videoPlayListener;

    public void setVideoPlayListener(VideoPlayListener videoPlayListener){
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * video ready listener
     */
    public interface PreparedListener {
        void onPrepared();
    }

    private PreparedListener preparedListener;

    /**
     * Called on every playback error, before replayCount is incremented and any replay is
     * attempted.
     */
    public interface PlayErrorListener{
        void onPlayError();
    }

    private PlayErrorListener playErrorListener;
}
