/*
 * Wires a CalendarView to its layout. The constructor looks up five required child views by id,
 * casts them into the target's fields, and routes taps on the month title and jump-to-today views
 * to the target's onViewClicked through debouncing listeners. It keeps those two clickable views
 * so unbind can detach their listeners, and unbind clears every field and may run only once.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class CalendarView_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind treats null here as a second call and throws.
   */
  private CalendarView target;

  /**
   * Held only so unbind can remove the click listener that was set on it.
   */
  private View monthTxtView;

  private View jumpTodayView;

  @UiThread
  public CalendarView_ViewBinding(final CalendarView target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time when an id is absent or the view has another type, so
    // a layout missing any of these views is rejected instead of leaving a null field.
    target.mCalendarMonthView = Utils.findRequiredViewAsType(source, R.id.calendar_main_view, "field 'mCalendarMonthView'", CalendarMonthView.class);
    view = Utils.findRequiredView(source, R.id.calendar_month_title_txt, "field 'mCalendarMonthTxt' and method 'onViewClicked'");
    // The lookup and the cast are split so the raw view can be kept for the listener and also
    // assigned to the typed field.
    target.mCalendarMonthTxt = Utils.castView(view, R.id.calendar_month_title_txt, "field 'mCalendarMonthTxt'", TextView.class);
    monthTxtView = view;
    // Both clickable views call the same target.onViewClicked, which has to tell them apart by the
    // view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_jump_today_txt, "field 'mCalendarJumpTodayTxt' and method 'onViewClicked'");
    target.mCalendarJumpTodayTxt = Utils.castView(view, R.id.calendar_jump_today_txt, "field 'mCalendarJumpTodayTxt'", ImageView.class);
    jumpTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCalendarDateInfoTxt = Utils.findRequiredViewAsType(source, R.id.calendar_date_info_txt, "field 'mCalendarDateInfoTxt'", TextView.class);
    target.mCalendarFesLayout = Utils.findRequiredViewAsType(source, R.id.calendar_fes_layout, "field 'mCalendarFesLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeated unbind throws instead of running the
    // resets again.
    this.target = null;

    target.mCalendarMonthView = null;
    target.mCalendarMonthTxt = null;
    target.mCalendarJumpTodayTxt = null;
    target.mCalendarDateInfoTxt = null;
    target.mCalendarFesLayout = null;

    // Removing the listeners drops the anonymous classes' reference to the target, so views that
    // outlive the binding no longer keep it reachable.
    monthTxtView.setOnClickListener(null);
    monthTxtView = null;
    jumpTodayView.setOnClickListener(null);
    jumpTodayView = null;
  }
}
