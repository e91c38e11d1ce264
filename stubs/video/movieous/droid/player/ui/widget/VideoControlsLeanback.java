// Stand-in for the player library's VideoControlsLeanback (an ExoMedia-style VideoView over ExoPlayer), which no
// registry serves: TV controls with no behaviour.
package video.movieous.droid.player.ui.widget;

import android.content.Context;

public abstract class VideoControlsLeanback extends VideoControls {

    public VideoControlsLeanback(Context context) {
        super(context);
    }

    void onLeanbackClick() {
    }

    void onLeanbackTap() {
    }
}
