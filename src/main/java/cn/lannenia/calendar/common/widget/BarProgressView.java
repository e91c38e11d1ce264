/*
 * Draws a vertical progress bar: a dashed grey track between two insets along the view's height,
 * with a solid line over it that rises from the bottom in proportion to progress over max. The
 * constructor takes colours, widths, max and progress from styled attributes or defaults, and
 * initPaints copies them into two paints. After that, setters change a field and its paint
 * together and redraw. setProgress does not jump to the new value; it animates the shown value up
 * from 0 over 800 ms. onSaveInstanceState stores every setting plus the progress currently shown,
 * and onRestoreInstanceState rebuilds the paints from that bundle.
 */
package cn.lannenia.calendar.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.util.AppCollector;

/**
 * 步进器进度view
 */
public class BarProgressView extends View {

    /**
     * Height inside the top and bottom padding, set in onMeasure and read by onDraw; it stays 0
     * until the first measure.
     */
    private int contentHeight;
    private final int defaultFinishedColor;
    private final int defaultMax;
    private final int defaultSize;
    private final float defaultStrokeWidth;
    private final int defaultUnfinishedColor;
    private int finishedStrokeColor;
    private Paint finishedPaint;

    /**
     * Gap of 9dp in pixels kept between each end of the bar and the edge of the content area.
     */
    private final int strokeInset;
    private float finishedStrokeWidth;
    private int max;
    /**
     * Value currently drawn, written frame by frame by the animator in setProgress, so it trails
     * the last target until the animation ends.
     */
    private float progress;
    private Paint unfinishedPaint;
    private int unfinishedStrokeColor;
    private float unfinishedStrokeWidth;

    public BarProgressView(Context context) {
        this(context, null);
    }

    public BarProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        progress = 0;
        defaultFinishedColor = Color.rgb(66, 145, 241);
        defaultUnfinishedColor = Color.rgb(204, 204, 204);
        defaultMax = 100;
        defaultSize = AppCollector.toPixels(context, 100);
        defaultStrokeWidth = AppCollector.toPixels(context, 10);
        strokeInset = AppCollector.toPixels(context, 9);

        // applyAttributes must run before initPaints, because the paints copy the colours and
        // widths it reads.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BarProgressView, defStyleAttr, 0);

        applyAttributes(attributes);
        attributes.recycle();

