/*
 * Connects ChangeBgActivity's two background rows to its shared onClick, each through its own
 * debouncing listener. unbind drops the target and both listeners.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

/**
 * Binds the two background sources to ChangeBgActivity.onClick. Both ids must exist in the layout,
 * or lookup throws.
 */
public class ChangeBgActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private ChangeBgActivity target;

  private View randomView;

  private View albumView;

  @UiThread
  public ChangeBgActivity_ViewBinding(ChangeBgActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the handler in the exception thrown if the id is absent.
    view = Utils.findRequiredView(source, R.id.change_bg_random_layout, "method 'onClick'");
    randomView = view;
    // The random and album rows get separate listener classes but end up in the same handler.
    view.setOnClickListener(new ChangeBgRandomClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.change_bg_album_layout, "method 'onClick'");
    albumView = view;
    view.setOnClickListener(new ChangeBgAlbumClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBgActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the listeners, so a failure part-way still marks the binding as released.
    this.target = null;

    // Once the listener is removed, the row no longer reaches the destroyed activity.
    randomView.setOnClickListener(null);
    randomView = null;
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
