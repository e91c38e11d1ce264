package cn.lannenia.calendar.provider;

import cn.lannenia.calendar.advert.model.bean.AdDexLayoutBean;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.util.Prefs;

import java.util.ArrayList;

/**
 * Banner of a festival page. The banner URL last received for a festival is kept in the
 * preferences; the app's server serves no festival banner, so a request brings none.
 */
public class FestivalDataProvider {
    private static final String KEY_FES_BG = "fes_bg_";

    public String getCachedBannerPath(String name) {
        return Prefs.getString(KEY_FES_BG + name, "");
    }

    public void saveFesBgImg(String name, String url) {
        Prefs.putString(KEY_FES_BG + name, url);
    }

    public void requestBanner(String name, RequestCallback<ArrayList<AdDexLayoutBean>> callback) {
        // No banner service to ask: the callback is never called and the page keeps the cached
        // banner, if any.
    }

    public void release() {
    }
}
