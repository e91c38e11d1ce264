/*
 * Connects a NormalDialog to its inflated layout. The constructor looks up each view by id, stores
 * it in the dialog's fields and puts click listeners on both buttons; unbind undoes all of this.
 * The required-view helpers make a missing or wrongly typed view fail at bind time, not later.
 */
package cn.lannenia.calendar.common.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class NormalDialog_ViewBinding implements Unbinder {
  private NormalDialog target;

  private View cancelBtnView;
  private View certainBtnView;

  @UiThread
  public NormalDialog_ViewBinding(NormalDialog target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.mContainer, "field 'container'", LinearLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.normal_dialog_title_text, "field 'mTitleText'", TextView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.normal_dialog_content_text, "field 'mContentText'", TextView.class);

    // The button views are also kept here, so unbind can clear their listeners after the dialog's
    // fields are set to null.
    View cancelBtnV = Utils.findRequiredView(source, R.id.normal_dialog_button_cancel, "field 'mCancelBtn' and method 'onLeftBtnClick'");
    target.mCancelBtn = Utils.castView(cancelBtnV, R.id.normal_dialog_button_cancel, "field 'mCancelBtn'", TextView.class);
    cancelBtnView = cancelBtnV;
    cancelBtnV.setOnClickListener(new NormalDialogLeftClickListener(this, target));

    View certainBtnV = Utils.findRequiredView(source, R.id.normal_dialog_button_certain, "field 'mCertainBtn' and method 'onRightBtnClick'");
    target.mCertainBtn = Utils.castView(certainBtnV, R.id.normal_dialog_button_certain, "field 'mCertainBtn'", TextView.class);
    certainBtnView = certainBtnV;
    certainBtnV.setOnClickListener(new NormalDialogRightClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalDialog target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mTitleText = null;
    target.mContentText = null;
    target.mCancelBtn = null;
    target.mCertainBtn = null;

    // Clearing the listeners drops their references to the dialog and to this binding.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    certainBtnView.setOnClickListener(null);
    certainBtnView = null;
  }
}
