/*
 * Carries one interpolation step: the frame range, the values at both ends and their tangents, and
 * the progress between them.
 */
package cn.lannenia.calendar.keyframe;

import android.support.annotation.RestrictTo;

/**
 * This is a mutable holder that one ValueCallback reuses for every frame. setValues overwrites
 * every field and returns this, so the call can be passed straight to getValue.
 */
public class FrameInfo<T> {

    private float startFrame;
    private float endFrame;
    private T startValue;
    private T endValue;
    private float startTangent;
    private float endTangent;
    /**
     * progress is stored exactly as given, with no clamping or range check.
     */
    private float progress;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public FrameInfo<T> setValues(float startFrame, float endFrame, T startValue, T endValue, float startTangent, float endTangent, float progress){
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startTangent = startTangent;
        this.endTangent = endTangent;
        this.progress = progress;
        return this;
    }

}
