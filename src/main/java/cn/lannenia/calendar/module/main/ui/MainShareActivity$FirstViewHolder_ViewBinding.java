/*
 * Binds a MainShareActivity.FirstViewHolder to the views of its inflated page and releases them
 * again. The constructor looks up four views by id in the source view and stores each one, cast to
 * its widget type, in a field of the holder. unbind sets the same four fields to null and may run
 * only once.
 */
package cn.lannenia.calendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.module.main.component.widget.ShareAlmanacView;
import cn.lannenia.calendar.module.main.component.widget.ShareObserveView;
import cn.lannenia.calendar.module.main.component.widget.ShareWeatherView;

public class MainShareActivity$FirstViewHolder_ViewBinding implements Unbinder {
    private MainShareActivity.FirstViewHolder target;

    @UiThread
    public MainShareActivity$FirstViewHolder_ViewBinding(MainShareActivity.FirstViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing or the view has another type, the call
        // fails, and the quoted field name is used in the failure message.
        target.mCalendarBaseBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'mCalendarBaseBgImg'", RoundedImageView.class);
        target.mCalendarObserveLayout = Utils.findRequiredViewAsType(source, R.id.observe_view, "field 'mCalendarObserveLayout'", ShareObserveView.class);
        target.mCalendarAlmanacView = Utils.findRequiredViewAsType(source, R.id.almanac_view, "field 'mCalendarAlmanacView'", ShareAlmanacView.class);
        target.mCalendarWeatherView = Utils.findRequiredViewAsType(source, R.id.weather_view, "field 'mCalendarWeatherView'", ShareWeatherView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainShareActivity.FirstViewHolder target = this.target;
        // Clearing this.target marks the binding as used up, so a second unbind call reaches this
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarBaseBgImg = null;
        target.mCalendarObserveLayout = null;
        target.mCalendarAlmanacView = null;
        target.mCalendarWeatherView = null;
    }
}
