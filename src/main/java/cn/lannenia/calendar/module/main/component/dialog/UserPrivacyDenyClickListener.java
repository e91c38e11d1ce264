/*
 * Passes the taps that get through the debounce to UserPrivacyDialog.onViewClicked, and keeps the
 * dialog and its view binding.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The deny button's debounced tap. The view lets onViewClicked pick the branch.
 */
class UserPrivacyDenyClickListener extends DebouncingOnClickListener {
  final UserPrivacyDialog_ViewBinding binding;

  final UserPrivacyDialog target;

  UserPrivacyDenyClickListener(UserPrivacyDialog_ViewBinding binding,
      UserPrivacyDialog target) {
    this.binding = binding;

    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The agree listener calls this same method, so onViewClicked must branch on the view to take
    // the deny path.
    target.onViewClicked(view);
  }
}
