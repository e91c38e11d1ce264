/*
 * Keeps the chosen weather city and its last weather under two Prefs keys, and fetches fresh
 * weather over Retrofit and RxJava; Prefs.init must have run first. saveCity ties the two keys
 * together by clearing the weather when the city changes. isComplete is the single rule that both
 * the fetch and the cache read apply, so a partial reply is neither stored nor returned. upload is
 * independent of the rest and sends device identifiers to the main base URL.
 */
package cn.lannenia.calendar.weather;

import cn.ralvitor.logger.Logger;
import cn.ralvitor.retrofit.RetrofitClient;
import cn.lannenia.calendar.api.ApiService;
import cn.lannenia.calendar.api.CityApi;
import cn.lannenia.calendar.common.helper.DeviceInfo;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.transformer.ResponseMapper;
import cn.lannenia.calendar.transformer.Transformers;
import cn.lannenia.calendar.util.JsonUtils;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.calendar.util.StringUtils;

import java.util.HashMap;

/**
 * The saved weather city, its cached weather and the weather request, plus the upload of the push
 * client id. Weather reaches callbacks only when it has both meta and observe; anything else is
 * reported as empty.
 */
public class CidUploader {
    private static final String KEY_CITY = "weather_city";
    private static final String KEY_WEATHER = "weather_cache";

    public CityBean getCity() {
        // A missing key and a stored empty value both mean no city; saveCity(null) stores the
        // latter.
        String json = Prefs.getString(KEY_CITY, "");
        if (StringUtils.isNull(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, CityBean.class);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * Another city drops the cached weather, which belonged to the old one.
     */
    public void saveCity(CityBean city) {
        // Read before the new city is written, since the comparison needs the previous value.
        CityBean old = getCity();
        // The cache is dropped when no city was saved, when the city is cleared, or when cityKey
        // differs: saving A then B clears it, while saving A again keeps it.
        if (old == null || city == null || !StringUtils.equals(old.cityKey, city.cityKey)) {
            Prefs.putString(KEY_WEATHER, "");
        }
        Prefs.putString(KEY_CITY, city == null ? "" : JsonUtils.toJson(city));
    }

    /**
     * The last weather delivered for the saved city, or null.
     */
    public WeathersBean getCachedWeather() {
        String json = Prefs.getString(KEY_WEATHER, "");
        if (StringUtils.isNull(json)) {
            return null;
        }
        try {
            WeathersBean bean = JsonUtils.fromJson(json, WeathersBean.class);
            // A stored reply missing meta or observe is also treated as absent.
            return isComplete(bean) ? bean : null;
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    private static boolean isComplete(WeathersBean bean) {
        return bean != null && bean.meta != null && bean.observe != null;
    }

    /**
     * Complete weather is cached and handed on; weather without meta or observe ends as onEmpty.
     */
    public void requestWeather(String cityKey, RequestCallback<WeathersBean> callback) {
        HashMap<String, String> params = new HashMap<>(16);
        // A null key is sent as an empty citykey rather than left out.
        params.put("citykey", StringUtils.nullToEmpty(cityKey));
        RetrofitClient.getInstance().createRetrofit(AppPreferences.CITY_BASE_URL)
                .create(CityApi.class)
                .getWeather(params)
                .flatMap(new ResponseMapper<WeathersBean>())
                .filter(CidUploader::isComplete)
                .doOnNext(bean -> {
                    // Stamped before it is stored and passed on, so both the cached copy and the
                    // callback's object carry the fetch time.
                    bean.lastUpdateTime = System.currentTimeMillis();
                    Prefs.putString(KEY_WEATHER, JsonUtils.toJson(bean));
                })
                .compose(Transformers.applySchedulers())
                .subscribeWith(callback);
    }

    /**
     * Sends the push client id; the answer is not used.
     */
    public void upload() {
        String cid = DeviceInfo.getCid();
        // Without a client id nothing is sent.
        if (StringUtils.isNull(cid)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(16);
        params.put("cid", cid);
        // A missing device id is sent as an empty value.
        params.put("devid", StringUtils.nullToEmpty(DeviceInfo.getDeviceId()));
        RetrofitClient.getInstance().createRetrofit(AppPreferences.BASE_URL)
                .create(ApiService.class)
                .uploadCid(params)
                .flatMap(new ResponseMapper<Object>())
                .compose(Transformers.applySchedulers())
                .subscribeWith(new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }
                });
    }
}
