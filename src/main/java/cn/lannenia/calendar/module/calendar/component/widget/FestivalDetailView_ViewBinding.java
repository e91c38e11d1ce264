/*
 * Binds a FestivalDetailView to its inflated layout. The constructor looks up nine required child
 * views by id, casts each one to its declared type and assigns it to the matching field of the
 * target, and unbind later clears them all. Binding must happen before the target uses those
 * fields. unbind may run only once, because it nulls its own target reference first and throws on
 * a second call.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.festival.ExpandableTextView;
import cn.lannenia.calendar.common.widget.festival.FestivalIntroduceView;

public class FestivalDetailView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it so that a second call throws.
   */
  private FestivalDetailView target;

  @UiThread
  public FestivalDetailView_ViewBinding(FestivalDetailView target, View source) {
    this.target = target;

    // Each lookup fails at once when its id is missing or the view has another type, so a layout
    // that only partly matches is rejected here instead of leaving null fields.
    target.mFesBgImg = Utils.findRequiredViewAsType(source, R.id.fes_bg_img, "field 'mFesBgImg'", ImageView.class);
    target.mFesNameTxt = Utils.findRequiredViewAsType(source, R.id.fes_name_txt, "field 'mFesNameTxt'", TextView.class);
    target.mFesDateTxt = Utils.findRequiredViewAsType(source, R.id.fes_date_txt, "field 'mFesDateTxt'", TextView.class);
    target.mFesTimeTxt = Utils.findRequiredViewAsType(source, R.id.fes_time_txt, "field 'mFesTimeTxt'", TextView.class);
    target.mIntroduceView = Utils.findRequiredViewAsType(source, R.id.fes_introduce_view, "field 'mIntroduceView'", FestivalIntroduceView.class);
    target.mFesIntroTxt = Utils.findRequiredViewAsType(source, R.id.fes_intro_text, "field 'mFesIntroTxt'", TextView.class);
    target.mFesHeaderIntroView = Utils.findRequiredViewAsType(source, R.id.fes_introduce_header_view, "field 'mFesHeaderIntroView'", ExpandableTextView.class);
    target.mFesScrollView = Utils.findRequiredViewAsType(source, R.id.fes_scrollView, "field 'mFesScrollView'", ScrollView.class);
    target.mFesRecyclerView = Utils.findRequiredViewAsType(source, R.id.fes_recyclerView, "field 'mFesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FestivalDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the target object lives on, so the
    // target must not use them after this. No listeners were set here, so nothing else needs
    // detaching.
    target.mFesBgImg = null;
    target.mFesNameTxt = null;
    target.mFesDateTxt = null;
    target.mFesTimeTxt = null;
    target.mIntroduceView = null;
    target.mFesIntroTxt = null;
    target.mFesHeaderIntroView = null;
    target.mFesScrollView = null;
    target.mFesRecyclerView = null;
  }
}
