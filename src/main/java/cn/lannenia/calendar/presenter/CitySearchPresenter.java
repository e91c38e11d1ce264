/*
 * Drives the city picker view. Hot cities and search results come from CityApi through
 * ResponseMapper and the shared schedulers, and reach the view only while it is attached. Only the
 * search subscription is kept, so a new search can dispose of the old one. The chosen city is read
 * and written through CidUploader, which also backs hasAddCity.
 */
package cn.lannenia.calendar.presenter;

import cn.ralvitor.retrofit.RetrofitClient;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.api.CityApi;
import cn.lannenia.calendar.base.BasePresenter;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.main.model.bean.CityResultBean;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.module.weather.model.bean.HotCityBean;
import cn.lannenia.calendar.module.weather.model.bean.HotCitySection;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.transformer.ResponseMapper;
import cn.lannenia.calendar.transformer.Transformers;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.view.SelectCityView;
import cn.lannenia.calendar.weather.CidUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * City picker: hot cities, search by name and saving the chosen city.
 */
public class CitySearchPresenter extends BasePresenter<SelectCityView> {
    /**
     * Reads and saves the one current city; it is shared by hasAddCity and saveCurrentCity.
     */
    private final CidUploader cidUploader = new CidUploader();
    /**
     * The live search subscription, or null when none is running or it has been cancelled.
     */
    private RequestCallback<ArrayList<CityResultBean>> searchCallback;

    /**
     * Builds the API against CITY_BASE_URL on every call, not against the client's default base
     * URL.
     */
    private CityApi cityApi() {
        return RetrofitClient.getInstance().createRetrofit(AppPreferences.CITY_BASE_URL).create(CityApi.class);
    }

    public void getHotCityList() {
        // The hot-city request sends no parameters; the map is passed empty.
        HashMap<String, String> params = new HashMap<>(16);
        // This subscription is not kept anywhere, so the presenter cannot cancel it.
        cityApi().getHotCities(params)
                .flatMap(new ResponseMapper<HotCityBean>())
                .compose(Transformers.applySchedulers())
                .subscribeWith(new RequestCallback<HotCityBean>() {
                    @Override
                    public void onSuccess(HotCityBean data) {
                        // The reply may arrive after the view has detached, so it is dropped in
                        // that case.
                        if (isViewAttached()) {
                            getView().showHotCities(toSections(data));
                        }
                    }
                });
    }

    /**
     * A header row before each non-empty group, domestic cities first.
     */
    private static List<HotCitySection> toSections(HotCityBean data) {
        List<HotCitySection> sections = new ArrayList<>();
        // A null payload gives an empty list, so the view still gets a list and never null.
        if (data == null) {
            return sections;
        }
        addSection(sections, AppContextHolder.appContext.getString(R.string.hot_city_national), data.hot_national);
        addSection(sections, AppContextHolder.appContext.getString(R.string.hot_city_international), data.hot_international);
        return sections;
    }

    private static void addSection(List<HotCitySection> sections, String title, List<CityResultBean> cities) {
        // A null or empty group adds nothing, not even its header.
        if (cities == null || cities.isEmpty()) {
            return;
        }
        // For two national cities and no international ones, the result is the national header
        // followed by the two city rows.
        sections.add(new HotCitySection(true, title));
        for (CityResultBean city : cities) {
            sections.add(new HotCitySection(city));
        }
    }

    /**
     * A new search drops the one still running, so only the latest keyword's answer is shown.
     */
    public void searchCity(String keyword) {
        // Disposing first means a slow reply for an older keyword can never overwrite the newest
        // one.
        cancelSearchRequest();
        HashMap<String, String> params = new HashMap<>(16);
        params.put("keyword", StringUtils.nullToEmpty(keyword));
        // The current time in milliseconds makes each search's parameters differ, even for a
        // repeated keyword.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        searchCallback = new RequestCallback<ArrayList<CityResultBean>>() {
            @Override
            public void onSuccess(ArrayList<CityResultBean> data) {
                if (isViewAttached()) {
                    getView().showSearchResults(data);
                }
            }

            // Without this override, an empty result or no result at all would leave the previous
            // results on screen; an empty list clears them.
            @Override
            public void onEmpty() {
                if (isViewAttached()) {
                    getView().showSearchResults(new ArrayList<>());
                }
            }
        };
        cityApi().searchCity(params)
                .flatMap(new ResponseMapper<ArrayList<CityResultBean>>())
                .compose(Transformers.applySchedulers())
                .subscribeWith(searchCallback);
    }

    public void cancelSearchRequest() {
        // Safe to call when no search exists or it has already finished or been disposed.
        if (searchCallback != null && !searchCallback.isDisposed()) {
            searchCallback.dispose();
        }
        // Cleared even when already disposed, so the field never points at a finished search.
        searchCallback = null;
    }

    public boolean hasAddCity(String cityKey) {
        CityBean city = cidUploader.getCity();
        // Compares only against the single saved city. The result is false when no city is saved
        // or the key is null or blank by StringUtils.isNull.
        return city != null && !StringUtils.isNull(cityKey) && StringUtils.equals(city.cityKey, cityKey);
    }

    public void saveCurrentCity(String city, String cityKey, int isLocate) {
        // Replaces the saved city, which hasAddCity and ChangeBgActivity's random load read
        // afterwards.
        cidUploader.saveCity(new CityBean(city, cityKey, isLocate));
    }
}
