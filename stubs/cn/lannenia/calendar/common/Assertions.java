// Stand-in for ExoPlayer's util.Assertions (com.google.android.exoplayer2), copied here as common.Assertions;
// ExoPlayer (exoplayer-core 2.14.2) is served, but the app holds this part under its own package. Working: a failed check throws.
package cn.lannenia.calendar.common;

public final class Assertions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
