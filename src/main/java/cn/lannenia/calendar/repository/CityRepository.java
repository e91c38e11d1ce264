/*
 * Builds a GPS-type city search request from a place name, an optional area code and coordinates.
 * It sends the request through Retrofit and delivers the mapped city list to the callback on the
 * Android main thread.
 */
package cn.lannenia.calendar.repository;

import cn.ralvitor.retrofit.RetrofitClient;
import cn.lannenia.calendar.api.CityApi;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.config.AppPreferences;
import io.reactivex.android.schedulers.AndroidSchedulers;
import cn.lannenia.calendar.transformer.ResponseMapper;
import cn.lannenia.calendar.transformer.Transformers;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.main.model.bean.CityResultBean;

import java.util.ArrayList;
import java.util.HashMap;

public class CityRepository {


    public static void loadCitiesByLocation(String cityName, String adcode, double latitude, double longitude, boolean foreignType, RequestCallback<ArrayList<CityResultBean>> callback) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("type", "gps");
        // A null or empty name becomes an empty keyword rather than being left out.
        params.put("keyword", StringUtils.isNull(cityName) ? "" : cityName);
        params.put("lat", StringUtils.isNull(String.valueOf(latitude)) ? "" : String.valueOf(latitude));
        params.put("lon", StringUtils.isNull(String.valueOf(longitude)) ? "" : String.valueOf(longitude));
        params.put("foreign", String.valueOf(foreignType));

        // adcode is the only optional key; every other parameter is always sent.
        if(!StringUtils.isNull(adcode)){
            params.put("adcode",adcode);
        }
        params.put("gpstype", "gd");
        // t carries the current time in milliseconds, so it differs on each call.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        // ResponseMapper turns the response into the city list. subscribeWith returns without
        // blocking, and results and errors arrive through the callback.
        RetrofitClient.getInstance().createRetrofit(AppPreferences.CITY_BASE_URL)
                .create(CityApi.class)
                .searchCity(params)
                .flatMap(new ResponseMapper<ArrayList<CityResultBean>>())
                .compose(Transformers.applySchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }
}
