/*
 * A ViewPager that passes page scroll progress to one optional listener. It catches
 * IllegalArgumentException from touch handling and logs the message instead of letting it
 * propagate.
 */
package cn.lannenia.calendar.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ralvitor.logger.Logger;

public class WeViewPager extends ViewPager {

    private OnPageScrollListener scrollListener;

    public WeViewPager(Context context) {
        super(context);
    }

    public WeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After an IllegalArgumentException the event is not intercepted, so false is returned.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.e(e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (scrollListener != null) {
            // Only the page index and pixel offset are passed; positionOffset is dropped. The call
            // comes after super, so the pager's own scroll handling has already run.
            scrollListener.onScrolled(position, positionOffsetPixels);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.e(e.getMessage());
            return false;
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops the callbacks.
     */
    public void setOnViewPagerScrollListener(OnPageScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnPageScrollListener {
        void onScrolled(int position, int offset);
    }
}
