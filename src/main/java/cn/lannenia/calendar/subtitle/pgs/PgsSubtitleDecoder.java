/*
 * Decodes one PGS subtitle sample into bitmap cues. decode points a reusable buffer at the sample
 * and first inflates it when its leading byte marks compressed data. It then hands segments one at
 * a time to readSegment, which sends palette, object and composition segments into a shared
 * CueBuilder. An end segment makes the builder render the collected run-length image through the
 * palette into a Bitmap cue and clear itself, so a display set's segments must arrive before its
 * end segment. The finished cues go into a PgsSubtitle that returns them for any time.
 */
package cn.lannenia.calendar.subtitle.pgs;

import android.graphics.Bitmap;

import cn.lannenia.calendar.io.Util;
import cn.lannenia.calendar.io.ParsableByteArray;
import cn.lannenia.calendar.text.Cue;
import cn.lannenia.calendar.text.SimpleSubtitleDecoder;
import cn.lannenia.calendar.text.Subtitle;
import cn.lannenia.calendar.text.SubtitleDecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

public final class PgsSubtitleDecoder extends SimpleSubtitleDecoder {
    /**
     * Segment type codes read from the first byte of each segment header; readSegment skips any
     * other value.
     */
    private static final int SEGMENT_TYPE_PDS = 20;
    private static final int SEGMENT_TYPE_ODS = 21;
    private static final int SEGMENT_TYPE_PCS = 22;
    private static final int SEGMENT_TYPE_END = 128;

    /**
     * Reused for every sample; decode resets it onto the new data instead of allocating.
     */
    private final ParsableByteArray buffer = new ParsableByteArray();
    /**
     * Receives inflated output; after a successful inflation, buffer is reset onto this array's
     * data, so it must not be reused until decode finishes.
     */
    private final ParsableByteArray inflatedBuffer = new ParsableByteArray();
    private final CueBuilder state = new CueBuilder();
    /**
     * Created on the first compressed sample and kept for later ones.
     */
    private Inflater inflater;

    public PgsSubtitleDecoder() {
        super("PgsDecoder");
    }

    private void inflateIfNeeded(ParsableByteArray buffer) {
        if (buffer.bytesLeft() <= 0 || buffer.peekUnsignedByte() != 120) {
            // Either no payload, or the data isn't deflate-compressed. Do nothing.
            return;
        }
        if (inflater == null) {
            inflater = new Inflater();
        }
        // When Util.inflate reports failure, buffer stays on the original bytes and they are
        // parsed as they are.
        if (Util.inflate(buffer, inflatedBuffer, inflater)) {
            buffer.reset(inflatedBuffer.data, inflatedBuffer.limit());
        }
    }

    @Override
    protected Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException {
        buffer.reset(data, size);
        inflateIfNeeded(buffer);
        // Clears builder state so a display set left unfinished by the previous sample cannot
        // combine with this one.
        state.reset();
        ArrayList<Cue> cues = new ArrayList<>();
        // Three bytes is the segment header: one type byte and a two-byte length; a shorter tail
        // is dropped.
        while (buffer.bytesLeft() >= 3) {
            Cue cue = readSegment(buffer, state);
            if (cue != null) {
                cues.add(cue);
            }
        }
        // A sample with no end segment yields an empty list.
        return new PgsSubtitle(Collections.unmodifiableList(cues));
    }

    private static Cue readSegment(ParsableByteArray buffer, CueBuilder state) {
        final int limit = buffer.limit();
        int segmentType = buffer.readUnsignedByte();
        int segmentLength = buffer.readUnsignedShort();
        // Example: a header read at position 10 leaves the position at 13, and a length of 19 puts
        // the next segment at 32.
        final int nextSegmentPosition = buffer.getPosition() + segmentLength;
        // A length running past the data jumps to the limit, which ends decode's loop and discards
        // the rest of the sample.
        if (nextSegmentPosition > limit) {
            buffer.setPosition(limit);
            return null;
        }
        Cue cue = null;
        switch (segmentType) {
            case PgsSubtitleDecoder.SEGMENT_TYPE_PCS:
                state.readPresentationComposition(buffer, segmentLength);
                break;
            case PgsSubtitleDecoder.SEGMENT_TYPE_PDS:
                state.readPalette(buffer, segmentLength);
                break;
            case PgsSubtitleDecoder.SEGMENT_TYPE_ODS:
                state.readObjectData(buffer, segmentLength);
                break;
            case PgsSubtitleDecoder.SEGMENT_TYPE_END:
                // build returns null when a part of the display set is missing, and the reset
                // starts the next set fresh.
                cue = state.build();
                state.reset();
                break;
            default:
                break;
        }
        // Seeking to the computed start, instead of trusting what the handler consumed, keeps
        // parsing aligned when a handler returns early or reads fewer bytes than the segment
        // holds.
        buffer.setPosition(nextSegmentPosition);
        return cue;
    }

