/*
 * Grows or shrinks the content text of an ExpandableTextView by interpolating its height over the
 * animation's progress.
 */
package cn.lannenia.calendar.common.widget.festival;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

    final ExpandableTextView expandableTextView;

    ExpandAnimation(ExpandableTextView expandableTextView) {
        this.expandableTextView = expandableTextView;
    }

    /**
     * At progress 0 the height is contentHeight; at 1 it is contentHeight plus heightDelta.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 按动画进度插值内容高度
        expandableTextView.mContentTxt.setHeight((int) (expandableTextView.contentHeight + expandableTextView.heightDelta * interpolatedTime));
    }
}
