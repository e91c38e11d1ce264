/*
 * Returns one Typeface per asset path from a static map, so each font file is read at most once.
 */
package cn.ralvitor.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from assets, loaded once per path; the default typeface when the asset is missing.
 */
public class TypefaceLoader {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * synchronized so that concurrent callers cannot both load the same path.
     */
    public static synchronized Typeface loadTypeface(AssetManager assets, String path) {
        Typeface typeface = CACHE.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, path);
            } catch (RuntimeException e) {
                // The fallback is cached as well, so a missing asset is not retried on later
                // calls.
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(path, typeface);
        }
        return typeface;
    }
}
