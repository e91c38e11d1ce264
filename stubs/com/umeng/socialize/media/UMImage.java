// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: an image from
// a drawable resource or an image file, decoded for ShareAction's thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public UMImage(Context context, String url) {
        bitmap = BitmapFactory.decodeFile(url);
    }

    public Bitmap asBitmap() {
        return bitmap;
    }
}
