/*
 * Handles a debounced click on the random-background row by handing it to
 * ChangeBgActivity.onClick.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes the clicked view to the activity's shared onClick after debouncing, so rapid taps fire
 * once.
 */
class ChangeBgRandomClickListener extends DebouncingOnClickListener {
  final ChangeBgActivity_ViewBinding binding;
  final ChangeBgActivity target;

  ChangeBgRandomClickListener(ChangeBgActivity_ViewBinding binding, ChangeBgActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The view's id, change_bg_random_layout, is what selects the random-load branch.
    this.target.onClick(view);
  }
}
