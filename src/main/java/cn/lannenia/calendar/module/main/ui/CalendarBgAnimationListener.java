/*
 * Restores the calendar's base background image when an animation ends, preferring the icon held
 * by the shared app context and falling back to a bundled drawable; start and repeat events do
 * nothing.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.animation.Animation;

import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.R;

class CalendarBgAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    CalendarBgAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A non-null app icon from the context holder wins; otherwise the packaged icon resource
        // is shown.
        if (AppContextHolder.getInstance().getAppIcon() != null) {
            activity.mCalendarBaseBgImg.setImageDrawable(AppContextHolder.getInstance().getAppIcon());
        } else {
            activity.mCalendarBaseBgImg.setImageResource(R.drawable.icon);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no op
    }
}
