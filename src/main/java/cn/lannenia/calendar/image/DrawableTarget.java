/*
 * Adapts Glide's CustomTarget so that a subclass only has to implement onDrawableLoaded. The
 * transition argument is ignored, and the drawable is passed on as it arrives.
 */
package cn.lannenia.calendar.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that hands the loaded drawable to onDrawableLoaded.
 */
public abstract class DrawableTarget extends CustomTarget<Drawable> {

    public abstract void onDrawableLoaded(Drawable drawable);

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        onDrawableLoaded(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