    /**
     * Collects the composition, palette and object data of one display set between resets and
     * turns them into a Cue.
     */
    private static final class CueBuilder {
        /**
         * Gathers object bytes across fragments; its position counts the bytes copied so far and
         * its limit is the expected total.
         */
        private final ParsableByteArray objectData = new ParsableByteArray();
        private final int[] palette = new int[256];
        private boolean hasPalette;
        private int videoWidth;
        private int videoHeight;
        private int positionX;
        private int positionY;
        private int bitmapWidth;
        private int bitmapHeight;

        private void readObjectData(ParsableByteArray buffer, int bodySize) {
            if (bodySize < 4) {
                return;
            }
            buffer.skipBytes(3); // Object id (2), object version number (1).
            // The high bit of the sequence byte marks an object's first fragment; only that
            // fragment carries the length and size header.
            boolean isFirstInSequence = (buffer.readUnsignedByte() & 0x80) != 0;
            int decodedLength = bodySize - 4; // Subtract 4 bytes for the id, version and sequence flag.
            if (isFirstInSequence) {
                // The first fragment needs seven header bytes: a three-byte data length plus
                // two-byte width and height.
                if (decodedLength < 7) {
                    return;
                }
                int totalDataLength = buffer.readUnsignedInt24();
                if (totalDataLength < 4) {
                    return;
                }
                bitmapWidth = buffer.readUnsignedShort();
                bitmapHeight = buffer.readUnsignedShort();
                // Starting a new object discards earlier fragments. Example: a total length of
                // 1004 leaves 1000 bytes of run-length data; a first fragment of body size 511
                // copies 500 of them, and a continuation of body size 504 copies the other 500.
                objectData.reset(totalDataLength - 4); // Subtract 4 bytes for width and height.
                decodedLength -= 7; // Subtract 7 bytes for the data length, width and height.
            }
            int position = objectData.getPosition();
            int limit = objectData.limit();
            // Copies are capped at the space left, so surplus fragment bytes are ignored and
            // nothing is copied once the object is complete.
            if (position < limit && decodedLength > 0) {
                int bytesToRead = Math.min(decodedLength, limit - position);
                buffer.readBytes(objectData.data, position, bytesToRead);
                objectData.setPosition(position + bytesToRead);
            }
        }

        private void readPresentationComposition(ParsableByteArray buffer, int bodySize) {
            // The body read here is exactly 19 bytes: two-byte video width and height, 11 skipped
            // bytes, then two-byte x and y.
            if (bodySize < 19) {
                return;
            }
            videoWidth = buffer.readUnsignedShort();
            videoHeight = buffer.readUnsignedShort();
            buffer.skipBytes(11);  // Skip the bytes between the video size and the position.
            positionX = buffer.readUnsignedShort();
            positionY = buffer.readUnsignedShort();
        }

        private void readPalette(ParsableByteArray buffer, int bodySize) {
            // Each entry is 5 bytes. Skip 2 bytes of unknown data.
            if (bodySize % 5 != 2) {
                return;
            }
            // Example: body size 12 passes the check and holds 12 / 5 = 2 entries after these 2
            // bytes.
            buffer.skipBytes(2);
            // Indices the segment does not list stay 0, which is fully transparent in ARGB.
            Arrays.fill(palette, 0);
            int entryCount = bodySize / 5;
            for (int i = 0; i < entryCount; i++) {
                int index = buffer.readUnsignedByte();
                int y = buffer.readUnsignedByte();
                int cr = buffer.readUnsignedByte();
                int cb = buffer.readUnsignedByte();
                int a = buffer.readUnsignedByte();
                // Converts each Y, Cr, Cb entry to RGB and clamps every channel to 0..255 before
                // packing it with alpha in the top byte; example: Y, Cr and Cb of 128 with alpha
                // 255 give 0xFF808080.
                double r = y + (1.402 * (cr - 128));
                double g = y - (0.34414 * (cb - 128)) - (0.71414 * (cr - 128));
                double b = y + (1.772 * (cb - 128));
                palette[index] =
                        (a << 24)
                                | (Util.constrainValue((int) r, 0, 255) << 16)
                                | (Util.constrainValue((int) g, 0, 255) << 8)
                                | Util.constrainValue((int) b, 0, 255);
            }
            hasPalette = true;
        }

