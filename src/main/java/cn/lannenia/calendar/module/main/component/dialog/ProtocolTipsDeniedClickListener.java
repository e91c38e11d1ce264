/*
 * Click handler for the protocol tips dialog's denied control: ButterKnife's debouncing base drops
 * rapid repeat clicks, and each accepted click calls the dialog's onDeniedTvClicked.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProtocolTipsDeniedClickListener extends DebouncingOnClickListener {
  final ProtocolTipsDialog_ViewBinding binding;

  final ProtocolTipsDialog target;

  ProtocolTipsDeniedClickListener(ProtocolTipsDialog_ViewBinding binding,
      ProtocolTipsDialog target) {
    this.binding = binding;

    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onDeniedTvClicked();
  }
}
