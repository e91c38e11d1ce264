// Stand-in for the player library's OnPreparedListener (an ExoMedia-style VideoView over ExoPlayer), which no
// registry serves. It keeps the callback name of the shrunk build the app was written against (Sb).
package video.movieous.droid.player.listener;

public interface OnPreparedListener {

    void Sb();
}
