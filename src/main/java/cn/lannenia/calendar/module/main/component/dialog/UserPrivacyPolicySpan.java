/*
 * A clickable span in UserPrivacyDialog's text that opens the privacy policy in WebViewActivity.
 * Its color comes from the dialog's resources, and the URL is read from AppPreferences on every
 * tap.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.main.ui.WebViewActivity;

/**
 * Privacy-policy link, attached after privacy_content_middle in setupContent. It launches with the
 * dialog's context as is.
 */
class UserPrivacyPolicySpan extends ClickableSpan {
  final UserPrivacyDialog dialog;

  UserPrivacyPolicySpan(UserPrivacyDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View widget) {
    // launch starts the activity from mContext with the URL in the "url" extra. A null or empty
    // URL loads nothing there.
    WebViewActivity.launch(dialog.mContext, AppPreferences.getPrivacyPolicyUrl());
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // Fixed link color, and no underline instead of the default style.
    ds.setColor(dialog.mContext.getResources().getColor(R.color.blue_44ddd5));
    // The underline is turned off, and the color set above is kept.
    ds.setUnderlineText(false);
  }
}
