/*
 * Connects MainActivity's fields to its layout. The constructor finds each required view in source
 * by id, casts it to the field's type and writes it into the activity, then attaches click
 * listeners to the setting and share icons. unbind undoes this by nulling every field and removing
 * both listeners. If a view is missing or has the wrong type, Utils throws with the quoted field
 * description, so the layout and the field types must match. The constructor must run before the
 * activity uses any view, and unbind can run only once.
 */
package cn.lannenia.calendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshLayout;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.SafeImageView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarAlmanacView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarFestivalView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarHourYjView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarObserveView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarView;
import cn.lannenia.calendar.module.weather.component.widget.CalendarWeatherTrendView;
import cn.lannenia.calendar.module.weather.component.widget.CalendarWeatherView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, which is how a second unbind is detected.
     */
    private MainActivity target;

    /**
     * These hold the clickable views, so unbind can detach their click handlers.
     */
    private View settingView;
    private View shareView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mCalendarBaseBgImg = Utils.findRequiredViewAsType(source, R.id.calendar_bottom_bg_img, "field 'mCalendarBaseBgImg'", SafeImageView.class);
        target.mCalendarBgImg = Utils.findRequiredViewAsType(source, R.id.calendar_bg_img, "field 'mCalendarBgImg'", SafeImageView.class);
        target.mCalendarCoverImg = Utils.findRequiredViewAsType(source, R.id.calendar_cover_img, "field 'mCalendarCoverImg'", SafeImageView.class);
        // Declared as a plain View, so only the lookup is needed and no cast.
        target.mCalendarCoverTopImg = Utils.findRequiredView(source, R.id.calendar_top_view, "field 'mCalendarCoverTopImg'");
        target.mCalendarScrollView = Utils.findRequiredViewAsType(source, R.id.calendar_scrollView, "field 'mCalendarScrollView'", ObservableScrollView.class);
        target.mCalendarRefreshLayout = Utils.findRequiredViewAsType(source, R.id.calendar_refreshLayout, "field 'mCalendarRefreshLayout'", WeRefreshLayout.class);
        // One local is reused for both clickable views. Each is looked up, cast into its field,
        // kept for unbind and given its listener before the next one starts.
        View view;
        // The description names both the field and onViewClicked, so a missing view reports both
        // uses.
        view = Utils.findRequiredView(source, R.id.calendar_setting_img, "field 'mCalendarSettingImg' and method 'onViewClicked'");
        target.mCalendarSettingImg = Utils.castView(view, R.id.calendar_setting_img, "field 'mCalendarSettingImg'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new MainActivitySettingClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.calendar_share_img, "field 'mCalendarShareImg' and method 'onViewClicked'");
        target.mCalendarShareImg = Utils.castView(view, R.id.calendar_share_img, "field 'mCalendarShareImg'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new MainActivityShareClickListener(this, target));
        target.mCalendarObserveLayout = Utils.findRequiredViewAsType(source, R.id.calendar_observe_layout, "field 'mCalendarObserveLayout'", CalendarObserveView.class);
        target.mCalendarTopLayout = Utils.findRequiredViewAsType(source, R.id.calendar_top_layout, "field 'mCalendarTopLayout'", ConstraintLayout.class);
        target.mCalendarAlmanacView = Utils.findRequiredViewAsType(source, R.id.calendar_remind_layout, "field 'mCalendarAlmanacView'", CalendarAlmanacView.class);
        target.mCalendarWeatherView = Utils.findRequiredViewAsType(source, R.id.calendar_weather_img_layout, "field 'mCalendarWeatherView'", CalendarWeatherView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
        target.mCalendarWeatherTrendView = Utils.findRequiredViewAsType(source, R.id.calendar_chart, "field 'mCalendarWeatherTrendView'", CalendarWeatherTrendView.class);
        target.mCalendarHourYjView = Utils.findRequiredViewAsType(source, R.id.calendar_hour_yj, "field 'mCalendarHourYjView'", CalendarHourYjView.class);
        target.mCalendarFestivalView = Utils.findRequiredViewAsType(source, R.id.calendar_festival_layout, "field 'mCalendarFestivalView'", CalendarFestivalView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds target already null and throws. target is cleared before the fields,
        // so the binding counts as used even if a later step fails.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCalendarBaseBgImg = null;
        target.mCalendarBgImg = null;
        target.mCalendarCoverImg = null;
        target.mCalendarCoverTopImg = null;
        target.mCalendarScrollView = null;
        target.mCalendarRefreshLayout = null;
        target.mCalendarSettingImg = null;
        target.mCalendarShareImg = null;
        target.mCalendarObserveLayout = null;
        target.mCalendarTopLayout = null;
        target.mCalendarAlmanacView = null;
        target.mCalendarWeatherView = null;
        target.mCalendarView = null;
        target.mCalendarWeatherTrendView = null;
        target.mCalendarHourYjView = null;
        target.mCalendarFestivalView = null;

        // Removes the listeners set in the constructor, so clicks no longer reach the activity.
        settingView.setOnClickListener(null);
        settingView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
