// Stand-in for ExoPlayer's text.Cue (com.google.android.exoplayer2);
// ExoPlayer (exoplayer-core 2.14.2) is served, but the app holds this part under its own package: a bitmap cue
// placed by fractions of the viewport.
package cn.lannenia.calendar.text;

import android.graphics.Bitmap;

public class Cue {

    public final Bitmap bitmap;
    public final float position;
    public final int positionAnchor;
    public final float line;
    public final int lineAnchor;
    public final float size;
    public final float bitmapHeight;

    /**
     * ExoPlayer's Cue also has text and lineType, LINE_TYPE_FRACTION for this constructor; neither
     * exists here.
     */
    public Cue(Bitmap bitmap, float horizontalPosition, int horizontalPositionAnchor, float line, int lineAnchor,
               float width, float height) {
        this.bitmap = bitmap;
        this.position = horizontalPosition;
        this.positionAnchor = horizontalPositionAnchor;
        this.line = line;
        this.lineAnchor = lineAnchor;
        this.size = width;
        this.bitmapHeight = height;
    }
}
