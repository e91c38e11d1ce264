/*
 * Declares one Retrofit call that lists main-screen backgrounds, with the caller's map sent as
 * query parameters.
 */
package cn.lannenia.calendar.api;

import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.net.ApiResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Main-screen backgrounds, relative to AppPreferences.BG_BASE_URL.
 */
public interface MainBgApi {

    /**
     * The list comes back inside the ApiResponse envelope.
     */
    @GET("list")
    Observable<ApiResponse<List<MainBgBean>>> getMainBgs(@QueryMap Map<String, String> params);
}
