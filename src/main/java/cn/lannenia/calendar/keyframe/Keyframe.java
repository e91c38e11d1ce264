/*
 * Holds one segment of an animated value: its start and end values, its frame range and its
 * interpolator. getStartProgress and getEndProgress convert frames into 0..1 progress relative to
 * the composition's start frame and length, and each caches its result on the first call.
 * containsProgress uses them to test whether a progress falls inside this segment. A keyframe
 * built from a single value has no composition and spans progress 0 to 1.
 */
package cn.lannenia.calendar.keyframe;

import android.graphics.PointF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * A keyframe: start and end values, start and end frames and the interpolator between them.
 */
public class Keyframe<T> {
    @Nullable
    private final LottieComposition composition;
    @Nullable
    public final T startValue;
    @Nullable
    public final T endValue;
    @Nullable
    public final Interpolator interpolator;
    public final float startFrame;
    @Nullable
    public Float endFrame;

    /**
     * Float.MIN_VALUE marks a value that is not yet computed; the getters replace it on first use.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    public Keyframe(
            LottieComposition composition, @Nullable T startValue, @Nullable T endValue, @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Non-animated value.
     */
    public Keyframe(final T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: a composition start of 10, 100 duration frames and a startFrame of 35 give
            // (35-10)/100 = 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }
    
    public boolean isHold() {
        return interpolator == null;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A missing endFrame makes the segment run to the end of the composition.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Continuing the example, an endFrame of 85 gives 0.25 + 50/100 = 0.75.
                float startProgress = getStartProgress();
                float durationProgress =
                        (endFrame - startFrame) / composition.getDurationFrames();
                endProgress = startProgress + durationProgress;
            }
        }
        return endProgress;
    }

    /**
     * Whether the progress is >= startProgress and < endProgress.
     */
    public boolean containsProgress(@FloatRange(from = 0, to = 1) float progress) {
        // The upper bound is excluded, so two adjacent segments that share a boundary never both
        // contain it.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
