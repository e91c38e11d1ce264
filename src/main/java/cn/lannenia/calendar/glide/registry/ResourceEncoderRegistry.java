/*
 * Ordered registry of resource encoders by resource class, with both methods synchronized on the
 * registry. get returns the encoder of the first entry whose class is the requested class or a
 * supertype of it, so earlier appends take priority; null when none matches.
 */
package cn.lannenia.calendar.glide.registry;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {

    private static final class ResourceEncoderEntry<T> {

        private final Class<T> resourceClass;

        final ResourceEncoder<T> encoder;

        ResourceEncoderEntry(@NonNull Class<T> resourceClass, @NonNull ResourceEncoder<T> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        boolean handles(@NonNull Class<?> resourceClass) {
            // Matches the exact class and all its subclasses, e.g. an entry for Object handles any
            // resource.
            return this.resourceClass.isAssignableFrom(resourceClass);
        }
    }

    private final List<ResourceEncoderEntry<?>> encoders = new ArrayList<>();


    public synchronized <Z> void append(@NonNull Class<Z> resourceClass,
                                        @NonNull ResourceEncoder<Z> encoder) {
        encoders.add(new ResourceEncoderEntry<>(resourceClass, encoder));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public synchronized <Z> ResourceEncoder<Z> get(@NonNull Class<Z> resourceClass) {
        for (ResourceEncoderEntry<?> entry : encoders) {
            if (entry.handles(resourceClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }
        return null;
    }
}
