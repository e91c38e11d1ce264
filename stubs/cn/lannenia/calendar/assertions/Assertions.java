// Stand-in for ExoPlayer's util.Assertions (com.google.android.exoplayer2), copied here as assertions.Assertions;
// no registry serves ExoPlayer. Working: a failed check throws.
package cn.lannenia.calendar.assertions;

public final class Assertions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
