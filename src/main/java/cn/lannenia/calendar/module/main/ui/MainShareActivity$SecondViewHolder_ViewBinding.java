/*
 * Binds a MainShareActivity.SecondViewHolder to its page views and releases them again. The
 * constructor fills four holder fields from views found by id in the source. Three of them are
 * cast to a widget type, and mChickenSoupView is kept as a plain View. unbind throws if it has
 * already run, and otherwise sets those fields to null.
 */
package cn.lannenia.calendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.HorMultiLineTxtView;
import cn.lannenia.calendar.module.main.component.widget.ShareObserveView;

public class MainShareActivity$SecondViewHolder_ViewBinding implements Unbinder {
    private MainShareActivity.SecondViewHolder target;

    @UiThread
    public MainShareActivity$SecondViewHolder_ViewBinding(MainShareActivity.SecondViewHolder target, View source) {
        this.target = target;

        target.mCalendarBaseBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'mCalendarBaseBgImg'", RoundedImageView.class);
        target.mCalendarObserveLayout = Utils.findRequiredViewAsType(source, R.id.observe_view, "field 'mCalendarObserveLayout'", ShareObserveView.class);
        // There is no cast here, so a view of any type with this id is accepted; the holder only
        // shows or hides it.
        target.mChickenSoupView = Utils.findRequiredView(source, R.id.chicken_soup_view, "field 'mChickenSoupView'");
        target.mChickenSoupTxt = Utils.findRequiredViewAsType(source, R.id.chicken_soup_txt, "field 'mChickenSoupTxt'", HorMultiLineTxtView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainShareActivity.SecondViewHolder target = this.target;
        // A second call finds target already null and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarBaseBgImg = null;
        target.mCalendarObserveLayout = null;
        target.mChickenSoupView = null;
        target.mChickenSoupTxt = null;
    }
}
