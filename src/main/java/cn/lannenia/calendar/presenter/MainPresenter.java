/*
 * Drives the main screen: initMain shows cached weather, then asks for the background and for
 * fresh weather. Both requests read the current city from one CidUploader. handleLocateResult
 * saves a located city there before asking again, so a new location reaches the weather through
 * that shared store. Every view call is guarded by isViewAttached, because callbacks may come back
 * after the screen is gone. Back presses are timed against lastBackPressedTime to decide between
 * showing a tip and finishing the Activity.
 */
package cn.lannenia.calendar.presenter;

import android.app.Activity;

import cn.lannenia.calendar.base.BasePresenter;
import cn.lannenia.calendar.contract.MainView;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.repository.MainBgRepository;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.weather.CidUploader;

import java.util.List;

/**
 * Main screen: background, weather, location result and the back-to-exit rule.
 */
public class MainPresenter extends BasePresenter<MainView> {

    private final MainBgRepository bgRepository = new MainBgRepository();
    private final CidUploader cidUploader = new CidUploader();
    /**
     * Time in ms of the last press that showed the tip; it is 0 until the first press.
     */
    private long lastBackPressedTime;

    public void initMain() {
        // Cached weather first, so the cards fill in before the network answers.
        WeathersBean cached = cidUploader.getCachedWeather();
        if (cached != null && isViewAttached()) {
            getView().setWeather(cached);
        }
        requestMainBg();
        requestWeather();
    }

    /**
     * A custom background (a picked photo) is shown as saved; otherwise the server's first one.
     */
    public void requestMainBg() {
        if (MainBgRepository.loadBgIndex() == MainBgBean.TYPE_CUSTOM) {
            loadNewMainBg();
            return;
        }
        CityBean city = cidUploader.getCity();
        // Without a saved city, the key passed is null. Only the first background of the reply is
        // used, so an empty list or a null first entry leaves the current background in place.
        bgRepository.loadMainBgs(city != null ? city.cityKey : null, new RequestCallback<List<MainBgBean>>() {
            @Override
            public void onSuccess(List<MainBgBean> data) {
                if (data != null && !data.isEmpty() && data.get(0) != null && isViewAttached()) {
                    getView().setMainBg(data.get(0));
                }
            }
        });
    }

    /**
     * Ends with finishRefresh in every case, which stops the pull-to-refresh spinner.
     */
    public void requestWeather() {
        CityBean city = cidUploader.getCity();
        // No city, or a city with an empty key, skips the request but still ends the refresh.
        if (city == null || StringUtils.isNull(city.cityKey)) {
            if (isViewAttached()) {
                getView().finishRefresh();
            }
            return;
        }
        cidUploader.requestWeather(city.cityKey, new RequestCallback<WeathersBean>() {
            @Override
            public void onSuccess(WeathersBean data) {
                if (data != null && isViewAttached()) {
                    getView().setWeather(data);
                }
            }

            @Override
            public void onFinish() {
                // finishRefresh sits in onFinish rather than onSuccess, so stopping the spinner is
                // not tied to a successful reply.
                if (isViewAttached()) {
                    getView().finishRefresh();
                }
            }
        });
    }

    /**
     * Takes the same path as requestWeather, including the finishRefresh at its end.
     */
    public void loadNewWeather() {
        requestWeather();
    }

    public void loadNewMainBg() {
        // Shows the saved background directly, with no request; a null saved background leaves the
        // view unchanged.
        MainBgBean bg = MainBgRepository.loadCurrentBg();
        if (bg != null && isViewAttached()) {
            getView().setMainBg(bg);
        }
    }

    /**
     * The first press shows the tip; a second one within two seconds closes the screen.
     */
    public void handleOnBackPressed() {
        if (!isViewAttached()) {
            return;
        }
        long now = System.currentTimeMillis();
        // For example, a press at 1000 ms shows the tip. One at 2500 ms is 1500 ms later and
        // finishes. One at 3500 ms would be over 2000 ms later, so it shows the tip again and
        // restarts the window. A view that is not an Activity is never finished.
        if (lastBackPressedTime == 0 || now - lastBackPressedTime > 2000) {
            lastBackPressedTime = now;
            getView().showTip();
        } else if (getView() instanceof Activity) {
            ((Activity) getView()).finish();
        }
    }

    public void checkAppLaunchActions() {
        if (isViewAttached()) {
            getView().checkNotificationPermission();
        }
    }

    public void handleLocateResult(CityBean city) {
        if (!isViewAttached()) {
            return;
        }
        if (city == null || StringUtils.isNull(city.cityKey)) {
            getView().onLocationFailed();
            return;
        }
        // requestWeather reads the city back from cidUploader, so it must be saved first;
        // otherwise the old city's weather would be requested.
        cidUploader.saveCity(city);
        requestWeather();
    }
}
