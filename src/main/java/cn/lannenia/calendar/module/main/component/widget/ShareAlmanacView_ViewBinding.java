/*
 * Binds ShareAlmanacView's six TextView fields from the inflated view tree by resource id, and
 * clears them again on unbind. Because the views come from ButterKnife's required-view lookup, a
 * missing id or a view of the wrong class fails at bind time instead of leaving a null field.
 */
package cn.lannenia.calendar.module.main.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class ShareAlmanacView_ViewBinding implements Unbinder {
    private ShareAlmanacView target;

    @UiThread
    public ShareAlmanacView_ViewBinding(ShareAlmanacView target, View source) {
        // The target is kept so that unbind can null the same fields later.
        this.target = target;

        target.mCalendarNlTxt = Utils.findRequiredViewAsType(source, R.id.mCalendarNlTxt, "field 'mCalendarNlTxt'", TextView.class);
        target.mCalendarNlYearTxt = Utils.findRequiredViewAsType(source, R.id.mCalendarNlYearTxt, "field 'mCalendarNlYearTxt'", TextView.class);
        target.mCalendarYiTitleTxt = Utils.findRequiredViewAsType(source, R.id.mCalendarYiTitleTxt, "field 'mCalendarYiTitleTxt'", TextView.class);
        target.mCalendarJiTitleTxt = Utils.findRequiredViewAsType(source, R.id.mCalendarJiTitleTxt, "field 'mCalendarJiTitleTxt'", TextView.class);
        target.mCalendarYiTxt = Utils.findRequiredViewAsType(source, R.id.mCalendarYiTxt, "field 'mCalendarYiTxt'", TextView.class);
        target.mCalendarJiTxt = Utils.findRequiredViewAsType(source, R.id.mCalendarJiTxt, "field 'mCalendarJiTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareAlmanacView target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarNlTxt = null;
        target.mCalendarNlYearTxt = null;
        target.mCalendarYiTitleTxt = null;
        target.mCalendarJiTitleTxt = null;
        target.mCalendarYiTxt = null;
        target.mCalendarJiTxt = null;
    }
}
