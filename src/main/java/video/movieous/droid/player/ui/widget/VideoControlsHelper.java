/*
 * Static operations on a MediaControls, covering state, elapsed and total progress, and reset,
 * which leave the controls untouched.
 */
package video.movieous.droid.player.ui.widget;

/**
 * Control state helpers; every method does nothing.
 */
public final class VideoControlsHelper {

  public static void setControlsState(MediaControls controls, int state) {
  }

  public static void updateProgressState(MediaControls controls, long elapsed, int totalVideo) {
  }

  public static void resetControls(MediaControls controls) {
  }

}
