/*
 * Links CalendarHeaderView's two TextViews and festival LinearLayout to their ids and routes
 * clicks on change_state to onViewClicked through ButterKnife's debouncing listener. unbind clears
 * those fields and the listener, and may run only once.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class CalendarHeaderView_ViewBinding implements Unbinder {
    private CalendarHeaderView target;
    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View changeStateView;

    @UiThread
    public CalendarHeaderView_ViewBinding(CalendarHeaderView target, View source) {
        this.target = target;

        target.mCalendarNlTxt = Utils.findRequiredViewAsType(source, R.id.calendar_nl_txt, "field 'mCalendarNlTxt'", TextView.class);
        target.mCalendarDateDetailTxt = Utils.findRequiredViewAsType(source, R.id.calendar_date_detail_txt, "field 'mCalendarDateDetailTxt'", TextView.class);
        target.mCalendarFesLayout = Utils.findRequiredViewAsType(source, R.id.calendar_fes_layout, "field 'mCalendarFesLayout'", LinearLayout.class);
        // The description names the target method, so a missing change_state id fails with a
        // message that says which binding needed it.
        View view = Utils.findRequiredView(source, R.id.change_state, "method 'onViewClicked'");
        changeStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CalendarHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCalendarNlTxt = null;
        target.mCalendarDateDetailTxt = null;
        target.mCalendarFesLayout = null;

        // Removing the listener stops a later tap from calling onViewClicked on a view whose
        // fields are already null.
        changeStateView.setOnClickListener(null);
        changeStateView = null;
    }
}
