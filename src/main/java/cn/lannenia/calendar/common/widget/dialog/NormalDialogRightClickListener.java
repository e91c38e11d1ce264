/*
 * Confirm-button listener that sends each click on to NormalDialog.onRightBtnClick;
 * DebouncingOnClickListener filters out quick repeat clicks before doClick runs.
 */
package cn.lannenia.calendar.common.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NormalDialogRightClickListener extends DebouncingOnClickListener {
  final NormalDialog_ViewBinding binding;
  final NormalDialog target;

  NormalDialogRightClickListener(NormalDialog_ViewBinding binding, NormalDialog target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.onRightBtnClick();
  }
}
