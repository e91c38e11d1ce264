/*
 * Forwards a tap on the About Us app logo to the activity's onAppLogoClick handler, once
 * ButterKnife's debouncing base class has let the click through.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutUsAppLogoClickListener extends DebouncingOnClickListener {
  final AboutUsActivity_ViewBinding binding;
  final AboutUsActivity target;

  AboutUsAppLogoClickListener(AboutUsActivity_ViewBinding binding, AboutUsActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onAppLogoClick();
  }
}
