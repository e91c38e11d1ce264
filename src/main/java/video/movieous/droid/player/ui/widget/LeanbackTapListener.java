/*
 * Forwards every click on the view it is attached to straight to the leanback controls'
 * onLeanbackTap().
 */
package video.movieous.droid.player.ui.widget;

import android.view.View;

class LeanbackTapListener implements View.OnClickListener {
  final VideoControlsLeanback controls;

  LeanbackTapListener(VideoControlsLeanback controls) {
    this.controls = controls;
  }

  @Override public void onClick(View view) {
    controls.onLeanbackTap();
  }
}
