/*
 * Forwards debounced taps from its view to NotificationPermissionDialog.onViewClicked, and keeps
 * the dialog and its view binding as fields.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Rapid repeat taps are dropped by the base class. The view passes to onViewClicked to identify
 * the button.
 */
class NotificationPermissionConfirmClickListener extends DebouncingOnClickListener {
  final NotificationPermissionDialog_ViewBinding binding;

  final NotificationPermissionDialog target;

  NotificationPermissionConfirmClickListener(NotificationPermissionDialog_ViewBinding binding,
      NotificationPermissionDialog target) {
    this.binding = binding;

    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The close listener shares this entry point, so onViewClicked has to tell the two buttons
    // apart by the view it receives.
    target.onViewClicked(view);
  }
}
