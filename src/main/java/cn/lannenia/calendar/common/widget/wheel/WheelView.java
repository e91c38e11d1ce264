/*
 * Draws the adapter's items around the middle row, shifted by itemOffset during a drag. A
 * GestureDetector listener and a WheelScrollHandler are both built with this view, and the
 * package-private fields and methods are what they share with it. doScroll turns accumulated pixel
 * offset into whole-item moves through setCurrentItem, which notifies listeners. justify then runs
 * the Scroller toward the nearest item boundary and sends handler message 1. onJustifyFinished
 * ends the scroll and zeroes the offset.
 */
package cn.lannenia.calendar.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The middle row is the current item; dragging or flinging moves
 * it and the wheel then settles on the nearest item. Listeners hear every change of the current
 * item, including those made by setCurrentItem.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int SCROLLING_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    WheelAdapter adapter;
    int currentItem;
    /** Pixels the items are moved off their rest position while dragging. */
    int itemOffset;
    boolean isScrolling;
    boolean isCyclic;
    Scroller scroller;
    /** The scroller position seen last by the scroll handler. */
    int scrollY;
    final WheelScrollHandler scrollHandler = new WheelScrollHandler(this);

    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 40 dp converted to pixels and truncated; every offset calculation uses this height.
        itemHeight = (int) (ITEM_HEIGHT_DP * density);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        // With long-press off, a finger held still and then moved keeps producing scroll events.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setTextSize(16 * density);
        itemPaint.setColor(Color.GRAY);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(18 * density);
        currentPaint.setColor(Color.BLACK);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * The current index is kept; callers move it when the new items are fewer.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        itemOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Example with 12 items: -1 becomes 11 and 13 becomes 1; the double modulo keeps
            // negative indexes in range.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            itemOffset = 0;
            int old = currentItem;
            currentItem = index;
            // Listeners are called on a copy, so one of them may add listeners during the callback
            // without breaking the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changedListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    int getItemHeight() {
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width always takes the given size; height asks for five rows plus padding, which the
        // parent may override.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f + itemOffset;
        // half is 3, so seven rows are drawn: the five visible ones and one beyond each edge,
        // which slides into view during a drag.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                // Example with 12 items: currentItem 0 and i -1 give index 11, so the last item
                // shows above the first.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? currentPaint : itemPaint;
            // Subtracting the mean of ascent and descent centres the glyphs on the row's centre
            // line.
            float baseline = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        // Returning true keeps this view receiving the rest of the gesture. When the detector does
        // not report the release as handled, the wheel settles at once.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta pixels, changing the current item for each whole item passed.
     */
    void doScroll(int delta) {
        itemOffset += delta;
        // Integer division truncates toward zero, so only whole items count, in either direction.
        // Example with itemHeight 100 and currentItem 5: itemOffset 250 gives count 2 and pos 3,
        // and -250 gives count -2 and pos 7.
        int count = itemOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic && itemsCount > 0) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            // On a non-cyclic wheel, pos is clamped to the first or last item and count is cut to
            // the items actually passed. Example: currentItem 1 and offset 350 give count 1,
            // leaving 250 as pull past the end.
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        // setCurrentItem zeroes itemOffset, so the offset is saved first and reduced by the items
        // passed afterwards; in the first example, 250 - 2 * 100 leaves 50.
        int offset = itemOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        itemOffset = offset - count * itemHeight;
        if (itemOffset > getHeight()) {
            itemOffset = itemOffset % getHeight() + getHeight();
        }
        invalidate();
    }

    void setNextMessage(int message) {
        // Pending handler messages are cleared first, so only one message chain drives the wheel.
        clearScrollAnimation();
        isScrolling = true;
        scrollHandler.sendEmptyMessage(message);
    }

    void clearScrollAnimation() {
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
        isScrolling = true;
    }

    void stopScrolling() {
        clearScrollAnimation();
        isScrolling = false;
        invalidate();
    }

    /** The fling has stopped: settle on the nearest item. */
    void onScrollEnd() {
        justify();
    }

    /** The settling scroll has stopped. */
    void onJustifyFinished() {
        isScrolling = false;
        itemOffset = 0;
        invalidate();
    }

    private void justify() {
        if (adapter == null) {
            return;
        }
        // scrollY restarts at 0 to match the scroller, which starts at position 0 below.
        scrollY = 0;
        int offset = itemOffset;
        boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        // Past half an item, the distance is aimed at the neighbouring item boundary: with
        // itemHeight 100, offset 70 becomes 70 - 101 = -31 and -70 becomes 31. On a non-cyclic
        // wheel at item 0, a negative offset is not stepped.
        if ((isCyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0) {
                offset += itemHeight + MIN_DELTA_FOR_SCROLLING;
            } else {
                offset -= itemHeight + MIN_DELTA_FOR_SCROLLING;
            }
        }
        // A remainder of a pixel or less needs no animation, so the wheel finishes at once.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            // isScrolling stays true from here until onJustifyFinished clears it.
            setNextMessage(1);
        } else {
            onJustifyFinished();
        }
    }
}
