/*
 * Connects AlmanacDayDialog to its inflated layout: the constructor fills the dialog's view fields
 * and puts a click listener on the previous, next, today and close views, and unbind reverses
 * both. The four clickable views are kept in fields here so unbind can detach their listeners; of
 * these, the dialog itself holds only mTodayImg.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class AlmanacDayDialog_ViewBinding implements Unbinder {
  private AlmanacDayDialog target;

  private View todayView;

  private View previousView;

  private View nextView;

  private View closeView;

  @UiThread
  public AlmanacDayDialog_ViewBinding(final AlmanacDayDialog target, View source) {
    this.target = target;

    View view;
    target.mGlDateTxt = Utils.findRequiredViewAsType(source, R.id.glDate_txt, "field 'mGlDateTxt'", TextView.class);
    target.mNlDateTxt = Utils.findRequiredViewAsType(source, R.id.nlDate_txt, "field 'mNlDateTxt'", TextView.class);
    target.mGzYearTxt = Utils.findRequiredViewAsType(source, R.id.gzYear_txt, "field 'mGzYearTxt'", TextView.class);
    target.mDiYearTxt = Utils.findRequiredViewAsType(source, R.id.diYear_txt, "field 'mDiYearTxt'", TextView.class);
    target.mYiValueTxt = Utils.findRequiredViewAsType(source, R.id.yiValue_txt, "field 'mYiValueTxt'", TextView.class);
    target.mJiValueTxt = Utils.findRequiredViewAsType(source, R.id.jiValue_txt, "field 'mJiValueTxt'", TextView.class);
    target.mCaiLocationTxt = Utils.findRequiredViewAsType(source, R.id.caiLocation_txt, "field 'mCaiLocationTxt'", TextView.class);
    target.mXiLocationTxt = Utils.findRequiredViewAsType(source, R.id.xiLocation_txt, "field 'mXiLocationTxt'", TextView.class);
    target.mFuLocationTxt = Utils.findRequiredViewAsType(source, R.id.fuLocation_txt, "field 'mFuLocationTxt'", TextView.class);
    target.mYgLocationTxt = Utils.findRequiredViewAsType(source, R.id.ygLocation_txt, "field 'mYgLocationTxt'", TextView.class);
    // The today view is both a field and a click source, so it is found once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.todayImg, "field 'mTodayImg' and method 'onClick'");
    target.mTodayImg = Utils.castView(view, R.id.todayImg, "field 'mTodayImg'", ImageView.class);
    todayView = view;
    // Each clickable id gets its own listener class, constructed with this binding and the dialog.
    view.setOnClickListener(new AlmanacDayTodayClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.previousBtn, "method 'onClick'");
    previousView = view;
    view.setOnClickListener(new AlmanacDayPreviousClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new AlmanacDayNextClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new AlmanacDayCloseClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacDayDialog target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGlDateTxt = null;
    target.mNlDateTxt = null;
    target.mGzYearTxt = null;
    target.mDiYearTxt = null;
    target.mYiValueTxt = null;
    target.mJiValueTxt = null;
    target.mCaiLocationTxt = null;
    target.mXiLocationTxt = null;
    target.mFuLocationTxt = null;
    target.mYgLocationTxt = null;
    target.mTodayImg = null;

    // Detaching the listeners drops their references to this binding and the dialog.
    todayView.setOnClickListener(null);
    todayView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
