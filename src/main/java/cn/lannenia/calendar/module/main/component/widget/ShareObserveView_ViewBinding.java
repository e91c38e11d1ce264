/*
 * Binds ShareObserveView's weekday ImageView, its two date TextViews and its VerMultiLineTxtView
 * by resource id, then nulls them on unbind. Each lookup is a required-view cast, so a missing id
 * or a view of another class fails during binding.
 */
package cn.lannenia.calendar.module.main.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.VerMultiLineTxtView;

public class ShareObserveView_ViewBinding implements Unbinder {
    private ShareObserveView target;

    @UiThread
    public ShareObserveView_ViewBinding(ShareObserveView target, View source) {
        // The target is stored so that unbind can clear the same four fields.
        this.target = target;

        target.mCalendarWeekImg = Utils.findRequiredViewAsType(source, R.id.mCalendarWeekImg, "field 'mCalendarWeekImg'", ImageView.class);
        target.mCalendarDayTxt = Utils.findRequiredViewAsType(source, R.id.mCalendarDayTxt, "field 'mCalendarDayTxt'", TextView.class);
        target.mCalendarMonthTxt = Utils.findRequiredViewAsType(source, R.id.mCalendarMonthTxt, "field 'mCalendarMonthTxt'", TextView.class);
        target.mCalendarTitleTxtView = Utils.findRequiredViewAsType(source, R.id.mCalendarTitleTxtView, "field 'mCalendarTitleTxtView'", VerMultiLineTxtView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareObserveView target = this.target;
        // The stored target is nulled first, so calling unbind twice throws IllegalStateException
        // on the second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarWeekImg = null;
        target.mCalendarDayTxt = null;
        target.mCalendarMonthTxt = null;
        target.mCalendarTitleTxtView = null;
    }
}
