// Stand-in for the player library's VideoControlsMobile (an ExoMedia-style VideoView over ExoPlayer), which no
// registry serves: phone controls with no behaviour.
package video.movieous.droid.player.ui.widget;

import android.content.Context;

public abstract class VideoControlsMobile extends VideoControls {

    public VideoControlsMobile(Context context) {
        super(context);
    }

    void onRun(boolean visible) {
    }
}
