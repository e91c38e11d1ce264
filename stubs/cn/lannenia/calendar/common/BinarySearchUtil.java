// Stand-in for the binary searches of ExoPlayer's util.Util (com.google.android.exoplayer2);
// ExoPlayer (exoplayer-core 2.14.2) is served, but the app holds this part under its own package. Working.
package cn.lannenia.calendar.common;

import java.util.Arrays;

public final class BinarySearchUtil {

    /**
     * Index of the last element smaller than value (or equal to it when inclusive), -1 if none.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * Index of the first element larger than value (or equal to it when inclusive), array.length if none.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else {
            while (++index < array.length && array[index] == value) {
            }
            if (inclusive) {
                index--;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }
}
