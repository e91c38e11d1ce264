/*
 * Binds SettingDialog's title, top layout and three entry views, and attaches one listener per
 * entry; unbind clears the fields and detaches those listeners. Each entry view is found once,
 * cast into the dialog's field, and also kept here so unbind can still reach it after the dialog's
 * fields are nulled.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class SettingDialog_ViewBinding implements Unbinder {
  private SettingDialog target;

  private View bgView;

  private View feedbackView;

  private View aboutView;

  @UiThread
  public SettingDialog_ViewBinding(final SettingDialog target, View source) {
    this.target = target;

    View view;
    // The title and top layout are only looked up, not made clickable.
    target.mSettingTitleTxt = Utils.findRequiredViewAsType(source, R.id.setting_title_txt, "field 'mSettingTitleTxt'", TextView.class);
    target.mSettingTopLayout = Utils.findRequiredViewAsType(source, R.id.setting_top_layout, "field 'mSettingTopLayout'", RelativeLayout.class);
    // The description names both the field and the handler, since one lookup serves both; a
    // missing or wrongly typed view fails here.
    view = Utils.findRequiredView(source, R.id.setting_bg_txt, "field 'mSettingBgTxt' and method 'onViewClicked'");
    target.mSettingBgTxt = Utils.castView(view, R.id.setting_bg_txt, "field 'mSettingBgTxt'", TextView.class);
    bgView = view;
    view.setOnClickListener(new SettingDialogBgClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.setting_feedback_txt, "field 'mSettingFeedbackTxt' and method 'onViewClicked'");
    target.mSettingFeedbackTxt = Utils.castView(view, R.id.setting_feedback_txt, "field 'mSettingFeedbackTxt'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new SettingDialogFeedbackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.setting_about_txt, "field 'mSettingAboutTxt' and method 'onViewClicked'");
    target.mSettingAboutTxt = Utils.castView(view, R.id.setting_about_txt, "field 'mSettingAboutTxt'", TextView.class);
    aboutView = view;
    view.setOnClickListener(new SettingDialogAboutClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDialog target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingTitleTxt = null;
    target.mSettingTopLayout = null;
    target.mSettingBgTxt = null;
    target.mSettingFeedbackTxt = null;
    target.mSettingAboutTxt = null;

    // The listeners are detached after the dialog's fields are cleared, using the views this
    // binding kept.
    bgView.setOnClickListener(null);
    bgView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