        initPaints();
    }

    /**
     * Width and height follow the same rule. An EXACTLY size is used as given, an AT_MOST limit
     * caps the 100dp default, and an unspecified size takes the default. Example: AT_MOST 60px
     * with a 300px default gives 60px.
     */
    private int measureDimension(int measureSpecConfig) {
        int measureSpecMode = MeasureSpec.getMode(measureSpecConfig);
        int measureSpecSize = MeasureSpec.getSize(measureSpecConfig);

        int result;

        if (measureSpecMode == MeasureSpec.EXACTLY) {
            result = measureSpecSize;
        } else if (measureSpecMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, measureSpecSize);
        } else {
            result = defaultSize;
        }

        return result;
    }

    /**
     * The paints copy the current colour and width fields. The setters change a field and its
     * paint together; onRestoreInstanceState restores the fields and runs this again.
     */
    protected void initPaints() {
        finishedPaint = new Paint();
        finishedPaint.setColor(finishedStrokeColor);
        finishedPaint.setStyle(Paint.Style.FILL);
        finishedPaint.setAntiAlias(true);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);

        unfinishedPaint = new Paint();
        unfinishedPaint.setColor(unfinishedStrokeColor);
        unfinishedPaint.setStyle(Paint.Style.FILL);
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setStrokeCap(Paint.Cap.ROUND);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);

        // Dashes of 10px on and 10px off, shifted by a 2px phase, make the unfinished track
        // dotted; the finished paint has no effect and stays solid.
        PathEffect mEffects = new DashPathEffect(new float[]{10, 10, 10, 10}, 2);
        unfinishedPaint.setPathEffect(mEffects);

    }

    protected void applyAttributes(TypedArray attributes) {
        finishedStrokeColor = attributes.getColor(R.styleable.BarProgressView_finished_color, defaultFinishedColor);
        unfinishedStrokeColor = attributes.getColor(R.styleable.BarProgressView_unfinished_color, defaultUnfinishedColor);
        // These go through setMax and setProgress, so max is set before progress is checked
        // against it, and the XML progress is animated in from 0.
        setMax(attributes.getInt(R.styleable.BarProgressView_max, defaultMax));
        setProgress(attributes.getFloat(R.styleable.BarProgressView_progress, 0));
        // The widths are read after the paints would need them, but the paints are only created
        // once this method returns.
        finishedStrokeWidth = attributes.getDimension(R.styleable.BarProgressView_finished_stroke_width, defaultStrokeWidth);
        unfinishedStrokeWidth = attributes.getDimension(R.styleable.BarProgressView_unfinished_stroke_width, defaultStrokeWidth);
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public float getFinishedStrokeWidth() {
        return finishedStrokeWidth;
    }

    public int getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public float getUnfinishedStrokeWidth() {
        return unfinishedStrokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The origin moves to the horizontal centre and down by the bottom padding, so both lines
        // are drawn straight down x = 0.
        canvas.translate(getWidth() / 2.0f, getPaddingBottom());// 将位置移动画布边缘
        // Both lines start at contentHeight - strokeInset near the bottom. The track ends at
        // strokeInset, and the finished line ends at (contentHeight - 2*strokeInset)*(1 - percent)
        // + strokeInset. Example: contentHeight 300, inset 27 and progress 25 of 100 give an end
        // at 246*0.75+27 = 211.5, filling a quarter of the 246px span.
        float percent = this.getProgress() * 1.0f / this.getMax();
        // unfinish
        canvas.drawLine(0, contentHeight - strokeInset, 0, strokeInset, unfinishedPaint);
        // draw
        canvas.drawLine(0, contentHeight - strokeInset, 0, (contentHeight - strokeInset * 2) * (1 - percent) + strokeInset, finishedPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(widthMeasureSpec);
        int height = measureDimension(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Measured height minus vertical padding, kept for onDraw.
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked as this view's own state; any other state goes straight to the
        // superclass.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            finishedStrokeWidth = bundle.getFloat("finished_stroke_width");
            unfinishedStrokeWidth = bundle.getFloat("unfinished_stroke_width");
            // The paints are rebuilt only after all four style fields are set, since they copy
            // those values. setMax runs before setProgress so that the wrap-around in the animator
            // uses the restored max.
            initPaints();
            setMax(bundle.getInt("max"));
            setProgress(bundle.getFloat("progress"));
            // The View's own state was nested under saved_instance and is handed back to the
            // superclass.
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
        bundle.putInt("max", getMax());
        // This is the progress drawn at this moment, which can be partway through an animation.
        bundle.putFloat("progress", getProgress());
        bundle.putFloat("finished_stroke_width", getFinishedStrokeWidth());
        bundle.putFloat("unfinished_stroke_width", getUnfinishedStrokeWidth());
        return bundle;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        finishedPaint.setColor(finishedStrokeColor);
        invalidate();
    }

    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.finishedStrokeWidth = finishedStrokeWidth;
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        invalidate();
    }

    public void setMax(int max) {
        // Values of 0 or less are ignored and the old max stays.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // Every call starts a new 800 ms animation from 0 to the target, and the listener stores
        // and redraws each frame's value.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, progress);
        valueAnimator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            // Values above max wrap by modulo. For example, 130 with max 100 is drawn as 30, so
            // the bar never overfills.
            if (this.progress > getMax()) {
                this.progress %= getMax();
            }
            invalidate();
        });
        valueAnimator.setDuration(800);
        valueAnimator.start();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        unfinishedPaint.setColor(unfinishedStrokeColor);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.unfinishedStrokeWidth = unfinishedStrokeWidth;
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
        invalidate();
    }
}
