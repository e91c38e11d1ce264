/*
 * Connects a RealtimeWeatherDialog to its views. The constructor looks up each required view under
 * the given root and stores it in the dialog's fields. It then attaches a debounced click listener
 * to the close button that calls onCloseBtnClicked. unbind reverses this by clearing every field
 * and the listener, and may be called only once per binding.
 */
package cn.lannenia.calendar.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class RealtimeWeatherDialog_ViewBinding implements Unbinder {
    private RealtimeWeatherDialog target;

    /**
     * Kept only so that unbind can detach the close button's listener.
     */
    private View closeBtnView;

    @UiThread
    public RealtimeWeatherDialog_ViewBinding(RealtimeWeatherDialog target,
                                             View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view found has another type;
        // the quoted text names the field in that error.
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainerLayout'", ConstraintLayout.class);
        target.mWindLevelTxt = Utils.findRequiredViewAsType(source, R.id.wind_level_txt, "field 'mWindLevelTxt'", TextView.class);
        target.mHumidityTxt = Utils.findRequiredViewAsType(source, R.id.humidity_txt, "field 'mHumidityTxt'", TextView.class);
        target.mAirQualityTxt = Utils.findRequiredViewAsType(source, R.id.air_quality_txt, "field 'mAirQualityTxt'", TextView.class);
        target.mUvTxt = Utils.findRequiredViewAsType(source, R.id.uv_txt, "field 'mUvTxt'", TextView.class);
        target.mAirPressureTxt = Utils.findRequiredViewAsType(source, R.id.air_pressure_txt, "field 'mAirPressureTxt'", TextView.class);
        target.mVisibilityTxt = Utils.findRequiredViewAsType(source, R.id.visibility_txt, "field 'mVisibilityTxt'", TextView.class);
        target.mAltitudeTxt = Utils.findRequiredViewAsType(source, R.id.altitude_txt, "field 'mAltitudeTxt'", TextView.class);
        target.mTemperatureTxt = Utils.findRequiredViewAsType(source, R.id.temperature_txt, "field 'mTemperatureTxt'", TextView.class);
        target.mCloudTxt = Utils.findRequiredViewAsType(source, R.id.cloud_txt, "field 'mCloudTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClicked'");
        closeBtnView = view;
        // The debouncing listener drops clicks that arrive before the main thread has finished
        // handling the current one, so a fast double tap does not call dismiss twice.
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
        RealtimeWeatherDialog target = this.target;
        // A second call finds target already null and fails here rather than clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerLayout = null;
        target.mWindLevelTxt = null;
        target.mHumidityTxt = null;
        target.mAirQualityTxt = null;
        target.mUvTxt = null;
        target.mAirPressureTxt = null;
        target.mVisibilityTxt = null;
        target.mAltitudeTxt = null;
        target.mTemperatureTxt = null;
        target.mCloudTxt = null;

        // Removing the listener breaks its reference back to the dialog, so the button no longer
        // keeps the dialog reachable.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
