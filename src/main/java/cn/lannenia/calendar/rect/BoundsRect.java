/*
 * Public edges and paddings. Width and center x use only left and right, and the center truncates,
 * so a width of 5 gives left+2.
 */
package cn.lannenia.calendar.rect;

public class BoundsRect {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mPaddingLeft;
    public int mPaddingTop;
    public int mPaddingRight;
    public int mPaddingBottom;

    public int getCenterX() {
        return mLeft + width() / 2;
    }

    public int width() {
        return mRight - mLeft;
    }
}
