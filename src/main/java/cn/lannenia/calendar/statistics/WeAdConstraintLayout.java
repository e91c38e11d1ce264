/*
 * A ConstraintLayout that reports its own exposure and clicks to AnalyticsAgent once bind has
 * given it a content id and module. ExposureChecker calls checkExposure during its tree walk.
 * Before sending a view event, the layout needs window focus, a position roughly half inside the
 * screen band, and a free slot in the shared ten-second throttle. It sends a second view event for
 * a child id if one is set. Clicks are reported only through reportClickIfTracking and are not
 * throttled.
 */
package cn.lannenia.calendar.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.analytics.EventType;
import cn.lannenia.calendar.util.AppCollector;
import cn.lannenia.calendar.util.StringUtils;

import org.json.JSONObject;

public class WeAdConstraintLayout extends ConstraintLayout {
    private long contentId = -1L;
    private int childEventId = -1;
    private int module = 1;
    /**
     * Passed as the flush flag of every report, so 1 would flush each event; bind resets it to 0.
     */
    private int isAnchor = 0;
    private String contentModel = "";
    private String pos = "";
    private String args = "";
    /**
     * Stays false until bind. While it is false, neither exposure nor clicks are reported.
     */
    private boolean tracking = false;
    private Context context;
    /**
     * Read once at construction and used as the right edge in isOnScreen.
     */
    private int screenWidth;

    private String viewEventName = EventType.VIEW.getEventName();
    private String clickEventName = EventType.CLICK.getEventName();

    public WeAdConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeAdConstraintLayout(Context context) {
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
     * Sends a view event for contentId. When a child id has been set, it sends a second view event
     * for that id with the same module, position and args.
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

    private void reportClick() {
        try {
            reportEvent(context, clickEventName, contentId, module, isAnchor, pos, args, contentModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WeAdConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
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
            // Example: contentId 42, module 3 and empty pos and args give "42#3###" followed by
            // this view's toString(), so the same content shown in two different views is
            // throttled separately.
            String key = contentId + "#" + module + "#" + pos + "#" + args + "#" + toString();
            if (ExposureChecker.getLastReportTimes().containsKey(key)) {
                long lastTime = ExposureChecker.getLastReportTimes().get(key);
                // Only a gap of more than 10000 ms accepts the report and records a new time. A
                // rejected call keeps the old time, so the window counts from the last accepted
                // report.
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
            // Any exception makes the method fall through to false, so nothing is reported.
            Logger.e(e.getMessage());
        }
        return false;
    }

    public void reportClickIfTracking() {
        if (tracking) {
            reportClick();
        }
    }

    /**
     * args is set only when key and val are both present; otherwise the previous args stay.
     */
    public void bind(long contentIdVal, int moduleVal, String key, String val) {
        contentId = contentIdVal;
        module = moduleVal;
        isAnchor = 0;
        tracking = true;
        setArgsJson(key, val);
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

    public void setArgsJson(String key, String val) {
        try {
            if (!StringUtils.isNull(key) && !StringUtils.isNull(val)) {
                JSONObject object = new JSONObject();
                object.put(key, val);
                args = object.toString();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public boolean isOnScreen(int screenTop, int screenBottom) {
        try {
            int[] xy = new int[2];
            getLocationOnScreen(xy);
            // Uses the top-left corner. With height 200, screenTop 0 and screenBottom 1000, the
            // top must lie strictly between -100 and 900. x must likewise lie between minus half
            // the width and screenWidth minus half the width, so about half the view must be
            // inside. The halves use integer division.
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
        childEventId = subContentId;
    }

    /**
     * 检查曝光
     */
    public void checkExposure(int screenTop, int screenBottom) {
        // Order matters: shouldReport records a time as a side effect, so it runs only after the
        // cheaper visibility checks pass.
        if (tracking && hasWindowFocus() && isOnScreen(screenTop, screenBottom)) {
            if (shouldReport()) {
                reportView();
            }
        }
    }
}
