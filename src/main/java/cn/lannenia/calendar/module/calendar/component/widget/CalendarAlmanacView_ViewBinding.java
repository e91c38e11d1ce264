/*
 * Connects CalendarAlmanacView's six TextView fields to the views with matching ids in the
 * inflated source and clears them again on unbind. Each lookup throws if the id is missing or the
 * view is not a TextView, so the layout must contain all six.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class CalendarAlmanacView_ViewBinding implements Unbinder {
    private CalendarAlmanacView    target;

    @UiThread
    public CalendarAlmanacView_ViewBinding(CalendarAlmanacView target, View source) {
        // The target is kept only so unbind can clear the same object's fields.
        this.target = target;

        target.mCalendarNlTxt = Utils.findRequiredViewAsType(source, R.id.calendar_nl_txt, "field 'mCalendarNlTxt'", TextView.class);
        target.mCalendarNlYearTxt = Utils.findRequiredViewAsType(source, R.id.calendar_nl_year_txt, "field 'mCalendarNlYearTxt'", TextView.class);
        target.mCalendarYiTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_yi_title_txt, "field 'mCalendarYiTitleTxt'", TextView.class);
        target.mCalendarJiTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_ji_title_txt, "field 'mCalendarJiTitleTxt'", TextView.class);
        target.mCalendarYiTxt = Utils.findRequiredViewAsType(source, R.id.calendar_yi_txt, "field 'mCalendarYiTxt'", TextView.class);
        target.mCalendarJiTxt = Utils.findRequiredViewAsType(source, R.id.calendar_ji_txt, "field 'mCalendarJiTxt'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws, because target is nulled on the first call; afterwards the
        // view's fields are null and must not be used.
        CalendarAlmanacView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCalendarNlTxt = null;
        target.mCalendarNlYearTxt = null;
        target.mCalendarYiTitleTxt = null;
        target.mCalendarJiTitleTxt = null;
        target.mCalendarYiTxt = null;
        target.mCalendarJiTxt = null;
    }
}
