/*
 * A LinearLayout with the same exposure reporting as WeAdConstraintLayout. When ExposureChecker
 * calls checkExposure, it needs tracking on, window focus, about half its area inside the screen
 * band and a free slot in the shared ten-second throttle. It then sends a view event for its
 * content id and, if one is set, its child id. ExposureChecker keeps walking this layout's
 * children after checking it.
 */
package cn.lannenia.calendar.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.analytics.EventType;
import cn.lannenia.calendar.util.AppCollector;

import org.json.JSONObject;

public class WeAdLinearLayout extends LinearLayout {
    private long contentId = -1;
    private int childEventId = -1;
    private int module = 1;
    /**
     * Used as the flush flag for each report; 1 would flush after every event.
     */
    private int isAnchor = 0;
    private String contentModel = "";
    private String pos = "";
    private String args = "";
    /**
     * checkExposure reports nothing while this is false.
     */
    private boolean tracking = false;
    private Context context;

    private String viewEventName = EventType.VIEW.getEventName();
    private String clickEventName = EventType.CLICK.getEventName();
    private int screenWidth;

    public WeAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeAdLinearLayout(Context context) {
        super(context);
        init(context);
    }

    private void reportEvent(Context context, String eventName, long contentIdVal, int module, int flushFlag, String position, String argsJson, String contentModel) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content_id", contentIdVal);
            jsonObject.put("content_model", "" + contentModel);
            jsonObject.put("module", "" + module);
            jsonObject.put("position", position);
            jsonObject.put("args", argsJson);

            AnalyticsAgent.getInstance(context).track(eventName, jsonObject);
            if (flushFlag == 1) {
                AnalyticsAgent.getInstance(context).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A set child id adds a second view event that shares module, position and args with the main
     * one.
     */
    private void reportView() {
        try {
            reportEvent(context, viewEventName, contentId, module, isAnchor, pos, args, contentModel);
            if (childEventId != -1) {
                reportEvent(context, viewEventName, childEventId, module, isAnchor, pos, args, contentModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WeAdLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        screenWidth = AppCollector.getInstance().getScreenWidth();
    }

    /**
     * 判断是否需要触发上报
     * 同一个事件，间隔时间需要大于10s
     */
    public boolean shouldReport() {
        try {
            // Same key shape as the constraint layout, for example "42#3###" plus toString(). Both
            // classes write to one map, but identical content in different views still gets
            // separate keys.
            String key = contentId + "#" + module + "#" + pos + "#" + args + "#" + this.toString();
            if (ExposureChecker.getLastReportTimes().containsKey(key)) {
                long lastTime = ExposureChecker.getLastReportTimes().get(key);
                // The time is updated only when a report is accepted, so a view held on screen
                // reports again only on the first check after more than 10000 ms.
                if (System.currentTimeMillis() - lastTime > 10000) {
                    //要大于间隔时间
                    ExposureChecker.getLastReportTimes().put(key, System.currentTimeMillis());
                    return true;
                }
            } else {
                ExposureChecker.getLastReportTimes().put(key, System.currentTimeMillis());
                return true;
            }

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public String getArgs() {
        return args;
    }

    public int getMd() {
        return module;
    }

    public String getPos() {
        return pos;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public boolean isOnScreen(int screenTop, int screenBottom) {
        try {
            int[] xy = new int[2];
            getLocationOnScreen(xy);
            // With height 100, screenTop 0 and screenBottom 800, the top edge must be strictly
            // between -50 and 750. Horizontally, the left edge must be between -width/2 and
            // screenWidth - width/2.
            if ((xy[1] > (screenTop - getHeight() / 2)) && xy[1] < (screenBottom - getHeight() / 2)
                    && (xy[0] > -getWidth() / 2 && xy[0] < (screenWidth - getWidth() / 2))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 绑定子事件id
     */
    public void setChildEventData(int subContentId) {
        // -1 means no child; any other value, including 0, triggers the second view event.
        childEventId = subContentId;
    }

    /**
     * 检查曝光
     */
    public void checkExposure(int screenTop, int screenBottom) {
        // The cheap checks come first, so shouldReport, which records a time, is reached only for
        // a view that is eligible.
        if (tracking && hasWindowFocus() && isOnScreen(screenTop, screenBottom)) {
            if (shouldReport()) {
                reportView();
            }
        }
    }
}
