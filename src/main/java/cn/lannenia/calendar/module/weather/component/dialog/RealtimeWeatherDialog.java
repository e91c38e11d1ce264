/*
 * Dialog with one bound view for each current weather reading (wind, humidity, air quality, UV,
 * pressure, visibility, altitude, temperature and cloud), plus a close button that dismisses it.
 */
package cn.lannenia.calendar.module.weather.component.dialog;

import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;

public class RealtimeWeatherDialog extends BaseDialog {
    @BindView(R.id.container)
    ConstraintLayout mContainerLayout;
    @BindView(R.id.wind_level_txt)
    TextView mWindLevelTxt;
    @BindView(R.id.humidity_txt)
    TextView mHumidityTxt;
    @BindView(R.id.air_quality_txt)
    TextView mAirQualityTxt;
    @BindView(R.id.uv_txt)
    TextView mUvTxt;
    @BindView(R.id.air_pressure_txt)
    TextView mAirPressureTxt;
    @BindView(R.id.visibility_txt)
    TextView mVisibilityTxt;
    @BindView(R.id.altitude_txt)
    TextView mAltitudeTxt;
    @BindView(R.id.temperature_txt)
    TextView mTemperatureTxt;
    @BindView(R.id.cloud_txt)
    TextView mCloudTxt;

    protected RealtimeWeatherDialog() {
        super(null);
    }

    /**
     * The companion binding class wires this to the close button and sends it debounced clicks.
     */
    @OnClick(R.id.close_btn)
    public void onCloseBtnClicked() {
        dismiss();
    }
}
