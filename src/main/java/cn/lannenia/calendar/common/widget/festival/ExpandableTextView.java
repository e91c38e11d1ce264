/*
 * Shows a text block that toggles between a collapsed height of five lines and its full height.
 * setContent sets the text and, after a delay that lets the text lay out, shows the expand control
 * only when there are more than five lines. A click on that control flips the expanded state,
 * swaps its label and calls animateExpansion. animateExpansion records the current height and a
 * height change, which ExpandAnimation interpolates while an arrow image rotates.
 */
package cn.lannenia.calendar.common.widget.festival;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cn.lannenia.calendar.R;

/**
 * 可折叠文本view
 */

public class ExpandableTextView extends LinearLayout {

    /**
     * These four fields are assigned by ExpandableTextView_ViewBinding when ButterKnife.bind runs
     * in the constructor.
     */
    @BindView(R.id.id_expandable_content_view)
    TextView mContentTxt;

    @BindView(R.id.id_expand_all_text)
    TextView mExpandAllTxt;

    @BindView(R.id.id_expand_all_layout)
    LinearLayout mExpandAllLayout;

    @BindView(R.id.id_expand_arrow_img)
    ImageView mArrowImg;

    /**
     * 折叠时显示的行数,内容超过此行数才显示展开按钮
     */
    private final int collapsedLineCount = 5;

    /**
     * 动画开始时内容的高度
     */
    int contentHeight;

    /**
     * 展开/折叠动画的高度变化量
     */
    int heightDelta;

    private boolean isExpanded;

    private RotateAnimation expandArrowAnimation;

    private RotateAnimation collapseArrowAnimation;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_expandable, this);
        // Binding must follow inflation so the ids resolve inside the inflated layout.
        ButterKnife.bind(this, this);
    }

    private final Animation animation = new ExpandAnimation(this);

    private void animateExpansion() {
        // 如果可能有旧的动画正在播放，清除它们
        mContentTxt.clearAnimation();

        // This is the start height read by ExpandAnimation; the collapse branch also subtracts it
        // to get the delta.
        contentHeight = mContentTxt.getHeight();

        Layout layout = mContentTxt.getLayout();
        if (isExpanded) {
            heightDelta = layout.getLineTop(mContentTxt.getLineCount() - collapsedLineCount) + 50;
            if (null == expandArrowAnimation) {
                // Each arrow animation is built once and then reused; fillAfter keeps the arrow in
                // its rotated position after the animation ends.
                expandArrowAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                expandArrowAnimation.setFillAfter(true);
                expandArrowAnimation.setDuration(500);
            }
            mArrowImg.startAnimation(expandArrowAnimation);
        } else {
            // Collapsing targets the top of line five, which is the height of the first five
            // lines, so the delta is negative.
            heightDelta = layout.getLineTop(collapsedLineCount) - contentHeight;
            if (null == collapseArrowAnimation) {
                collapseArrowAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                collapseArrowAnimation.setFillAfter(true);
                collapseArrowAnimation.setDuration(500);
            }
            mArrowImg.startAnimation(collapseArrowAnimation);
        }
        animation.setDuration(500);
        mContentTxt.startAnimation(animation);
    }

    public String getIntroTitle() {
        return mContentTxt != null && mContentTxt.getText() != null ? mContentTxt.getText().toString() : "";
    }

    @OnClick(R.id.id_expand_all_layout)
    void onExpandClick() {
        // The state is flipped before animating so that animateExpansion takes the branch for the
        // new state.
        isExpanded = !isExpanded;
        mExpandAllTxt.setText(isExpanded ? R.string.collapse : R.string.expand);
        animateExpansion();
    }

    public void setContent(String content) {
        mContentTxt.setText(content);
        postDelayed(() -> {
            // The line count depends on layout having run, which the 300 ms post delay waits for.
            if (mContentTxt.getLineCount() > collapsedLineCount) {
                mExpandAllLayout.setVisibility(VISIBLE);
            } else {
                mExpandAllLayout.setVisibility(GONE);
            }
            invalidate();
        }, 300);
    }
}
