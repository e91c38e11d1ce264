/*
 * Extends PlayerCallback with callbacks for video size and rotation changes, errors carrying both
 * a MediaSourceException and its source exception, and state changes with the play-when-ready
 * flag.
 */
package cn.lannenia.calendar.listener;

import cn.lannenia.calendar.media.MediaSourceException;
import cn.lannenia.calendar.player.PlayerCallback;

public interface PlayerEventListener extends PlayerCallback {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onError(MediaSourceException mediaException, Exception sourceException);

    void onStateChanged(boolean playWhenReady, int playbackState);

}