        /**
         * Expands the run-length object data into ARGB pixels, then wraps the Bitmap in a Cue
         * whose position and size are divided by the video size; example: x 480 on a 1920-wide
         * video gives 0.25.
         */
        public Cue build() {
            // A missing composition, an empty or incomplete object, or no palette gives no cue.
            if (videoWidth == 0
                    || videoHeight == 0
                    || bitmapWidth == 0
                    || bitmapHeight == 0
                    || objectData.limit() == 0
                    || objectData.getPosition() != objectData.limit()
                    || !hasPalette) {
                return null;
            }
            // Checking the product as a long keeps the pixel array size from overflowing int.
            if ((long) bitmapWidth * bitmapHeight > Integer.MAX_VALUE) {
                return null;
            }
            // Rewinds to read the collected bytes from the start, since the last copy left the
            // position at the limit.
            objectData.setPosition(0);
            // Pixels the data never reaches stay 0, transparent.
            int[] argbBitmapData = new int[bitmapWidth * bitmapHeight];
            int argbBitmapDataIndex = 0;
            while (argbBitmapDataIndex < argbBitmapData.length && objectData.bytesLeft() > 0) {
                int colorIndex = objectData.readUnsignedByte();
                // A nonzero byte is one pixel in that palette colour; a zero byte starts a run
                // described by the next switch byte.
                if (colorIndex != 0) {
                    argbBitmapData[argbBitmapDataIndex++] = palette[colorIndex];
                } else {
                    if (objectData.bytesLeft() <= 0) {
                        break;
                    }
                    int switchBits = objectData.readUnsignedByte();
                    // A zero switch byte writes no pixels.
                    if (switchBits != 0) {
                        // Bits 0x40 and 0x80 each need one more byte; if the data ends first,
                        // decoding stops with the pixels written so far.
                        int extraBytes = ((switchBits & 0x40) != 0 ? 1 : 0) + ((switchBits & 0x80) != 0 ? 1 : 0);
                        if (objectData.bytesLeft() < extraBytes) {
                            break;
                        }
                        // With bit 0x40 the length is 14 bits, the low six bits followed by the
                        // next byte, otherwise the low six bits alone; example: switch 0x4F then
                        // 0x10 gives (0x0F << 8) | 0x10 = 3856.
                        int runLength =
                                (switchBits & 0x40) == 0
                                        ? (switchBits & 0x3F)
                                        : (((switchBits & 0x3F) << 8) | objectData.readUnsignedByte());
                        // With bit 0x80 the colour comes from a following palette index, otherwise
                        // the run is 0; example: switch 0x8A then 5 fills 10 pixels with
                        // palette[5].
                        int color =
                                (switchBits & 0x80) == 0 ? 0 : palette[objectData.readUnsignedByte()];
                        // Clamping keeps a run from writing past the bitmap.
                        runLength = Math.min(runLength, argbBitmapData.length - argbBitmapDataIndex);
                        Arrays.fill(argbBitmapData, argbBitmapDataIndex,
                                argbBitmapDataIndex + runLength, color);
                        argbBitmapDataIndex += runLength;
                    }
                }
            }

            Bitmap bitmap =
                    Bitmap.createBitmap(argbBitmapData, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            return new Cue(
                    bitmap,
                    (float) positionX / videoWidth,
                    0,
                    (float) positionY / videoHeight,
                    0,
                    (float) bitmapWidth / videoWidth,
                    (float) bitmapHeight / videoHeight);
        }

        /**
         * The palette array is kept, but hasPalette false makes build refuse until a new palette
         * segment refills it.
         */
        public void reset() {
            videoWidth = 0;
            videoHeight = 0;
            positionX = 0;
            positionY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            objectData.reset(0);
            hasPalette = false;
        }
    }
}
