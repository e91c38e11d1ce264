/*
 * Keeps a banner URL per festival name in the preferences and fetches a fresh banner list from the
 * server. Callers read the cached path first and save the new one themselves with saveFesBgImg.
 */
package cn.lannenia.calendar.provider;

import cn.lannenia.calendar.advert.model.bean.AdDexLayoutBean;
import cn.lannenia.calendar.api.ApiService;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.transformer.ResponseMapper;
import cn.lannenia.calendar.transformer.Transformers;
import cn.lannenia.calendar.util.Prefs;

import cn.ralvitor.retrofit.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Banner of a festival page. The banner URL last received for a festival is kept in the
 * preferences; a new one is asked of the app's server for each page.
 */
public class FestivalDataProvider {
    /**
     * Joined with the festival name to form one preference key per festival.
     */
    private static final String KEY_FES_BG = "fes_bg_";

    public String getCachedBannerPath(String name) {
        // Returns "" when no banner was saved for that name.
        return Prefs.getString(KEY_FES_BG + name, "");
    }

    public void saveFesBgImg(String name, String url) {
        Prefs.putString(KEY_FES_BG + name, url);
    }

    public void requestBanner(String name, RequestCallback<ArrayList<AdDexLayoutBean>> callback) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("key", name);
        // A Retrofit instance is made for each call, and the festival name is sent as the key
        // parameter. ResponseMapper unwraps the envelope, and the callback, subscribed as the
        // observer, gets the list on the main thread.
        RetrofitClient.getInstance().createRetrofit(AppPreferences.BASE_URL)
                .create(ApiService.class)
                .getFestivalBanner(params)
                .flatMap(new ResponseMapper<ArrayList<AdDexLayoutBean>>())
                .compose(Transformers.applySchedulers())
                .subscribeWith(callback);
    }

    public void release() {
    }
}
