/*
 * Connects PhotoPickerActivity's preview image and its cancel and use texts. The two texts reach
 * the shared onClick through separate debouncing listeners. unbind releases the image and both
 * listeners.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

/**
 * Binds the preview image and the cancel/use buttons, which share PhotoPickerActivity.onClick.
 */
public class PhotoPickerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is what makes a second unbind throw.
   */
  private PhotoPickerActivity target;

  private View cancelView;

  private View useView;

  @UiThread
  public PhotoPickerActivity_ViewBinding(PhotoPickerActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an ImageView.
    target.mPhotoImg = Utils.findRequiredViewAsType(source, R.id.photo_picker_img, "field 'mPhotoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.photo_picker_cancel_txt, "method 'onClick'");
    cancelView = view;
    // The cancel and use listeners differ only in class. Both pass the view to onClick, which
    // switches on its id.
    view.setOnClickListener(new PhotoPickerCancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.photo_picker_use_txt, "method 'onClick'");
    useView = view;
    view.setOnClickListener(new PhotoPickerUseClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPickerActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released before the views are touched.
    this.target = null;

    // After unbind the activity's preview field is null.
    target.mPhotoImg = null;

    // Removing the listeners means leftover taps cannot call into the finished activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    useView.setOnClickListener(null);
    useView = null;
  }
}
