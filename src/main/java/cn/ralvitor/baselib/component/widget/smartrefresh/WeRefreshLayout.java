/*
 * SmartRefreshLayout subclass that only passes its two constructors through; Android uses the
 * two-argument one when inflating the view from XML.
 */
package cn.ralvitor.baselib.component.widget.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout.
 */
public class WeRefreshLayout extends SmartRefreshLayout {

    public WeRefreshLayout(Context context) {
        super(context);
    }

    public WeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
