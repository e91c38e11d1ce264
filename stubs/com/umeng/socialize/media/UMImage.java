// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: an image from
// a drawable resource, an image file or an http(s) URL, decoded for ShareAction's thumbnail. A URL's
// image is read by fetch(), which ShareAction calls off the main thread.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UMImage {
    private final String url;
    private Bitmap bitmap;

    public UMImage(Context context, int resId) {
        url = null;
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public UMImage(Context context, String url) {
        this.url = url;
        if (!isRemote()) {
            bitmap = BitmapFactory.decodeFile(url);
        }
    }

    public boolean isRemote() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public void fetch() {
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w("UMImage", "no image from " + url, e);
        }
    }

    public Bitmap asBitmap() {
        return bitmap;
    }
}
