/*
 * Moves SwitchButton's animateState on to its next value once an animation finishes, writes the
 * final view values and redraws with postInvalidate. States 4 and 5 also call
 * notifyCheckedChanged, so listeners hear only of settled changes. Any other state is left as it
 * is.
 */
package cn.lannenia.calendar.common.widget;

import android.animation.Animator;

/**
 * 动画结束时更新开关状态
 */
class SwitchAnimatorListener implements Animator.AnimatorListener {

    final SwitchButton switchButton;

    SwitchAnimatorListener(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (switchButton.animateState) {
            case 1:
                // State 1 moves to 2, not 0, with the fill color cleared and the radius held at
                // maxRadius.
                switchButton.animateState = 2;
                switchButton.viewState.fillColor = 0;
                switchButton.viewState.radius = switchButton.maxRadius;
                switchButton.postInvalidate();
                break;
            case 3:
                switchButton.animateState = 0;
                switchButton.postInvalidate();
                break;
            case 4:
                switchButton.animateState = 0;
                switchButton.postInvalidate();
                switchButton.notifyCheckedChanged();
                break;
            // checked flips before notifyCheckedChanged, so listeners read the new value.
            case 5:
                // 切换开关状态
                switchButton.checked = !switchButton.checked;
                switchButton.animateState = 0;
                switchButton.postInvalidate();
                switchButton.notifyCheckedChanged();
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
