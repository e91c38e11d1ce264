// Stand-in for the player library's VideoView (an ExoMedia-style VideoView over ExoPlayer), which no registry
// serves: a plain no-op view with no player behind it.
package video.movieous.droid.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import video.movieous.droid.player.listener.OnCompletionListener;
import video.movieous.droid.player.listener.OnPreparedListener;

public class VideoView extends RelativeLayout {

    protected VideoControls videoControls;

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setVideoPath(String path) {
    }

    public void setRepeatMode(int repeatMode) {
    }

    /**
     * Always 0 in this stub, with no player behind it; a playing VideoView reports its position.
     */
    public long getCurrentPosition() {
        return 0;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public void start() {
    }

    public boolean restart() {
        return false;
    }

    public void pause() {
    }

    public void pausePlayback(boolean reset) {
    }

    public void seekTo(long milliSeconds) {
    }

    public void stopPlayback() {
    }

    public void release() {
    }
}
