package cn.lannenia.calendar.common.helper;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.module.calendar.ui.FestivalDetailActivity;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.main.ui.WebViewActivity;
import cn.lannenia.calendar.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlRouter {
    public static String getProtocolAction(String url) {
        if (url != null) {
            try {
                int index = url.indexOf("//");
                int end = url.indexOf("?");
                if (end == -1) {
                    end = url.length();
                }
                if (index == -1) {
                    index = 0;
                }
                return url.substring(index + 2, end);
            } catch (Exception e) {
                Logger.e("Get protocol action error is [" + e.getMessage() + "]");
                return null;
            }
        }
        return null;
    }

    /**
     * Splits on '&' and then '=', with no URL decoding: "a=1&b=&c" gives a="1", b="" and c="". For
     * "x=1=2", only "1" is kept. A repeated key keeps its last value, and a trailing '&' adds an
     * empty key mapped to "".
     */
    public static Map<String, Object> parseUrlParams(String url) {
        int start;
        int end;
        Map<String, Object> params = new HashMap<>();
        if (url == null || url.length() == 0) {
            return params;
        }
        try {
            int i = url.indexOf('?');
            if (i == -1) {
                return params;
            }
            String param = url.substring(i + 1, url.length());
            if (param.length() > 0) {
                start = 0;
                do {
                    // end is the '&' position plus one, so 0 means no more separators and ends the
                    // loop after this last pair.
                    end = param.indexOf('&', start) + 1;
                    String pair;
                    if (end > 0) {
                        pair = param.substring(start, end - 1);
                        start = end;
                    } else {
                        pair = param.substring(start);
                    }
                    String[] keyValue = pair.split("=");
                    // split drops trailing empty strings, so "b=" yields one element and the value
                    // "".
                    params.put(keyValue[0], keyValue.length == 1 ? "" : keyValue[1]);
                } while (end > 0);
                return params;
            }
        } catch (Exception e) {
            Logger.e("Get protocol params error is [" + e.getMessage() + "]");
        }
        return params;
    }

    public static void openUrlSimple(Activity act, String url) {
        openUrl(act, url, null);
    }

    public static void openUrl(Activity act, String url, Map<String, Object> merges) {
        if (act == null || StringUtils.isNull(url)) {
            return;
        }
        if (!StringUtils.isNull(url) && url.startsWith("http")) {
            Intent intent = new Intent(act, WebViewActivity.class);
            intent.putExtra("url", url);
            act.startActivity(intent);
        } else if (!StringUtils.isNull(url) && url.startsWith("wlcalendar://")) {
            String action = getProtocolAction(url);
            Map<String, Object> params = parseUrlParams(url);
            Intent intent = buildIntent(act, action);
            // An unrecognised action opens nothing.
            if (intent == null) {
                return;
            }
            // Pairs with an empty key or value are not added as extras.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    String key = param.getKey();
                    String value = (String) param.getValue();
                    if (!StringUtils.isNull(key) && !StringUtils.isNull(value)) {
                        intent.putExtra(key, value);
                    }
                }
            }
            // Merges are added after the query parameters, so a merge wins over a query value with
            // the same key. Their values must be Strings, or the cast below throws.
            if (merges != null && !merges.isEmpty()) {
                for (Map.Entry<String, Object> merge : merges.entrySet()) {
                    String key = merge.getKey();
                    String value = (String) merge.getValue();
                    if (!StringUtils.isNull(key) && !StringUtils.isNull(value)) {
                        intent.putExtra(key, value);
                    }
                }
            }
            act.startActivity(intent);
        }
    }

    /**
     * Maps exactly "main" to MainActivity and "festival" to FestivalDetailActivity, and gives null
     * for anything else. The hash is only a pre-check; equals decides, and c stays 65535 when
     * neither matches.
     */
    public static Intent buildIntent(Activity act, String action) {
        Intent intent = null;
        if (StringUtils.isNull(action)) {
            return null;
        }
        char c = 65535;
        int hashCode = action.hashCode();
        if (hashCode != 3343801) {
            if (hashCode == 224311672 && action.equals("festival")) {
                c = 1;
            }
        } else if (action.equals("main")) {
            c = 0;
        }
        if (c != 0) {
            if (c == 1) {
                intent = new Intent(act, FestivalDetailActivity.class);
            }
        } else {
            intent = new Intent(act, MainActivity.class);
        }
        // Tags the intent with the calling activity's simple class name as "from".
        if (!(act == null || StringUtils.isNull(act.getClass().getSimpleName()) || intent == null)) {
            intent.putExtra("from", act.getClass().getSimpleName());
        }
        return intent;
    }
}
