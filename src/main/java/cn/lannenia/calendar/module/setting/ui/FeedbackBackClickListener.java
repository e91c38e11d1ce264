/*
 * Turns a debounced tap on the feedback back image into FeedbackActivity.onViewClicked, which
 * closes the screen.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to the activity's onViewClicked, so rapid taps fire once.
 */
class FeedbackBackClickListener extends DebouncingOnClickListener {
  final FeedbackActivity_ViewBinding binding;
  final FeedbackActivity target;

  FeedbackBackClickListener(FeedbackActivity_ViewBinding binding, FeedbackActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is ignored because onViewClicked takes no arguments.
    this.target.onViewClicked();
  }
}
