/*
 * Sends debounced taps from its view to SettingDialog.onViewClicked, and keeps the dialog and its
 * view binding as fields.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Rapid repeat taps are dropped. The view lets onViewClicked tell the buttons apart.
 */
class SettingDialogAboutClickListener extends DebouncingOnClickListener {
  final SettingDialog_ViewBinding binding;

  final SettingDialog target;

  SettingDialogAboutClickListener(SettingDialog_ViewBinding binding, SettingDialog target) {
    this.binding = binding;

    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The bg and feedback listeners call the same onViewClicked, so any behaviour specific to this
    // button depends on the view.
    target.onViewClicked(view);
  }
}
