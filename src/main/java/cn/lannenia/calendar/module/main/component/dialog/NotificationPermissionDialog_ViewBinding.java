/*
 * Wires the close and confirm views of NotificationPermissionDialog to click listeners and keeps
 * those views so unbind can remove the listeners; no view fields of the dialog are filled. A
 * missing id in source makes construction fail.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class NotificationPermissionDialog_ViewBinding implements Unbinder {
  private NotificationPermissionDialog target;

  private View closeView;

  private View confirmView;

  @UiThread
  public NotificationPermissionDialog_ViewBinding(final NotificationPermissionDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new NotificationPermissionCloseClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new NotificationPermissionConfirmClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationPermissionDialog target = this.target;
    // Target is cleared before the listeners are detached, so a second unbind call throws rather
    // than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
