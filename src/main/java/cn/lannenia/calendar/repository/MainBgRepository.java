/*
 * Stores background choices in preferences, as JSON strings and an index, prepares the local
 * database on first run, and fetches background lists from a remote API. Each static save and load
 * pair shares one preference key, and each load returns null when nothing is stored or parsing
 * fails. prepareDatabase chains the database copy with two holiday steps on an IO thread.
 * loadMainBgs keeps its subscription so that cancelLoad can dispose it.
 */
package cn.lannenia.calendar.repository;

import android.annotation.SuppressLint;

import cn.ralvitor.logger.Logger;
import cn.ralvitor.retrofit.RetrofitClient;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.api.MainBgApi;
import cn.lannenia.calendar.common.helper.DeviceInfo;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.common.utils.FileUtils;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.config.Constants;
import cn.lannenia.calendar.festival.FestivalManager;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import cn.lannenia.calendar.transformer.ResponseMapper;
import cn.lannenia.calendar.transformer.Transformers;
import cn.lannenia.calendar.util.JsonUtils;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class MainBgRepository {

    /**
     * Built for each repository instance, so constructing one creates a Retrofit service for the
     * background base URL.
     */
    private MainBgApi api = RetrofitClient.getInstance().createRetrofit(AppPreferences.BG_BASE_URL).create(MainBgApi.class);
    /**
     * Holds the subscription from the latest loadMainBgs call, for use by cancelLoad.
     */
    private DisposableObserver disposable;

    public static void saveBgIndex(int index) {
        Prefs.putInt("0x0026", index);
    }

    /**
     * A null bean is ignored and the stored value stays unchanged; serialization errors are
     * logged, not thrown.
     */
    public static void saveCurrentBg(MainBgBean bgBean) {
        if (bgBean == null) {
            return;
        }
        try {
            Prefs.putString("0x0027", JsonUtils.toJson(bgBean));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void saveLastBg(MainBgBean bgBean) {
        if (bgBean == null) {
            return;
        }
        try {
            Prefs.putString("0x0023", JsonUtils.toJson(bgBean));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Returns null when the stored string is empty, when the JSON parses to null, or when parsing
     * throws; the error is only logged.
     */
    public static MainBgBean loadCurrentBg() {
        try {
            String json = Prefs.getString("0x0027", "");
            if (!StringUtils.isNull(json)) {
                MainBgBean bgBean = JsonUtils.fromJson(json, MainBgBean.class);
                if (bgBean != null) {
                    return bgBean;
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }

    public static int loadBgIndex() {
        // Defaults to 0 when saveBgIndex has never run.
        return Prefs.getInt("0x0026", 0);
    }

    /**
     * Works like loadCurrentBg, but reads the key written by saveLastBg.
     */
    public static MainBgBean loadLastBg() {
        try {
            String json = Prefs.getString("0x0023", "");
            if (!StringUtils.isNull(json)) {
                MainBgBean bgBean = JsonUtils.fromJson(json, MainBgBean.class);
                if (bgBean != null) {
                    return bgBean;
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }

    public static Observable<Boolean> copyDatabaseFromAssets() {
        // Unzips the bundled database if it does not exist yet; emits whether it was copied
        return Observable.unsafeCreate(observer -> {
            File file = FileUtils.getFile(Constants.DATABASE_DIR + "etouch_ecalendar.db");
            try {
                if (file != null && !file.exists()) {
                    InputStream inputStream = FileUtils.openAsset("etouch_ecalendar.zip");
                    if (inputStream != null) {
                        FileUtils.unzip(inputStream, Constants.DATABASE_DIR);
                        // The database is initialised only after the unzip returns without
                        // throwing.
                        AppContextHolder.getInstance().initDatabase();
                        observer.onNext(true);
                    } else {
                        observer.onNext(false);
                    }
                } else {
                    observer.onNext(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                observer.onNext(false);
                Logger.d(e.getMessage());
            }

            // Every path, including the exception path, emits exactly one onNext followed by
            // onComplete, so this source never signals an error.
            observer.onComplete();

        });
    }

    @SuppressLint("CheckResult")
    public void prepareDatabase(RequestCallback<Boolean> callback) {
        // concatArrayDelayError runs the three sources in order and holds back any error until all
        // have finished, so a failing step does not stop the later ones. Every emission reaches
        // the callback on the main thread.
        Observable.concatArrayDelayError(
                copyDatabaseFromAssets(),
                FestivalManager.importLocalHolidays(),
                FestivalManager.fetchHolidays())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    public void loadMainBgs(String cityCode, RequestCallback<List<MainBgBean>> callback) {
        HashMap<String, String> params = new HashMap<>(16);
        // city_key is added only for a non-empty code; the device id and the fields from
        // fillCommonParams are always sent.
        if (!StringUtils.isNull(cityCode)) {
            params.put("city_key", cityCode);
        }
        params.put("devid", DeviceInfo.getDeviceId());
        DeviceInfo.fillCommonParams(params);
        disposable = api.getMainBgs(params)
                .flatMap(new ResponseMapper<List<MainBgBean>>())
                .compose(Transformers.applySchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    public void cancelLoad() {
        // Does nothing if no load has started or the last one is already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
