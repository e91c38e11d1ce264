/*
 * Drives the progress from startProgress towards 100 along the animator's fraction. For example, a
 * start of 40 at fraction 0.5 gives 40 + 60 × 0.5 = 70.
 */
package cn.ralvitor.baselib.component.widget;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeWebProgressBar progressBar;
    final int startProgress;

    ProgressUpdateListener(WeWebProgressBar weWebProgressBar, int startProgress) {
        progressBar = weWebProgressBar;
        this.startProgress = startProgress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        progressBar.setProgress((int) (startProgress + (100 - startProgress) * fraction));
    }
}
