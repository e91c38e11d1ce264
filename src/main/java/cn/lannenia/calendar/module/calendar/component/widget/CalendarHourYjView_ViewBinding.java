/*
 * Looks up the twelve labelled child views and the twelve time-slot views inside a root view and
 * assigns them to the matching fields of a CalendarHourYjView, then clears those fields again on
 * unbind. The constructor does all the lookups in one pass, so the fields are set once it returns,
 * and unbind gives them back to null. An instance binds exactly one target and can be unbound only
 * once.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.PlumbTextView;

/**
 * Holds the target between construction and unbind; unbind uses it to find the fields to clear.
 */
public class CalendarHourYjView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call, then null for good; unbind reads this
   * to reject a second call.
   */
  private CalendarHourYjView target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which fails at once if the id
   * is absent from source or the view has another type. A layout change that drops or retypes one
   * of these ids therefore breaks construction rather than leaving a null field.
   */
  @UiThread
  public CalendarHourYjView_ViewBinding(CalendarHourYjView target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message from ButterKnife when this lookup
    // fails.
    target.mTimeNonTxt = Utils.findRequiredViewAsType(source, R.id.time_none_txt, "field 'mTimeNonTxt'", TextView.class);
    target.mLuckyText = Utils.findRequiredViewAsType(source, R.id.tv_lucky_txt, "field 'mLuckyText'", TextView.class);
    target.mTimeChoTxt = Utils.findRequiredViewAsType(source, R.id.time_cho_txt, "field 'mTimeChoTxt'", TextView.class);
    target.mFakeTxt = Utils.findRequiredViewAsType(source, R.id.calendar_fake_txt, "field 'mFakeTxt'", TextView.class);
    target.mYiTitleTxt = Utils.findRequiredViewAsType(source, R.id.yi_title_txt, "field 'mYiTitleTxt'", TextView.class);
    target.mJiTitleTxt = Utils.findRequiredViewAsType(source, R.id.ji_title_txt, "field 'mJiTitleTxt'", TextView.class);
    target.mYiValueTxt = Utils.findRequiredViewAsType(source, R.id.yi_value_txt, "field 'mYiValueTxt'", TextView.class);
    target.mJiValueTxt = Utils.findRequiredViewAsType(source, R.id.ji_value_txt, "field 'mJiValueTxt'", TextView.class);
    // The array keeps the id order view_time_txt1 to view_time_txt12, so index 0 is the first
    // id; code that indexes mGanLuckyTxtArray relies on this order and on its length of 12.
    target.mGanLuckyTxtArray = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.view_time_txt1, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt2, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt3, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt4, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt5, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt6, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt7, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt8, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt9, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt10, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt11, "field 'mGanLuckyTxtArray'", PlumbTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_time_txt12, "field 'mGanLuckyTxtArray'", PlumbTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarHourYjView target = this.target;
    // A second unbind fails here instead of silently doing nothing, because target was nulled by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the binder's own reference before clearing the fields marks it as spent even if a
    // later step throws.
    this.target = null;

    // Every field set in the constructor is cleared here, including the whole time-slot array, so
    // the views can be released with the layout.
    target.mTimeNonTxt = null;
    target.mLuckyText = null;
    target.mTimeChoTxt = null;
    target.mFakeTxt = null;
    target.mYiTitleTxt = null;
    target.mJiTitleTxt = null;
    target.mYiValueTxt = null;
    target.mJiValueTxt = null;
    target.mGanLuckyTxtArray = null;
  }
}
