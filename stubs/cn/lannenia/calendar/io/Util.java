// Stand-in for ExoPlayer's util.Util helpers inflate and constrainValue (com.google.android.exoplayer2);
// ExoPlayer (exoplayer-core 2.14.2) is served, but the app holds this part under its own package. Working.
package cn.lannenia.calendar.io;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class Util {

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Inflates the unread bytes of input into output. Returns false, leaving output as it was, when the data
     * is not complete deflate data.
     */
    public static boolean inflate(ParsableByteArray input, ParsableByteArray output, Inflater inflater) {
        if (input.bytesLeft() <= 0) {
            return false;
        }
        byte[] outputData = output.data;
        if (outputData.length < input.bytesLeft()) {
            outputData = new byte[2 * input.bytesLeft()];
        }
        // A null inflater throws NullPointerException here, while ExoPlayer's inflate creates a
        // new Inflater when given null.
        inflater.setInput(input.data, input.getPosition(), input.bytesLeft());
        try {
            int outputSize = 0;
            while (true) {
                outputSize += inflater.inflate(outputData, outputSize, outputData.length - outputSize);
                if (inflater.finished()) {
                    output.reset(outputData, outputSize);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) {
                    return false;
                }
                if (outputSize == outputData.length) {
                    outputData = Arrays.copyOf(outputData, outputData.length * 2);
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}
