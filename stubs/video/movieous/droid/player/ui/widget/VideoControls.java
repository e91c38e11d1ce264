// Stand-in for the player library's VideoControls (an ExoMedia-style VideoView over ExoPlayer), which no
// registry serves: the base of the playback controls, with no behaviour.
package video.movieous.droid.player.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class VideoControls extends RelativeLayout implements MediaControls {

    public VideoControls(Context context) {
        super(context);
    }

    void onListenerEvent() {
    }
}
