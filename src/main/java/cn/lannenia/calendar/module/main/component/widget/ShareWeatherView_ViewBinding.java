/*
 * Binds ShareWeatherView's city, temperature, type, range and AQI TextViews and its type icon
 * ImageView by resource id, then clears all six on unbind. Each view is fetched through
 * ButterKnife's required-view lookup, so a missing id or a wrong view class fails when binding.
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

public class ShareWeatherView_ViewBinding implements Unbinder {
    private ShareWeatherView target;

    @UiThread
    public ShareWeatherView_ViewBinding(ShareWeatherView target, View source) {
        // The target is stored so that unbind can later null exactly these six fields.
        this.target = target;

        target.mWeatherCityTxt = Utils.findRequiredViewAsType(source, R.id.mWeatherCityTxt, "field 'mWeatherCityTxt'", TextView.class);
        target.mWeatherTypeImg = Utils.findRequiredViewAsType(source, R.id.mWeatherTypeImg, "field 'mWeatherTypeImg'", ImageView.class);
        target.mWeatherTempTxt = Utils.findRequiredViewAsType(source, R.id.mWeatherTempTxt, "field 'mWeatherTempTxt'", TextView.class);
        target.mWeatherTypeTxt = Utils.findRequiredViewAsType(source, R.id.mWeatherTypeTxt, "field 'mWeatherTypeTxt'", TextView.class);
        target.mWeatherTempRangTxt = Utils.findRequiredViewAsType(source, R.id.mWeatherTempRangTxt, "field 'mWeatherTempRangTxt'", TextView.class);
        target.mWeatherAqiTxt = Utils.findRequiredViewAsType(source, R.id.mWeatherAqiTxt, "field 'mWeatherAqiTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareWeatherView target = this.target;
        // The target is nulled before the fields are cleared, so a repeated unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWeatherCityTxt = null;
        target.mWeatherTypeImg = null;
        target.mWeatherTempTxt = null;
        target.mWeatherTypeTxt = null;
        target.mWeatherTempRangTxt = null;
        target.mWeatherAqiTxt = null;
    }
}
