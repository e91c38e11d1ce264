package cn.lannenia.calendar.common.widget;

import android.graphics.Canvas;

/**
 * 逐步增加圆弧角度直到目标角度
 */
class CircleArcRunnable implements Runnable {

    final FeelCircleView feelCircleView;
    final float sweepStep;
    final Canvas canvas;

    CircleArcRunnable(FeelCircleView feelCircleView, float sweepStep, Canvas canvas) {
        this.feelCircleView = feelCircleView;
        this.sweepStep = sweepStep;
        this.canvas = canvas;
    }

    /**
     * Each run adds sweepStep to drawnAngle and invalidates. drawnAngle can pass angle by less
     * than one step. After that, the full arc is drawn from 135 degrees on the captured canvas.
     */
    @Override
    public void run() {
        if (feelCircleView.drawnAngle < feelCircleView.angle) {
            feelCircleView.drawnAngle += sweepStep;
            feelCircleView.invalidate();
        } else {
            canvas.drawArc(feelCircleView.arcBounds, 135.0F,
                    feelCircleView.angle, false, feelCircleView.progressPaint);
        }
    }
}
