package cn.lannenia.calendar.keyframe;

import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * Supplies the value of an animation for a frame.
 *
 * @param <T> The type of the value.
 */
public class ValueCallback<T> {
    @Nullable
    private BaseKeyframeAnimation<?, ?> animation;

    /**
     * There is one FrameInfo per callback, refilled on each getInterpolatedValue call. A getValue
     * override must not keep the reference, because the next frame overwrites it.
     */
    private final FrameInfo<T> frameInfo = new FrameInfo<>();

    @Nullable
    protected T value = null;

    /**
     * Create a value callback with the specified value.
     */
    public ValueCallback(@Nullable T value) {
        this.value = value;
    }

    /**
     * Override this to return a new value each frame.
     *
     * @param frameInfo Frame info of the current keyframe.
     * @return The value to be used by the animation for the current frame.
     */
    @Nullable
    public T getValue(FrameInfo<T> frameInfo) {
        // The default ignores the frame info and returns the fixed value given to the constructor.
        return value;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T getInterpolatedValue(float startFrame, float endFrame, T startValue, T endValue, float startTangent,
                                        float endTangent, float progress) {

        // This method is final, so subclasses change only getValue.
        return getValue(this.frameInfo.setValues(startFrame, endFrame, startValue, endValue, startTangent, endTangent, progress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }
}
