/*
 * Steps the view's scroller on each message and feeds the change since the last step into
 * doScroll. It reposts the same message until the scroller finishes; then message 0 ends as a
 * scroll end and any other as a justify finish.
 */
package cn.lannenia.calendar.common.widget.wheel;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
    final WheelView wheelView;

    WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        wheelView.scroller.computeScrollOffset();
        int currentY = wheelView.scroller.getCurrY();
        // This is the old position minus the new one: scrollY 125 and currY 140 give a delta of
        // -15.
        int delta = wheelView.scrollY - currentY;
        wheelView.scrollY = currentY;

        if (delta != 0) {
            wheelView.doScroll(delta);
        }

        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currentY - wheelView.scroller.getFinalY()) < 1) {
            wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }

        if (!wheelView.scroller.isFinished()) {
            wheelView.scrollHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheelView.onScrollEnd();
        } else {
            wheelView.onJustifyFinished();
        }
    }
}
