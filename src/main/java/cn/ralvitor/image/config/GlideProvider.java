/*
 * Glide.with ties the returned request manager to the lifecycle of the given context, such as an
 * Activity.
 */
package cn.ralvitor.image.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The one place the app obtains Glide's request manager.
 */
public class GlideProvider {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
