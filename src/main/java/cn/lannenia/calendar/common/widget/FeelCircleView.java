/*
 * Draws a white disc with a pale 270-degree ring that starts at 135 degrees, and a gradient arc
 * over the ring that grows to a share of 270 degrees set by setProgress. setProgress picks a
 * gradient colour pair and a ring colour by level, builds the sweep gradient, stores the target
 * angle and resets drawnAngle to 0. onDraw then grows drawnAngle in steps of one forty-fifth of
 * the target. The first step is handed to a CircleArcRunnable posted after 100 ms, and later steps
 * come from redrawing itself frame by frame until the target is reached.
 */
package cn.lannenia.calendar.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.util.AppCollector;

/**
 * @des 体感穿衣指数圆圈动画view
 */
public class FeelCircleView extends View {

    private Context context;
    private Paint paint;
    Paint progressPaint;
    private Paint backgroundPaint;
    private int strokeWidth;
    private int arcPadding;
    /**
     * Sweep drawn so far, in degrees; package-visible, and set back to 0 by setProgress so the arc
     * grows again.
     */
    float drawnAngle = 0;
    /**
     * Target sweep in degrees: level over max times 270.
     */
    float angle;
    private int bgColor;
    private int center;
    /**
     * Arc bounds, created on the first draw and reused on later frames; package-visible.
     */
    RectF arcBounds;
    private int aqi;
    private SweepGradient sweepGradient;


    /**
     * 获取当前level的样式
     *
     * @param level
     */
    public int[] getComfortLevelColors(int level) {
        // Levels 1, 2 and 3 have their own colours; any other value, including 0 or negatives,
        // falls through to the last pair. Besides returning the two gradient colours, it sets
        // bgColor, which onDraw uses for the ring under the arc.
        if (level == 1) {
            bgColor = ContextCompat.getColor(context,
                    R.color.color_008ef5_alpha_10);
            return new int[]{
                    ContextCompat.getColor(AppContextHolder.appContext,
                            R.color.c_008ef5),
                    ContextCompat.getColor(AppContextHolder.appContext,
                            R.color.c_35b7ff)
            };
        } else if (level == 2) {
            bgColor = ContextCompat.getColor(context,
                    R.color.color_7bb400_alpha_10);
            return new int[]{
                    ContextCompat.getColor(AppContextHolder.appContext,
                            R.color.c_c6ff0e),
                    ContextCompat.getColor(AppContextHolder.appContext,
                            R.color.c_7bb400)
            };
        } else if (level == 3) {
            bgColor = ContextCompat.getColor(context,
                    R.color.color_f08c2e_alpha_10);
            return new int[]{
                    ContextCompat.getColor(AppContextHolder.appContext,
                            R.color.c_fdb339),
                    ContextCompat.getColor(AppContextHolder.appContext,
                            R.color.c_f08c2d)
            };
        } else {
            bgColor = ContextCompat.getColor(context,
                    R.color.color_903f39_alpha_10);
            return new int[]{
                    ContextCompat.getColor(AppContextHolder.appContext,
                            R.color.c_c20505),
                    ContextCompat.getColor(AppContextHolder.appContext,
                            R.color.c_903f39)
            };
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre, radius and bounds all come from the width alone, used for both axes, so the
        // drawing assumes a square view.
        center = getWidth() / 2; // 获取圆心的x坐标
        int radius = center; //半径
        // Views 40px wide or less draw nothing.
        if (center <= 20) {
            return;
        }
        //画元背景
        canvas.drawCircle(center, center, radius, backgroundPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (arcBounds == null) {
            // Bounds are inset by stroke width plus padding on every side. Example: width 200,
            // stroke 14 and padding 20 give a box from 34 to 166.
            arcBounds = new RectF(strokeWidth + arcPadding, strokeWidth + arcPadding,
                    getWidth() - strokeWidth - arcPadding, getWidth() - strokeWidth - arcPadding);
        } else {
            arcBounds.set(strokeWidth + arcPadding, strokeWidth + arcPadding,
                    getWidth() - strokeWidth - arcPadding, getWidth() - strokeWidth - arcPadding);
        }
        paint.setColor(bgColor);
        paint.setStrokeWidth(strokeWidth);
        // The ring always spans 270 degrees clockwise from 135 (lower left) over the top to 45
        // (lower right).
        canvas.drawArc(arcBounds, 135, 270, false, paint);
        //底色完成
        float step = angle / 45;
        canvas.drawArc(arcBounds, 135, drawnAngle, false, progressPaint);
        // The first frame hands off to CircleArcRunnable after 100 ms instead of growing the arc
        // itself; with no angle to grow to, the arc is drawn at once below.
        if (drawnAngle == 0 && angle > 0) {
            postDelayed(new CircleArcRunnable(this, step), 100);
        } else if (drawnAngle < angle) {
            // Each frame adds one step and invalidate requests the next frame, so the growth takes
            // about 45 frames.
            drawnAngle += step;
            invalidate();
        } else {
            // Once drawnAngle is at or past angle, the arc is also drawn at exactly the target
            // sweep and no further frame is requested.
            canvas.drawArc(arcBounds, 135, angle, false, progressPaint);
        }
    }

    public FeelCircleView(Context context) {
        this(context, null);
    }


    public FeelCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(AppCollector.toPixels(context, 7f));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ContextCompat.getColor(context,
                R.color.c_ffffff));
        backgroundPaint.setStyle(Paint.Style.FILL);
        strokeWidth = AppCollector.toPixels(context, 7);
        arcPadding = AppCollector.toPixels(context, 10);
    }

    /**
     * 设置进度条
     */
    public void setProgress(int aqi, int maxValue) {
        // A zero value, a zero max or a value above max hides the view with INVISIBLE, which keeps
        // its space, and leaves every field unchanged.
        if (aqi > maxValue || aqi == 0 || maxValue == 0) {
            this.setVisibility(INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);
            // The value itself serves as the level, so only 1 to 3 get their own colours. For
            // example, setProgress(2, 4) uses the level-2 colours and an angle of 2*270/4 = 135
            // degrees.
            this.aqi = aqi;
            //设置渐变色
            int[] result = getComfortLevelColors(aqi);
            // The gradient is centred on the measured size at the time of this call; null
            // positions spread the two colours evenly around the full circle.
            sweepGradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, result, null);
            progressPaint.setShader(sweepGradient);
            angle = this.aqi * 270f / maxValue;
            // The arc grows again from 0 to the new angle.
            drawnAngle = 0;
            invalidate();
        }
    }
}
