package cn.ralvitor.baselib.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressHideListener extends AnimatorListenerAdapter {
    final WeWebProgressBar progressBar;

    ProgressHideListener(WeWebProgressBar weWebProgressBar) {
        progressBar = weWebProgressBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        // The fade left alpha at 0; the next load shows the bar opaque again.
        progressBar.setAlpha(1.0F);
        // Cleared last, so isFadingOut stays true until the bar is reset and hidden.
        progressBar.fadingOut = false;
    }
}
