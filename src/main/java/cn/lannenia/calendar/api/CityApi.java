/*
 * Declares Retrofit GET calls for city search, hot cities and per-city weather. Each sends the
 * caller's map as query parameters and returns an RxJava Observable of the ApiResponse envelope.
 */
package cn.lannenia.calendar.api;

import cn.lannenia.calendar.module.main.model.bean.CityResultBean;
import cn.lannenia.calendar.module.weather.model.bean.HotCityBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.net.ApiResponse;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * City and weather calls, relative to AppPreferences.CITY_BASE_URL.
 */
public interface CityApi {

    /**
     * Cities whose name contains params "keyword"; with "type"="gps", the city nearest to
     * params "lat"/"lon".
     */
    @GET("search")
    Observable<ApiResponse<ArrayList<CityResultBean>>> searchCity(@QueryMap Map<String, String> params);

    /**
     * Hot-city list, wrapped in the same envelope. The caller's map goes into the query string as
     * it stands.
     */
    @GET("hot")
    Observable<ApiResponse<HotCityBean>> getHotCities(@QueryMap Map<String, String> params);

    /**
     * The weather of the city params "citykey" (a cityid).
     */
    @GET("weather")
    Observable<ApiResponse<WeathersBean>> getWeather(@QueryMap Map<String, String> params);
}
