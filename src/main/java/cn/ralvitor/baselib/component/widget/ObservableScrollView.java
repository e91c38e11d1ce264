/*
 * Extends the nested scroll view so that it reports the scroll position on every scroll change and
 * gives one callback when scrolling comes to rest. A touch down seen in onInterceptTouchEvent sets
 * the touching flag. An up or cancel in onTouchEvent clears it and schedules a delayed check. Each
 * scroll change without a touch marks the fling state and pushes the check back again. The check
 * runs as message 1 on a main-looper handler, and ScrollStateChecker moves the state to idle once
 * scrollY stops changing between checks.
 */
package cn.ralvitor.baselib.component.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ObservableScrollView extends NestedScrollView {
    private final Handler mHandler;
    private OnScrollListener mOnScrollListener;
    /**
     * Package-private because ScrollStateChecker reads it to keep re-arming the check while a
     * finger is still down.
     */
    boolean touching = false;
    private int lastScrollY;
    /**
     * Starting at idle means a check that finds no movement before any scroll has happened fires
     * no onScrollStopped.
     */
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public ObservableScrollView(Context context) {
        super(context);
        mHandler = new Handler(Looper.getMainLooper(), new ScrollStateChecker(this));
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler(Looper.getMainLooper(), new ScrollStateChecker(this));
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(Looper.getMainLooper(), new ScrollStateChecker(this));
    }

    /**
     * Only ACTION_DOWN is handled here; the flag is cleared in markTouchUp, which runs from
     * onTouchEvent.
     */
    private void markTouchDown(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            touching = true;
    }

    private void markTouchUp(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            //切记,这里如果立即判断,容易造成只有fling才会到达idle状态
            scheduleScrollStateCheck();
        }
    }

    /**
     * Clearing pending message 1 first keeps at most one check queued, so each call moves the
     * check to 80 ms after the latest event instead of stacking checks.
     */
    final void scheduleScrollStateCheck() {
        //取消Looper中已经排列好的队列
        mHandler.removeMessages(1);
        //向Handler发送一个延时任务
        mHandler.sendEmptyMessageDelayed(1, OnScrollListener.CHECK_DELAY);
    }

    /**
     * The listener hears only the transition into idle, so repeated idle results from the checker
     * produce a single onScrollStopped.
     */
    final void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;

            if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE && mOnScrollListener != null)
                mOnScrollListener.onScrollStopped();
        }
    }

    /**
     * Intercept sees the down even when a child goes on to take the gesture, so the touching flag
     * is set before any scroll change arrives.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        markTouchDown(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        if (touching)
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            //即使Handler处理完全部任务，onScrollChanged也是滚动到了一个位置,必须在未来指定时间重新判断
            scheduleScrollStateCheck();
        }
        // Read from getScrollY() after the superclass call, so the listener gets the position the
        // view now holds.
        lastScrollY = getScrollY();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrolled(lastScrollY);
        }
    }

    /**
     * Up and cancel are caught here, where the scroll view handles the gesture it is dragging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        markTouchUp(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public interface OnScrollListener {
        /**
         * Indicates that scroll has stopped.
         */
        int SCROLL_STATE_IDLE = 0;

        /**
         * Indicates that user is actively scrolling by touch.
         */
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        /**
         * Indicates that user has touched and released scroll view to continue
         * scrolling
         */
        int SCROLL_STATE_FLING = 2;

        /**
         * Scroll check delay.
         */
        int CHECK_DELAY = 80;

        /**
         * Callback fired by {@link ObservableScrollView} to indicate scroll
         * position of the view.
         *
         * @param y The current vertical scroll origin. In pixels.
         */
        void onScrolled(int y);

        /**
         * Callback fired by {@link ObservableScrollView} when scrolling has
         * stopped.
         */
        void onScrollStopped();
    }
}
