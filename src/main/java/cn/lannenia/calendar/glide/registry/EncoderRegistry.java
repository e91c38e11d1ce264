/*
 * Ordered registry of encoders by data class, with both methods synchronized on the registry.
 * getEncoder returns the first entry whose class is the requested class or one of its supertypes,
 * so an earlier append wins over a later one; null when none matches.
 */
package cn.lannenia.calendar.glide.registry;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

    private static final class EncoderEntry<T> {

        private final Class<T> dataClass;

        final Encoder<T> encoder;

        EncoderEntry(@NonNull Class<T> dataClass,
                     @NonNull Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean handles(@NonNull Class<?> dataClass) {
            // isAssignableFrom makes an entry match subclasses too, e.g. an entry for Object
            // matches any class.
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }

    private final List<EncoderEntry<?>> encoders = new ArrayList<>();

    public synchronized <T> void append(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
        encoders.add(new EncoderEntry<>(dataClass, encoder));
    }


    @Nullable
    @SuppressWarnings("unchecked")
    public synchronized <T> Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
        for (EncoderEntry<?> entry : encoders) {
            if (entry.handles(dataClass)) {
                return (Encoder<T>) entry.encoder;
            }
        }
        return null;
    }
}
