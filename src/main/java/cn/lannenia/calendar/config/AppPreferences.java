/*
 * Resolves one server root and builds every server address from it by appending fixed paths.
 * getServerUrlOverride checks the system property, then Prefs, and init falls back to manifest
 * meta-data. init must run before the static fields or the policy URLs are read, because they stay
 * unset until then. getAnalyticsUrl uses only the override, so it can be called earlier.
 */
package cn.lannenia.calendar.config;

import android.content.Context;

import cn.lannenia.calendar.util.AppInfo;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.calendar.util.StringUtils;

/**
 * Addresses of the app's server. init(Context) sets them from one setting, the server root URL,
 * taken from the first of: the system property {@link #SERVER_URL_PROPERTY}, the Prefs key
 * {@link #SERVER_URL_KEY}, the manifest meta-data {@link #SERVER_URL_META}. Tests and the start
 * command set the property to the local stand-in server (stubs/cn/lannenia/stubserver/StubServer).
 */
public class AppPreferences {

    public static final String SERVER_URL_PROPERTY = "lannenia.server.url";
    public static final String SERVER_URL_KEY = "server_url";
    public static final String SERVER_URL_META = "SERVER_URL";

    public static String BASE_URL;
    public static String BG_BASE_URL;
    public static String CITY_BASE_URL;
    public static String FES_SHARE_URL;
    private static String serverUrl;

    public static void init(Context context) {
        String url = getServerUrlOverride();
        if (StringUtils.isNull(url)) {
            url = AppInfo.getMetaData(context, SERVER_URL_META);
        }
        // Adding a missing slash lets every suffix below start without one: a root ending in /srv
        // gives a BASE_URL ending in /srv/api/.
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        serverUrl = url;
        BASE_URL = url + "api/";
        BG_BASE_URL = url + "bg/";
        CITY_BASE_URL = url + "city/";
        FES_SHARE_URL = url + "share/festival";
    }

    public static String getPrivacyPolicyUrl() {
        return serverUrl + "protocol/privacy.html";
    }

    public static String getUserAgreementUrl() {
        return serverUrl + "protocol/agreement.html";
    }

    /**
     * The collector URL: defaultUrl unless the server setting is overridden (property or Prefs),
     * then the collector of that server. Reads no meta-data, so it works before init.
     */
    public static String getAnalyticsUrl(String defaultUrl) {
        String url = getServerUrlOverride();
        if (StringUtils.isNull(url)) {
            return defaultUrl;
        }
        // Applies the same slash rule as init, because this path never goes through init.
        return (url.endsWith("/") ? url : url + "/") + "collect/event/v3";
    }

    private static String getServerUrlOverride() {
        // The property wins over Prefs. Prefs is read only when StringUtils.isNull rejects the
        // property, and a missing key gives the empty default.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (StringUtils.isNull(url)) {
            url = Prefs.getString(SERVER_URL_KEY, "");
        }
        return url;
    }
}
