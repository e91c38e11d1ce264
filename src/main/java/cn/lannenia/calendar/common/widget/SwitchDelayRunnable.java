/*
 * Runs SwitchButton's pending action when posted, but only if no animation is running at that
 * moment.
 */
package cn.lannenia.calendar.common.widget;

/**
 * 未在动画中时执行待处理的动作
 */
class SwitchDelayRunnable implements Runnable {

    final SwitchButton switchButton;

    SwitchDelayRunnable(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void run() {
        if (!switchButton.isAnimating()) {
            switchButton.performPendingAction();
        }
    }
}
