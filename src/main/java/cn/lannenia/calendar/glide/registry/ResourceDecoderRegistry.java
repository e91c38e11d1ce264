/*
 * Keeps decoders, each with the model and data class it was registered for, in named buckets and
 * answers lookups by walking the buckets in order and filtering entries through handles. append
 * goes through getEntries, which creates a bucket's list on first use and adds its name to the end
 * of the order. setBucketOrder only rearranges names and never moves or drops stored decoders.
 * Every public method is synchronized on the instance, so the order list and the map are always
 * read and changed under one lock. Each lookup builds and returns a new list.
 */
package cn.lannenia.calendar.glide.registry;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups resource decoders into named buckets. Results follow bucket order, then append order
 * within a bucket.
 */
public class ResourceDecoderRegistry {

    /**
     * Names can get here without any decoders, because setBucketOrder adds whatever names it is
     * given; that is why both lookups skip buckets with no list.
     */
    private final List<String> bucketOrder = new ArrayList<>();

    /**
     * A bucket has a list here only after getEntries has run for it, which append always does
     * before adding.
     */
    private final Map<String, List<DecoderEntry<?, ?>>> entries = new HashMap<>();

    @NonNull
    private synchronized List<DecoderEntry<?, ?>> getEntries(@NonNull String bucket) {
        if (!bucketOrder.contains(bucket)) {
            bucketOrder.add(bucket);
        }

        List<DecoderEntry<?, ?>> currentEntries = entries.get(bucket);
        if (currentEntries == null) {
            currentEntries = new ArrayList<>();
            entries.put(bucket, currentEntries);
        }

        return currentEntries;
    }

    /**
     * Appending to a bucket not named in setBucketOrder places that bucket after all known ones.
     */
    public synchronized <T, R> void append(@NonNull String bucket, @NonNull ResourceDecoder<T, R> decoder,
                                           @NonNull Class<T> modelClass, @NonNull Class<R> dataClass) {
        List<DecoderEntry<?, ?>> currentEntries = getEntries(bucket);
        // Duplicates are kept: appending the same decoder twice makes it appear twice in
        // getDecoders.
        currentEntries.add(new DecoderEntry<>(modelClass, dataClass, decoder));
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(@NonNull Class<T> modelClass,
                                                          @NonNull Class<R> dataClass) {
        List<ResourceDecoder<T, R>> decoders = new ArrayList<>();
        for (String bucket : bucketOrder) {
            // This is null for a name that setBucketOrder added but that no append has used yet.
            List<DecoderEntry<?, ?>> entries = this.entries.get(bucket);
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {
                if (entry.handles(modelClass, dataClass)) {
                    decoders.add((ResourceDecoder<T, R>) entry.decoder);
                }
            }
        }
        return decoders;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<Class<R>> getDataClasses(@NonNull Class<T> modelClass,
                                                             @NonNull Class<R> dataClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String bucket : bucketOrder) {
            List<DecoderEntry<?, ?>> entries = this.entries.get(bucket);
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {

                // Deduplicates with a linear contains check, so the first occurrence in bucket
                // order decides each class's position.
                if (entry.handles(modelClass, dataClass) && !result.contains((Class<R>) entry.dataClass)) {
                    result.add((Class<R>) entry.dataClass);
                }
            }
        }
        return result;
    }

    // Puts the given buckets first, keeping the previously known ones after them
    public synchronized void setBucketOrder(@NonNull List<String> buckets) {
        // The copy is needed because bucketOrder is cleared on the next line. Example: order [a,
        // b, c] with buckets [c, x] becomes [c, x, a, b].
        List<String> previousOrder = new ArrayList<>(bucketOrder);
        bucketOrder.clear();
        bucketOrder.addAll(buckets);
        for (String bucket : previousOrder) {
            if (!buckets.contains(bucket)) {
                bucketOrder.add(bucket);
            }
        }
    }

    /**
     * One registration. The decoder is stored together with the model and data class it was
     * appended for.
     */
    private static class DecoderEntry<T, R> {
        private final Class<T> modelClass;
        final Class<R> dataClass;
        final ResourceDecoder<T, R> decoder;

        public DecoderEntry(@NonNull Class<T> modelClass, @NonNull Class<R> dataClass,
                            ResourceDecoder<T, R> decoder) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.decoder = decoder;
        }

        /**
         * The two checks run in opposite directions. The registered model class must be a
         * supertype of the requested model class. The registered data class must be a subtype of
         * the requested data class.
         */
        public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            // Example: an entry registered for (Object, BitmapDrawable) handles a request for
            // (String, Drawable). An entry registered for (String, Drawable) does not handle a
            // request for (Object, Drawable).
            return this.modelClass.isAssignableFrom(modelClass) && dataClass.isAssignableFrom(this.dataClass);
        }
    }
}
