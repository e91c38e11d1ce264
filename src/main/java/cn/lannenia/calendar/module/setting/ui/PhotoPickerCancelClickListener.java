/*
 * Handles a debounced tap on the cancel text by handing it to PhotoPickerActivity.onClick, which
 * finishes the preview.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes the clicked view to the activity's shared onClick after debouncing, so rapid taps fire
 * once.
 */
class PhotoPickerCancelClickListener extends DebouncingOnClickListener {
  final PhotoPickerActivity_ViewBinding binding;
  final PhotoPickerActivity target;

  PhotoPickerCancelClickListener(PhotoPickerActivity_ViewBinding binding, PhotoPickerActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The view's id, photo_picker_cancel_txt, is what selects the branch that only finishes.
    this.target.onClick(view);
  }
}
