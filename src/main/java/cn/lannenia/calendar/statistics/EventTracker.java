/*
 * Offers null-guarded shortcuts that turn page, view, click, share and push-click actions into
 * EventSender calls with the right event name. Omitted position, args or content model are filled
 * with empty strings, and none of the shortcuts asks for a flush. Page-start methods use the
 * activity path with real-time sending, clicks use sendEventWithModel so their content id is sent
 * as a string, and the rest use sendEvent. buildArgsJson makes a single-entry JSON string that can
 * be passed as argsJson.
 */
package cn.lannenia.calendar.statistics;

import android.app.Activity;
import android.content.Context;

import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.EventType;
import cn.lannenia.calendar.util.StringUtils;

import org.json.JSONObject;

public class EventTracker {

    /**
     * Returns silently for a null or finishing activity, so no page-start event is recorded while
     * the activity is being torn down.
     */
    public static void trackPageStart(Activity activity, long contentId, int module) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventSender.sendActivityEvent(activity, EventType.PAGE_VIEW_START.getEventName(), contentId, module, 0, "", "");
    }

    public static void trackView(Context context, long contentId, int module) {
        trackView(context, contentId, module, "", "");
    }

    public static void trackShare(Context context, long contentId, int module, String argsJson) {
        if (context == null) {
            return;
        }
        EventSender.sendEvent(context, "share", contentId, module, 0, "", argsJson);
    }

    public static void trackViewWithArgs(Context context, long contentId, int module, String argsJson) {
        trackView(context, contentId, module, "", argsJson);
    }

    /**
     * Returns "" when StringUtils.isNull flags key or val, or when building the JSON fails.
     * Otherwise, for example, key "from" and val "push" give {"from":"push"}.
     */
    public static String buildArgsJson(String key, String val) {
        String argsJson = "";
        try {
            if (StringUtils.isNull(key) || StringUtils.isNull(val)) {
                return "";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, val);
            argsJson = jsonObject.toString();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return argsJson;
    }

    public static void trackPushClick(Context context, long contentId, int module, String argsJson) {
        if (context == null) {
            return;
        }
        EventSender.sendEvent(context, "push_msg_click", contentId, module, 0, "", argsJson);
    }

    public static void trackPageStartWithArgs(Activity activity, long contentId, int module, String argsJson) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventSender.sendActivityEvent(activity, EventType.PAGE_VIEW_START.getEventName(), contentId, module, 0, "", argsJson);
    }

    /**
     * Unlike trackPageStart, this sends the literal event name p_view through the plain context
     * path, not the activity path.
     */
    public static void trackPageView(Activity activity, long contentId, int module) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventSender.sendEvent(activity, "p_view", contentId, module, 0, "", "");
    }

    public static void trackView(Context context, long contentId, int module, String position, String argsJson) {
        if (context == null) {
            return;
        }
        EventSender.sendEvent(context, EventType.VIEW.getEventName(), contentId, module, 0, position, argsJson);
    }

    public static void trackClick(Context context, long contentId, int module) {
        trackClick(context, contentId, module, "", "", "");
    }

    public static void trackClick(Context context, long contentId, int module, String argsJson) {
        trackClick(context, contentId, module, "", argsJson, "");
    }

    /**
     * Every other trackClick overload ends up here with empty defaults; a null context sends
     * nothing.
     */
    public static void trackClick(Context context, long contentId, int module, String position, String argsJson, String contentModel) {
        if (context == null) {
            return;
        }
        EventSender.sendEventWithModel(context, EventType.CLICK.getEventName(), contentId, module, 0, position, argsJson, contentModel);
    }

    public static void trackEvent(Context context, String event, long contentId, int module) {
        trackEvent(context, event, contentId, module, "");
    }

    /**
     * event is passed through unchecked as the event name, and position is always empty.
     */
    public static void trackEvent(Context context, String event, long contentId, int module, String argsJson) {
        if (context == null) {
            return;
        }
        EventSender.sendEvent(context, event, contentId, module, 0, "", argsJson);
    }
}
