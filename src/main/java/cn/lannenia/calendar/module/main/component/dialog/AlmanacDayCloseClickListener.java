/*
 * Forwards taps from the view it is attached to into AlmanacDayDialog.onClick, and keeps the
 * dialog and its view binding as fields.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The base class drops rapid repeat taps. The tapped view goes on to onClick.
 */
class AlmanacDayCloseClickListener extends DebouncingOnClickListener {
  final AlmanacDayDialog_ViewBinding binding;

  final AlmanacDayDialog target;

  AlmanacDayCloseClickListener(AlmanacDayDialog_ViewBinding binding, AlmanacDayDialog target) {
    this.binding = binding;

    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The close, next, previous and today listeners all call this same onClick, so the method has
    // to branch on the view it receives.
    target.onClick(view);
  }
}
