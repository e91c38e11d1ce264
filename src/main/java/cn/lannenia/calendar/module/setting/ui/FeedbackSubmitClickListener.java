/*
 * Forwards a tap on the feedback submit button to the activity's onSubmitBtnClicked handler, once
 * ButterKnife's debouncing base class has let the click through.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedbackSubmitClickListener extends DebouncingOnClickListener {
  final FeedbackActivity_ViewBinding binding;
  final FeedbackActivity target;

  FeedbackSubmitClickListener(FeedbackActivity_ViewBinding binding, FeedbackActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onSubmitBtnClicked();
  }
}
