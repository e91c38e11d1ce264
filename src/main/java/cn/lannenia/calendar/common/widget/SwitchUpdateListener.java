/*
 * Updates SwitchButton's viewState on each animator frame by blending from beforeState to
 * afterState by the animated value, then calls postInvalidate. The animateState read on each frame
 * decides which fields move.
 */
package cn.lannenia.calendar.common.widget;

import android.animation.ValueAnimator;

/**
 * 动画过程中按当前状态插值更新视图状态
 */
class SwitchUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SwitchButton switchButton;

    SwitchUpdateListener(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs the animator to produce Float values; any other type throws
        // ClassCastException.
        float value = (float) valueAnimator.getAnimatedValue();
        switch (switchButton.animateState) {
            case 1:
            case 3:
            case 4:
                switchButton.viewState.fillColor = (int) switchButton.colorEvaluator.evaluate(value,
                        switchButton.beforeState.fillColor, switchButton.afterState.fillColor);
                // Linear blend: with a beforeState radius of 10, an afterState radius of 30 and
                // value 0.25, the radius becomes 10 + 20 × 0.25 = 15.
                switchButton.viewState.radius = switchButton.beforeState.radius
                        + (switchButton.afterState.radius - switchButton.beforeState.radius) * value;
                // State 1 leaves thumbX where it is; states 3 and 4 also move the thumb.
                if (switchButton.animateState != 1) {
                    switchButton.viewState.thumbX = switchButton.beforeState.thumbX
                            + (switchButton.afterState.thumbX - switchButton.beforeState.thumbX) * value;
                }
                switchButton.viewState.stateColor = (int) switchButton.colorEvaluator.evaluate(value,
                        switchButton.beforeState.stateColor, switchButton.afterState.stateColor);
                break;
            case 5:
                switchButton.viewState.thumbX = switchButton.beforeState.thumbX
                        + (switchButton.afterState.thumbX - switchButton.beforeState.thumbX) * value;
                // ratio is the thumb's place along its travel, 0 at minThumbX and 1 at maxThumbX.
                // For example, min 20, max 80 and thumbX 50 give 0.5. The state color, radius and
                // fill then follow the thumb instead of the raw animated value.
                float ratio = (switchButton.viewState.thumbX - switchButton.minThumbX)
                        / (switchButton.maxThumbX - switchButton.minThumbX);
                switchButton.viewState.stateColor = (int) switchButton.colorEvaluator.evaluate(ratio,
                        switchButton.uncheckedColor, switchButton.checkedColor);
                switchButton.viewState.radius = switchButton.maxRadius * ratio;
                switchButton.viewState.fillColor = (int) switchButton.colorEvaluator.evaluate(ratio, 0,
                        switchButton.maxFillColor);
                break;
        }
        switchButton.postInvalidate();
    }
}
