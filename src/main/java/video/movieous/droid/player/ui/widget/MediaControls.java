/*
 * Interface a video view drives to update its controls: attach and detach bind them to a
 * VideoView, the show, hide and enable calls shape the UI, and the setters push playback values
 * in.
 */
package video.movieous.droid.player.ui.widget;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * Contract/API between all controls and {@link VideoView}.
 */
public interface MediaControls {

  void detachVideoView(@NonNull final VideoView video);

  void attachVideoView(@NonNull final VideoView video);

  boolean isVisible();
  void show();
  void hide();
  void setControlsEnabled(boolean enabled);

  void setLoading(boolean loading);
  void setDuration(@IntRange(from = 0) long duration);
  void setProgress(long position, int bufferPercentage);
  /**
   * WeVideoView passes its PLAY_STATE_* ints here, ranging from -1 (error) to 6 (buffering while
   * paused).
   */
  void setPlayState(int playState);
  void setLocked(boolean enabled);
  void onFirstFrameRendered();

}
