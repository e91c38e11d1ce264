/*
 * Connects FeedbackActivity's text field, submit button and back image. The field is assigned
 * directly and each button gets a debouncing listener. unbind clears them all.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

/**
 * Binds the feedback text, the submit button and the back button.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View submitView;

  private View backView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an EditText, so the layout and the field type
    // must agree.
    target.mFeedbackContentEdt = Utils.findRequiredViewAsType(source, R.id.feedback_content_edt, "field 'mFeedbackContentEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_submit_btn, "method 'onSubmitBtnClicked'");
    submitView = view;
    view.setOnClickListener(new FeedbackSubmitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.feedback_back_img, "method 'onViewClicked'");
    backView = view;
    // The back image gets its own listener, which calls onViewClicked and ignores the view.
    view.setOnClickListener(new FeedbackBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target makes any later unbind throw.
    this.target = null;

    // Later code in the activity that reads this field after unbind will get null.
    target.mFeedbackContentEdt = null;

    // Removing both listeners stops taps on stale views from reaching the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
