/*
 * Text span that puts a Typeface object on both the draw and the measure paint, faking any bold or
 * italic style the paint had that the new typeface does not carry itself.
 */
package cn.lannenia.calendar.common.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws with a given Typeface object instead of a family name.
 */
@SuppressLint("ParcelCreator")
class CustomTypefaceSpan extends TypefaceSpan {
    private static void applyTypeface(Paint paint, Typeface tf) {
        Typeface typeface = paint.getTypeface();
        // style bits the paint had that the new typeface lacks are faked
        int i = (typeface == null ? 0 : typeface.getStyle()) & ~tf.getStyle();
        // Bit 1 is Typeface.BOLD and bit 2 is ITALIC. Example: paint bold-italic (3) and tf bold
        // (1) give 3 & ~1 = 2, so only the slant is faked.
        if ((i & 1) != 0) {
            // Fake bold thickens the strokes when drawing, in place of a bold font.
            paint.setFakeBoldText(true);
        }
        if ((i & 2) != 0) {
            // A negative horizontal skew slants the glyphs to the right, standing in for italic.
            paint.setTextSkewX(-0.25f);
        }
        // Set last, because the style bits above are read from the paint's previous typeface.
        paint.setTypeface(tf);
    }

    private final Typeface typeface;
    
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    /**
     * Measuring applies the same typeface as drawing so widths match what is drawn.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    CustomTypefaceSpan(Typeface typeface) {
        // The family name is not used, because applyTypeface sets the typeface directly.
        super("");
        this.typeface = typeface;
    }
}
