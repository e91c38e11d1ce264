/*
 * Handles a debounced tap on the use text by handing it to PhotoPickerActivity.onClick.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Also routes to the activity's shared onClick, which must tell the sources apart by view.
 */
class PhotoPickerUseClickListener extends DebouncingOnClickListener {
  final PhotoPickerActivity_ViewBinding binding;
  final PhotoPickerActivity target;

  PhotoPickerUseClickListener(PhotoPickerActivity_ViewBinding binding, PhotoPickerActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The id photo_picker_use_txt selects the branch that saves the background and opens
    // MainActivity.
    this.target.onClick(view);
  }
}
