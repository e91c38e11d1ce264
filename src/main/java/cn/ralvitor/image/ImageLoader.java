/*
 * Offers two ways to get a bitmap of width by height from a URL through GlideProvider:
 * loadBitmapAsync hands it to a Callback, and loadBitmapSync returns it to a blocked caller.
 */
package cn.ralvitor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.image.config.GlideProvider;
import cn.ralvitor.logger.Logger;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads bitmaps by URL outside views, over Glide.
 */
public class ImageLoader {

    public interface Callback<T> {
        void onResourceReady(T resource);

        void onCleared();
    }

    /**
     * Starts the load on the main thread; the callback gets the bitmap, or onCleared when the load
     * fails or is cleared.
     */
    public static void loadBitmapAsync(Context context, String url, int width, int height, Callback<Bitmap> callback) {
        // Posted to the main looper because Glide requires into() to be called on the main thread,
        // so callers may use this method from any thread.
        new Handler(Looper.getMainLooper()).post(() -> GlideProvider.with(context).asBitmap().load(url)
                .into(new CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callback.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Failure and clearing both end in onCleared, so a caller cannot tell them
                        // apart.
                        callback.onCleared();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        callback.onCleared();
                    }
                }));
    }

    /**
     * Blocks until the bitmap is loaded; null when it fails. Not on the main thread.
     */
    public static Bitmap loadBitmapSync(Context context, String url, int width, int height) {
        try {
            // submit(...).get() waits for the decode; every exception, interruption included, ends
            // in a log line and null.
            return GlideProvider.with(context).asBitmap().load(url).submit(width, height).get();
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }
}
