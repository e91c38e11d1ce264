/*
 * Draws a rounded track, an optional fill layer and a white thumb from the values in viewState.
 * Releasing a tap calls toggle, which copies the drawn values into beforeState, fills afterState
 * for the opposite checked value and starts a 300 ms animator from 0 to 1. The animator's two
 * listeners are built with this view. A tap during an animation becomes one pending toggle, posted
 * for a retry 100 ms later.
 */
package cn.lannenia.calendar.common.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track and a round thumb. A tap slides the thumb (animate state 5) and
 * flips checked when the slide ends; states 1, 3 and 4 blend between two drawn states.
 */
public class SwitchButton extends View {

    /**
     * 0 idle, 1 pressing, 3 releasing, 4 releasing then notify, 5 switching.
     */
    int animateState;

    boolean checked;

    /**
     * onDraw paints only viewState; beforeState and afterState hold the start and the target of a
     * switch animation.
     */
    final ViewState viewState = new ViewState();
    final ViewState beforeState = new ViewState();
    final ViewState afterState = new ViewState();

    final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    int checkedColor = Color.parseColor("#51d367");
    int uncheckedColor = Color.parseColor("#dddddd");
    /**
     * Fill colour for the checked state; a fillColor of 0 in a ViewState means no fill layer is
     * drawn.
     */
    int maxFillColor = Color.parseColor("#51d367");

    /**
     * Set in onSizeChanged: maxRadius is half the track height, and the two thumb x values are the
     * thumb centres for off and on.
     */
    float maxRadius;
    float minThumbX;
    float maxThumbX;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private float thumbRadius;
    /**
     * A flag rather than a count, so several taps during one animation add a single extra toggle.
     */
    private boolean pendingToggle;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(300);
        animator.addUpdateListener(new SwitchUpdateListener(this));
        animator.addListener(new SwitchAnimatorListener(this));
        // Being clickable makes the base View.onTouchEvent consume ACTION_DOWN, so the ACTION_UP
        // that triggers toggle reaches this view.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    boolean isAnimating() {
        return animateState != 0;
    }

    /**
     * Runs a toggle asked for while an animation was running.
     */
    void performPendingAction() {
        if (pendingToggle) {
            // Cleared before toggle so that, if an animation is still running, toggle can set it
            // again and post another retry.
            pendingToggle = false;
            toggle();
        }
    }

    void notifyCheckedChanged() {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    private void toggle() {
        if (isAnimating()) {
            pendingToggle = true;
            postDelayed(new SwitchDelayRunnable(this), 100);
            return;
        }
        copy(viewState, beforeState);
        // checked is not changed here; afterState only describes the target look for the opposite
        // value.
        fillState(afterState, !checked);
        animateState = 5;
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            toggle();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example with w 200 and h 100: inset 5, track 5..195 by 5..95, thumb radius 40, maxRadius
        // 45, thumb centre x from 50 to 150.
        float inset = h * 0.05f;
        track.set(inset, inset, w - inset, h - inset);
        thumbRadius = track.height() / 2f - inset;
        maxRadius = track.height() / 2f;
        minThumbX = track.left + track.height() / 2f;
        maxThumbX = track.right - track.height() / 2f;
        // Refills viewState for the current checked value, so the first draw and any resize use
        // the new positions.
        fillState(viewState, checked);
    }

    private void fillState(ViewState state, boolean on) {
        state.thumbX = on ? maxThumbX : minThumbX;
        state.stateColor = on ? checkedColor : uncheckedColor;
        state.fillColor = on ? maxFillColor : 0;
        state.radius = on ? maxRadius : 0;
    }

    private static void copy(ViewState from, ViewState to) {
        to.thumbX = from.thumbX;
        to.stateColor = from.stateColor;
        to.fillColor = from.fillColor;
        to.radius = from.radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewState.stateColor);
        canvas.drawRoundRect(track, track.height() / 2f, track.height() / 2f, paint);
        // Unchecked states have fillColor 0, so only the track in its state colour is drawn; when
        // a fill is drawn, radius sets how rounded its corners are.
        if (viewState.fillColor != 0) {
            paint.setColor(viewState.fillColor);
            canvas.drawRoundRect(track, viewState.radius, viewState.radius, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(viewState.thumbX, track.centerY(), thumbRadius, paint);
    }

    static class ViewState {
        float thumbX;
        int stateColor;
        int fillColor;
        float radius;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
