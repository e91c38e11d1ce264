/*
 * Progress bar for page loading that animates its progress steps and fades itself out at the end.
 * animateProgressTo tweens from the value last stored by setCurrentProgress, so callers must keep
 * that value current before each step. fadeOut runs a 500 ms alpha fade. Its update listener fills
 * the progress to 100, and its end listener clears progress, hides the view and restores alpha.
 */
package cn.ralvitor.baselib.component.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public class WeWebProgressBar extends ProgressBar {

    boolean fadingOut;
    private int currentProgress;

    public WeWebProgressBar(Context context) {
        this(context, null);
    }

    public WeWebProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeWebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setProgress(0);
    }

    public boolean isFadingOut() {
        return fadingOut;
    }

    /**
     * fadingOut stays true from here until ProgressHideListener resets the bar, alpha included,
     * 500 ms later.
     */
    public void fadeOut(int lastProgress) {
        fadingOut = true;

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0F, 0.0F);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        // Progress and alpha share one animator, so the bar reaches 100 just as alpha reaches 0.
        animator.addUpdateListener(new ProgressUpdateListener(this, lastProgress));
        animator.addListener(new ProgressHideListener(this));
        animator.start();
    }

    public void animateProgressTo(int toProgress) {
        // The named "progress" property is set through setProgress(int). The start is
        // currentProgress, not getProgress(), so a stale stored value makes the bar jump back
        // first.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", currentProgress, toProgress);
        // 保证进度的平滑性，需要设置动画时长
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }
}
