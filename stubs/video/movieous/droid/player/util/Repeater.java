// Stand-in for the player library's Repeater (an ExoMedia-style VideoView over ExoPlayer), which no registry
// serves: only its listener type is used. It keeps the callback name of the shrunk build (Wb).
package video.movieous.droid.player.util;

public class Repeater {

    public interface RepeatListener {

        void Wb();
    }
}
