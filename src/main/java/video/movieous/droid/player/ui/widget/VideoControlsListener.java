/*
 * Repeater callback adapter: each Wb() call the Repeater makes is passed on to the controls'
 * onListenerEvent().
 */
package video.movieous.droid.player.ui.widget;

import video.movieous.droid.player.util.Repeater;

class VideoControlsListener implements Repeater.RepeatListener {
  final VideoControls controls;

  VideoControlsListener(VideoControls controls) {
    this.controls = controls;
  }

  @Override public void Wb() {
    controls.onListenerEvent();
  }
}
