// Stand-in for the base player callback of the player library (an ExoMedia-style player over ExoPlayer), which
// no registry serves: it declares nothing the app uses.
package cn.lannenia.calendar.player;

public interface PlayerCallback {
}
