package cn.lannenia.calendar.api;

import cn.lannenia.calendar.advert.model.bean.AdDexLayoutBean;
import cn.lannenia.calendar.module.calendar.model.bean.HolidayResultBean;
import cn.lannenia.calendar.net.ApiResponse;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The app server's general calls, relative to AppPreferences.BASE_URL.
 */
public interface ApiService {

    /**
     * Holidays, national holidays, festivals and solar terms; answered without the envelope.
     */
    @GET("holidays")
    Observable<HolidayResultBean> getHolidays(@QueryMap Map<String, String> params);

    /**
     * The festival banner for params "key" (festival name).
     */
    @GET("festival/banner")
    Observable<ApiResponse<ArrayList<AdDexLayoutBean>>> getFestivalBanner(@QueryMap Map<String, String> params);

    /**
     * Registers the push client id (params "cid", "devid" and the common params).
     */
    @FormUrlEncoded
    @POST("cid/upload")
    Observable<ApiResponse<Object>> uploadCid(@FieldMap Map<String, String> params);
}
