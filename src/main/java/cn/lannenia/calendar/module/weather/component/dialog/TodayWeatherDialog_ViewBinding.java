/*
 * Connects a TodayWeatherDialog to the views of its content. The constructor looks up seventeen
 * required views by id under source, casts each one to its field's type and stores it on the
 * dialog. It then hooks the close button to onCloseBtnClicked through a debounced listener. unbind
 * drops the dialog reference first, then nulls each view field and detaches the listener, so the
 * binding can be cleared only once.
 */
package cn.lannenia.calendar.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.BarProgressView;
import cn.lannenia.calendar.common.widget.FeelCircleView;

public class TodayWeatherDialog_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private TodayWeatherDialog target;

    /**
     * Remembered only so that unbind can remove the close button's listener.
     */
    private View closeBtnView;

    @UiThread
    public TodayWeatherDialog_ViewBinding(TodayWeatherDialog target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws here with the quoted field name, so the
        // dialog's content must contain every one of these ids.
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainerLayout'", ConstraintLayout.class);
        target.mDateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'mDateTxt'", TextView.class);
        target.mAqiImg = Utils.findRequiredViewAsType(source, R.id.iv_aqi, "field 'mAqiImg'", ImageView.class);
        target.mWeatherImg = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'mWeatherImg'", ImageView.class);
        target.mWeatherDescTxt = Utils.findRequiredViewAsType(source, R.id.weather_desc_txt, "field 'mWeatherDescTxt'", TextView.class);
        target.mTemperatureRangeTxt = Utils.findRequiredViewAsType(source, R.id.temperature_range_txt, "field 'mTemperatureRangeTxt'", TextView.class);
        target.mComfortDescTxt = Utils.findRequiredViewAsType(source, R.id.comfort_desc_txt, "field 'mComfortDescTxt'", TextView.class);
        // The four bars and the circle use this app's own widget classes, so the matching views in
        // the layout must be those classes or subclasses of them.
        target.mWindLevelBar = Utils.findRequiredViewAsType(source, R.id.wind_level_bar, "field 'mWindLevelBar'", BarProgressView.class);
        target.mWindLevelText = Utils.findRequiredViewAsType(source, R.id.wind_level_text, "field 'mWindLevelText'", TextView.class);
        target.mWindDirectionText = Utils.findRequiredViewAsType(source, R.id.wind_direction_txt, "field 'mWindDirectionText'", TextView.class);
        target.mHumidityBar = Utils.findRequiredViewAsType(source, R.id.humidity_bar, "field 'mHumidityBar'", BarProgressView.class);
        target.mHumidityText = Utils.findRequiredViewAsType(source, R.id.humidity_text, "field 'mHumidityText'", TextView.class);
        target.mRainingProbabilityBar = Utils.findRequiredViewAsType(source, R.id.raining_probability_bar, "field 'mRainingProbabilityBar'", BarProgressView.class);
        target.mRainingProbabilityText = Utils.findRequiredViewAsType(source, R.id.raining_probability_txt, "field 'mRainingProbabilityText'", TextView.class);
        target.mUvLevelBar = Utils.findRequiredViewAsType(source, R.id.uv_level_bar, "field 'mUvLevelBar'", BarProgressView.class);
        target.mUvLevelText = Utils.findRequiredViewAsType(source, R.id.uv_level_txt, "field 'mUvLevelText'", TextView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.feel_progress, "field 'mProgressView'", FeelCircleView.class);
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClicked'");
        closeBtnView = view;
        // Clicks that arrive before the main thread has handled the current one are dropped, so a
        // double tap does not trigger dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayWeatherDialog target = this.target;
        // Calling unbind twice fails here instead of nulling the fields of a dialog that is
        // already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the dialog's view fields are null, so updateViews must not run on an unbound
        // dialog.
        target.mContainerLayout = null;
        target.mDateTxt = null;
        target.mAqiImg = null;
        target.mWeatherImg = null;
        target.mWeatherDescTxt = null;
        target.mTemperatureRangeTxt = null;
        target.mComfortDescTxt = null;
        target.mWindLevelBar = null;
        target.mWindLevelText = null;
        target.mWindDirectionText = null;
        target.mHumidityBar = null;
        target.mHumidityText = null;
        target.mRainingProbabilityBar = null;
        target.mRainingProbabilityText = null;
        target.mUvLevelBar = null;
        target.mUvLevelText = null;
        target.mProgressView = null;

        // Detaching the listener removes the button's reference back to the dialog through that
        // listener.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
