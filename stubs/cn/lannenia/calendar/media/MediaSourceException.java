// Stand-in for the media-source error type of the player library (an ExoMedia-style player over ExoPlayer),
// which no registry serves.
package cn.lannenia.calendar.media;

public class MediaSourceException extends Exception {
}
