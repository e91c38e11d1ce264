/*
 * Adds an empty applyOptions hook and an isEnabled that always returns true, so subclasses
 * override only the Glide builder settings they need.
 */
package cn.lannenia.calendar.glide;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class BaseGlideModule extends BaseComponentRegistrar implements LegacyModuleMarker {
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
    }

    public boolean isEnabled() {
        return true;
    }
}
