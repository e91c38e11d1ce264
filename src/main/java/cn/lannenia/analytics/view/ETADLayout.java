/*
 * A RelativeLayout subclass that, at construction, records the shorter side of the display in
 * pixels. It also holds tracking values such as event id, position and arguments, each with a
 * fixed default. Layout and drawing are passed straight to the parent. Only childEventData can be
 * set from outside, and only args, pos and maxDepth can be read.
 */
package cn.lannenia.analytics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import cn.lannenia.analytics.EventType;

public class ETADLayout extends RelativeLayout {
    private long eventId = -1;
    private int childEventData = -1;
    private int maxDepth = 1;
    private int is_anchor = 0;
    private String c_m = "";
    private String pos = "";
    private String args = "";
    private boolean ready = false;
    /**
     * Both event names are read from EventType once for each instance, when its fields are
     * initialised.
     */
    private String viewEventName = EventType.VIEW.getEventName();
    private String clickEventName = EventType.CLICK.getEventName();
    private int minScreenSide;
    private Context appContext;

    public ETADLayout(Context context) {
        super(context);
        init(context);
    }

    public ETADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ETADLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this after super, so every instance has minScreenSide set
     * whichever way it was inflated.
     */
    private void init(Context context) {
        this.appContext = context;

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // This takes the smaller dimension, so the value does not depend on orientation: 1080x2340
        // and 2340x1080 both give 1080.
        this.minScreenSide = width > height ? height : width;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public void setChildEventData(int childEventData) {
        this.childEventData = childEventData;
    }

    public String getArgs() {
        return this.args;
    }

    /**
     * Returns maxDepth, which starts at 1 and has no setter in this class.
     */
    public int getMd() {
        return this.maxDepth;
    }

    public String getPos() {
        return this.pos;
    }
}
