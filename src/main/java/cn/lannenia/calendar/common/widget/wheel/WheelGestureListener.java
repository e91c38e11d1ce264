/*
 * Turns touch gestures into wheel motion: a drag moves the wheel directly, a fling hands motion to
 * the view's scroller and starts its message loop, and a touch during scrolling halts it.
 */
package cn.lannenia.calendar.common.widget.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheelView;

    WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // The down event is consumed only when it interrupts motion, so a tap on a still wheel is
        // left unconsumed.
        if (wheelView.isScrolling) {
            wheelView.scroller.forceFinished(true);
            wheelView.stopScrolling();
            return true;
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Rebuilds scrollY from the item position so the fling starts where the wheel is drawn;
        // item 3 at height 40 with offset 5 gives 125, and 10 non-cyclic items bound the fling to
        // 0..400.
        wheelView.scrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.itemOffset;
        int maxY = wheelView.isCyclic ? Integer.MAX_VALUE : wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
        int minY = wheelView.isCyclic ? -maxY : 0;
        wheelView.scroller.fling(0, wheelView.scrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheelView.setNextMessage(0);

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.clearScrollAnimation();
        wheelView.doScroll((int) -distanceY);
        return true;
    }
}
