/*
 * Forwards every click on the view it is attached to straight to the leanback controls'
 * onLeanbackClick().
 */
package video.movieous.droid.player.ui.widget;

import android.view.View;

class LeanbackClickListener implements View.OnClickListener {
  final VideoControlsLeanback controls;

  LeanbackClickListener(VideoControlsLeanback controls) {
    this.controls = controls;
  }

  @Override public void onClick(View view) {
    controls.onLeanbackClick();
  }
}
