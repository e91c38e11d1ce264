package video.movieous.droid.player.ui.widget;

import cn.lannenia.calendar.Fc.c;

class VideoControlsListener implements c.b {
  final VideoControls controls;

  VideoControlsListener(VideoControls controls) {
    this.controls = controls;
  }

  /**
   * Each Wb callback goes to the controls this was built with.
   */
  @Override public void Wb() {
    controls.onListenerEvent();
  }
}
