/*
 * Handles the delayed message 1 for ObservableScrollView. While a touch is active, or scrollY has
 * moved since the last check, it re-arms the check. Otherwise it resets its memory and reports
 * idle.
 */
package cn.ralvitor.baselib.component.widget;

import android.os.Handler;
import android.os.Message;

class ScrollStateChecker implements Handler.Callback {
    private int lastScrollY;
    final ObservableScrollView scrollView;

    ScrollStateChecker(ObservableScrollView observableScrollView) {
        scrollView = observableScrollView;
        // The MIN_VALUE sentinel makes the first check after a reset re-arm, so idle needs two
        // checks in a row with an equal scrollY, about 160 ms.
        lastScrollY = Integer.MIN_VALUE;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1)
            return false;

        int scrollY = scrollView.getScrollY();

        if (scrollView.touching || lastScrollY != scrollY) {
            lastScrollY = scrollY;
            scrollView.scheduleScrollStateCheck();
            return true;
        }

        lastScrollY = Integer.MIN_VALUE;
        scrollView.setScrollState(ObservableScrollView.OnScrollListener.SCROLL_STATE_IDLE);
        return true;
    }
}
