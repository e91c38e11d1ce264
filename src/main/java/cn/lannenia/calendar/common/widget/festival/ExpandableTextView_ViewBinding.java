/*
 * Finds the widget's child views by id, assigns them to its fields and attaches the debounced
 * click listener to the expand layout. unbind reverses all of this. The findRequired calls fail
 * when a view is missing or has the wrong type.
 */
package cn.lannenia.calendar.common.widget.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.lannenia.calendar.R;

public class ExpandableTextView_ViewBinding implements Unbinder {
 private ExpandableTextView target;
 private View expandAllLayoutView;
 @UiThread
 public ExpandableTextView_ViewBinding(final ExpandableTextView target, View source) {
  this.target = target;
  View view;
  target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.id_expandable_content_view, "field 'mContentTxt'", TextView.class);
  target.mExpandAllTxt = Utils.findRequiredViewAsType(source, R.id.id_expand_all_text, "field 'mExpandAllTxt'", TextView.class);
  view = Utils.findRequiredView(source, R.id.id_expand_all_layout, "field 'mExpandAllLayout' and method 'onExpandClick'");
  target.mExpandAllLayout = Utils.castView(view, R.id.id_expand_all_layout, "field 'mExpandAllLayout'", LinearLayout.class);
  // The expand layout is kept here so unbind can detach its listener after the target's fields are
  // cleared.
  expandAllLayoutView = view;
  view.setOnClickListener(new ExpandClickListener(this, target));
  target.mArrowImg = Utils.findRequiredViewAsType(source, R.id.id_expand_arrow_img, "field 'mArrowImg'", ImageView.class);
 }
 @Override
 @CallSuper
 public void unbind() {
  ExpandableTextView target = this.target;
  // A second unbind finds target already null and throws, so each binding is cleared at most once.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;
  target.mContentTxt = null;
  target.mExpandAllTxt = null;
  target.mExpandAllLayout = null;
  target.mArrowImg = null;
  expandAllLayoutView.setOnClickListener(null);
  expandAllLayoutView = null;
 }
}
