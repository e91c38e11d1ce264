/*
 * Stateless singleton over GlideProvider: loadDrawable applies a LoadOptions and delivers the
 * result to a DrawableTarget, while displayImage and its alias loadImage load straight into an
 * ImageView with Glide's defaults.
 */
package cn.ralvitor.image;

import android.content.Context;
import android.widget.ImageView;

import cn.lannenia.calendar.image.DrawableTarget;
import cn.ralvitor.image.config.GlideProvider;

/**
 * Loads pictures by URL or path into views and targets, over Glide.
 */
public class ImageLoaderProvider {

    private static final ImageLoaderProvider INSTANCE = new ImageLoaderProvider();

    public static ImageLoaderProvider getInstance() {
        return INSTANCE;
    }

    public void loadDrawable(Context context, String url, LoadOptions options, DrawableTarget target) {
        // options must not be null, since toRequestOptions is called on it.
        GlideProvider.with(context).asDrawable().load(url).apply(options.toRequestOptions()).into(target);
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        GlideProvider.with(context).load(url).into(imageView);
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        displayImage(context, imageView, url);
    }
}
