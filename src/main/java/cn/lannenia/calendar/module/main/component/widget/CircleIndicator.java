/*
 * Draws a row of filled dots as a MagicIndicator navigator. The indicator calls onPageSelected to
 * move the highlight and calls onAttachToMagicIndicator or notifyDataSetChanged to re-measure. The
 * setters only store values and request neither layout nor redraw, so a caller that changes the
 * count, radius or spacing should call notifyDataSetChanged afterwards. Scroll offsets are
 * ignored, so the highlight jumps from page to page instead of sliding.
 */
package cn.lannenia.calendar.module.main.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots, one per page; the dot of the selected page takes the select colour.
 */
public class CircleIndicator extends View implements IPagerNavigator {
    private int mCircleCount;
    private int mRadius;
    private int mCircleSpacing;
    private int mCircleColor;
    private int mCircleSelectColor;
    /**
     * An index outside 0 to mCircleCount minus 1 leaves every dot unhighlighted.
     */
    private int mCurrentIndex;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setCircleSpacing(int circleSpacing) {
        mCircleSpacing = circleSpacing;
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
    }

    public void setCircleSelectColor(int circleSelectColor) {
        mCircleSelectColor = circleSelectColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 dots of radius 4 with spacing 6 give 5×8 + 4×6 = 64 plus padding. With zero
        // dots, Math.max keeps the gap term at 0, so only the padding remains. resolveSize then
        // fits each size to the parent's measure spec.
        int width = mCircleCount * mRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing
                + getPaddingLeft() + getPaddingRight();
        int height = mRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row is centred in the view.
        int rowWidth = mCircleCount * mRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing;
        // Padding is not used here: the row is centred in the full width. Example: width 100 with
        // a 64-pixel row starts the first centre at 18 + 4 = 22.
        float x = (getWidth() - rowWidth) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            mPaint.setColor(i == mCurrentIndex ? mCircleSelectColor : mCircleColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            // Each step is one diameter plus the spacing, which is 14 pixels in the example above.
            x += mRadius * 2 + mCircleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        // Only a redraw is requested, because the size does not depend on the selection.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Re-measures once attached, since the count and radius may have been set before.
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Requests both a layout, because the size may have changed, and a redraw, because the
        // highlight may have changed.
        requestLayout();
        invalidate();
    }
}
