/*
 * A clickable span in ProtocolTipsDialog's text that opens the privacy policy through UrlRouter.
 * The URL is requested from AppPreferences on each tap rather than when the span is built.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.helper.UrlRouter;
import cn.lannenia.calendar.config.AppPreferences;

/**
 * Privacy-policy link for ProtocolTipsDialog, drawn in a fixed color.
 */
class ProtocolTipsPolicySpan extends ClickableSpan {
  /**
   * The dialog supplies mContext, which is used both for opening the link and for resolving the
   * color.
   */
  final ProtocolTipsDialog dialog;

  ProtocolTipsPolicySpan(ProtocolTipsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View widget) {
    // The dialog must be built with an Activity context, or this cast throws ClassCastException.
    UrlRouter.openUrlSimple((Activity) dialog.mContext, AppPreferences.getPrivacyPolicyUrl());
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // ContextCompat.getColor chooses the right platform call for the running API level.
    ds.setColor(ContextCompat.getColor(dialog.mContext, R.color.blue_44ddd5));
    // Overrides the default link styling, so there is no underline.
    ds.setUnderlineText(false);
  }
}
