/*
 * Gives Glide module subclasses an empty registerComponents hook, so they override it only when
 * adding to Glide's Registry.
 */
package cn.lannenia.calendar.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Registry;

public abstract class BaseComponentRegistrar implements LegacyComponentMarker {

    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide,
                                   @NonNull Registry registry) {

    }
}
