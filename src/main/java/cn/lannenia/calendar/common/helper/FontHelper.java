/*
 * Loads the typeface at asset path font/fz.TTF through TypefaceLoader, using the given context's
 * asset manager.
 */
package cn.lannenia.calendar.common.helper;

import android.content.Context;
import android.graphics.Typeface;

import cn.ralvitor.font.TypefaceLoader;

public class FontHelper {
    public static Typeface getTypeface(Context context) {
        return TypefaceLoader.loadTypeface(context.getAssets(), "font/fz.TTF");
    }
}
