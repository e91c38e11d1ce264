/*
 * Sends analytics events through the AnalyticsAgent singleton. Each method packs content id,
 * content model, module, position and args into a JSONObject under fixed snake_case keys, tracks
 * it, and calls flush only when the flush argument is exactly 1. sendEventWithModel turns its
 * numbers into strings and hands off to sendEventRaw, and sendActivityEvent hands off to the
 * private dispatchActivityEvent with real-time sending on. Every method catches any exception,
 * prints its stack trace and returns normally, so callers never see a failure.
 */
package cn.lannenia.calendar.statistics;

import android.app.Activity;
import android.content.Context;

import cn.lannenia.analytics.AnalyticsAgent;

import org.json.JSONObject;

public class EventSender {

    /**
     * contentId goes into the JSON as a number here, while sendEventRaw puts it in as a string.
     * content_model is always empty on this path.
     */
    public static void sendEvent(Context context, String eventName, long contentId, int module, int flush, String position, String args) {
        try{
            String contentModel = "";
            StatisticsEvent sensorsEvent = new StatisticsEvent();
            sensorsEvent.eventName = eventName;
            sensorsEvent.contentIdText = "" + contentId;
            sensorsEvent.position = position;
            sensorsEvent.module = "" + module;
            sensorsEvent.args = args;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content_id", contentId);
            jsonObject.put("content_model", "" + contentModel);
            jsonObject.put("module", "" + module);
            jsonObject.put("position", position);
            jsonObject.put("args", args);
            /* 统计事件 */
            AnalyticsAgent.getInstance(context).track(eventName, jsonObject);
            // Only 1 forces an immediate flush; 0 or any other value skips the flush call.
            if (flush == 1) {
                AnalyticsAgent.getInstance(context).flush();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendEventWithModel(Context context, String eventName, long contentId, int module, int flush, String position, String args, String contentModel) {
        // Numbers become decimal strings before the hand-off. For example, contentId 42 and module
        // 3 arrive as "42" and "3", so content_id ends up as a JSON string rather than a number.
        sendEventRaw(context, eventName, "" + contentId, "" + module, flush, position, args, contentModel);
    }

    public static void sendEventRaw(Context context, String eventName, String contentId, String module, int flush, String position, String args, String contentModel) {
        try{
            StatisticsEvent sensorsEvent = new StatisticsEvent();
            sensorsEvent.eventName = eventName;
            sensorsEvent.contentIdText = "" + contentId;
            sensorsEvent.position = position;
            sensorsEvent.args = args;
            sensorsEvent.module = module;
            sensorsEvent.contentModel = contentModel;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content_id", contentId);
            jsonObject.put("content_model", contentModel);
            jsonObject.put("module", "" + module);
            jsonObject.put("position", position);
            jsonObject.put("args", args);

            /* 统计事件 */
            AnalyticsAgent.getInstance(context).track(eventName, jsonObject);
            if (flush == 1) {
                AnalyticsAgent.getInstance(context).flush();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Always asks for real-time sending, so the event goes through trackActivityNow.
     */
    public static void sendActivityEvent(Activity activity, String eventName, long contentId, int module, int flush, String position, String args) {
        dispatchActivityEvent(activity, eventName, contentId, module, flush, position, args, /*needRealTimeSend = */true);
    }

    /**
     * The agent receives only the activity and the JSON. eventName and the StatisticsEvent fields
     * are not passed to it, and content_model is always empty.
     */
    private static void dispatchActivityEvent(Activity activity, String eventName, long contentId, int module, int flush, String position, String args, boolean needRealTimeSend) {
        try{
            String contentModel = "";
            StatisticsEvent sensorsEvent = new StatisticsEvent();
            sensorsEvent.eventName = eventName;
            sensorsEvent.contentIdText = "" + contentId;
            sensorsEvent.position = position;
            sensorsEvent.module = "" + module;
            sensorsEvent.args = args;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content_id", contentId);
            jsonObject.put("content_model", "" + contentModel);
            jsonObject.put("module", "" + module);
            jsonObject.put("position", position);
            jsonObject.put("args", args);

            /* 统计事件 */
            if (needRealTimeSend) {
                AnalyticsAgent.getInstance(activity).trackActivityNow(activity, jsonObject);
            } else {
                AnalyticsAgent.getInstance(activity).trackActivity(activity, jsonObject);
            }
            if (flush == 1) {
                AnalyticsAgent.getInstance(activity).flush();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
