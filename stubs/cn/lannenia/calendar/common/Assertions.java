// Stand-in for ExoPlayer's util.Assertions (com.google.android.exoplayer2), copied here as common.Assertions;
// no registry serves ExoPlayer. Working: a failed check throws.
package cn.lannenia.calendar.common;

public final class Assertions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
