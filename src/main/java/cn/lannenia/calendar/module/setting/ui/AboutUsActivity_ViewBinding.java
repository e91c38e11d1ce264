/*
 * Connects AboutUsActivity to its layout. The constructor looks up the version text and the three
 * clickable views and points their clicks at the activity's handlers. unbind reverses this in the
 * same order and releases every reference.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

/**
 * Binds the version text, the app logo and the privacy and user protocol entries.
 */
public class AboutUsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly between construction and unbind, so unbind uses it to tell whether bindings
   * are still live.
   */
  private AboutUsActivity target;

  private View logoView;

  private View privacyView;

  private View protocolView;

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view is not a TextView. The quoted field name
    // appears in that error.
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.about_version_txt, "field 'mVersionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_logo_img, "method 'onAppLogoClick'");
    logoView = view;
    // Each listener holds both this binding and the activity, so it keeps the activity reachable
    // until unbind clears it.
    view.setOnClickListener(new AboutUsAppLogoClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.about_privacy_layout, "method 'onUserPrivacyLayoutClicked'");
    privacyView = view;
    view.setOnClickListener(new AboutUsPrivacyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.about_protocol_layout, "method 'onUserProtocolLayoutClicked'");
    protocolView = view;
    view.setOnClickListener(new AboutUsUserProtocolClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the activity from holding a detached view.
    target.mVersionTxt = null;

    // Removing the listeners cuts the link from the views back to the activity.
    logoView.setOnClickListener(null);
    logoView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
