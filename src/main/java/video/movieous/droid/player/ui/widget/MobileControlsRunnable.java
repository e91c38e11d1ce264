/*
 * Runnable that, each time it runs, calls onRun(false) on its mobile controls.
 */
package video.movieous.droid.player.ui.widget;

class MobileControlsRunnable implements Runnable {
  final VideoControlsMobile controls;

  MobileControlsRunnable(VideoControlsMobile controls) {
    this.controls = controls;
  }

  @Override public void run() {
    controls.onRun(false);
  }
}
