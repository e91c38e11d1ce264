/*
 * Handles a debounced click on the album row by handing the view to ChangeBgActivity.onClick.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Also routes to the activity's shared onClick, which must tell the sources apart by view.
 */
class ChangeBgAlbumClickListener extends DebouncingOnClickListener {
  final ChangeBgActivity_ViewBinding binding;
  final ChangeBgActivity target;

  ChangeBgAlbumClickListener(ChangeBgActivity_ViewBinding binding, ChangeBgActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // Passing the clicked view lets onClick's switch on its id choose the album branch.
    this.target.onClick(view);
  }
}
