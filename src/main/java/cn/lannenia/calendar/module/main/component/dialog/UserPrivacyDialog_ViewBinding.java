/*
 * Binding in ButterKnife's generated style. The constructor looks up two TextViews and the agree
 * and deny buttons in the source view, stores the texts in the dialog's fields and gives each
 * button its own click listener. unbind reverses this and can succeed only once.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.lannenia.calendar.R;

public class UserPrivacyDialog_ViewBinding implements Unbinder {
  private UserPrivacyDialog target;

  private View viewAgree;

  private View viewDeny;

  @UiThread
  public UserPrivacyDialog_ViewBinding(final UserPrivacyDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or has the wrong type, and the quoted text
    // names the member in that error.
    target.mPrivacyTitleTxt = Utils.findRequiredViewAsType(source, R.id.tv_privacy_title, "field 'mPrivacyTitleTxt'", TextView.class);
    target.mPrivacyContentTxt = Utils.findRequiredViewAsType(source, R.id.tv_privacy_content, "field 'mPrivacyContentTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onViewClicked'");
    viewAgree = view;
    view.setOnClickListener(new UserPrivacyAgreeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_deny, "method 'onViewClicked'");
    viewDeny = view;
    view.setOnClickListener(new UserPrivacyDenyClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPrivacyDialog target = this.target;
    // Clearing target first makes any second unbind throw instead of working on references that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyTitleTxt = null;
    target.mPrivacyContentTxt = null;

    // Detaching the click listeners before dropping the view references leaves the buttons with no
    // handlers tied to this binding.
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewDeny.setOnClickListener(null);
    viewDeny = null;
  }
}
