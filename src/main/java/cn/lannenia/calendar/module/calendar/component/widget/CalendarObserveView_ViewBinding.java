/*
 * Binds the four child views of a CalendarObserveView by id and type, and clears them again on
 * unbind. Construction must finish before the target uses the fields, and an instance can be
 * unbound only once.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.VerMultiLineTxtView;

public class CalendarObserveView_ViewBinding implements Unbinder {
  private CalendarObserveView target;

  /**
   * Each lookup fails immediately through ButterKnife when the id is missing from source or holds
   * a view of another type.
   */
  @UiThread
  public CalendarObserveView_ViewBinding(CalendarObserveView target, View source) {
    this.target = target;

    target.mCalendarWeekImg = Utils.findRequiredViewAsType(source, R.id.calendar_week_img, "field 'mCalendarWeekImg'", ImageView.class);
    target.mCalendarDayTxt = Utils.findRequiredViewAsType(source, R.id.calendar_day_txt, "field 'mCalendarDayTxt'", TextView.class);
    target.mCalendarMonthTxt = Utils.findRequiredViewAsType(source, R.id.calendar_month_txt, "field 'mCalendarMonthTxt'", TextView.class);
    target.mCalendarTitleTxtView = Utils.findRequiredViewAsType(source, R.id.calendar_title_txt_view, "field 'mCalendarTitleTxtView'", VerMultiLineTxtView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarObserveView target = this.target;
    // A repeated unbind throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarWeekImg = null;
    target.mCalendarDayTxt = null;
    target.mCalendarMonthTxt = null;
    target.mCalendarTitleTxtView = null;
  }
}
