package cn.lannenia.calendar.common.widget;

/**
 * 逐步增加圆弧角度直到目标角度
 */
class CircleArcRunnable implements Runnable {

    final FeelCircleView feelCircleView;
    final float sweepStep;

    CircleArcRunnable(FeelCircleView feelCircleView, float sweepStep) {
        this.feelCircleView = feelCircleView;
        this.sweepStep = sweepStep;
    }

    /**
     * The first run after the arc is reset adds sweepStep to drawnAngle and invalidates; onDraw
     * grows it from there, and drawnAngle can pass angle by less than one step. A later run, from
     * another frame drawn before this one fired, only invalidates, so onDraw draws the arc on its
     * own canvas.
     */
    @Override
    public void run() {
        if (feelCircleView.drawnAngle == 0 && feelCircleView.drawnAngle < feelCircleView.angle) {
            feelCircleView.drawnAngle += sweepStep;
            feelCircleView.invalidate();
        } else {
            feelCircleView.invalidate();
        }
    }
}
