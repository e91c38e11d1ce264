/*
 * Fills ProtocolTipsDialog's container, content and title fields from the inflated view and puts
 * click listeners on the decline and agree views; unbind clears those fields and detaches the
 * listeners. The two clickable views are kept only here, since the dialog has no fields for them.
 * Any missing id makes the constructor fail immediately.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class ProtocolTipsDialog_ViewBinding implements Unbinder {
  private ProtocolTipsDialog target;

  private View deniedView;

  private View agreeView;

  @UiThread
  public ProtocolTipsDialog_ViewBinding(final ProtocolTipsDialog target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.mTipsContentTxt = Utils.findRequiredViewAsType(source, R.id.tipsContent_txt, "field 'mTipsContentTxt'", TextView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.denied_tv, "method 'onDeniedTvClicked'");
    deniedView = view;
    view.setOnClickListener(new ProtocolTipsDeniedClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.agreeEnter_btn, "method 'onAgreeEnterBtnClicked'");
    agreeView = view;
    view.setOnClickListener(new ProtocolTipsAgreeClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolTipsDialog target = this.target;
    // Nulling target first means a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mTipsContentTxt = null;
    target.mTitleTxt = null;

    // The listeners are removed so these views no longer reference this binding or the dialog.
    deniedView.setOnClickListener(null);
    deniedView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
