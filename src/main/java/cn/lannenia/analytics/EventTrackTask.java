/*
 * Builds one analytics message on a background Runnable and hands it to the agent's message queue.
 * run checks the event name (for track events only) and the properties. It then assembles a device
 * object from the agent's device info, common properties and identifiers, adds the location if one
 * is set, and builds an event object from the caller's properties plus duration, orientation,
 * accelerometer values, time, ids, session and user. Both objects go into one message, which is
 * queued by event type. Track and profile events get different device data, and any other kind
 * produces nothing.
 */
package cn.lannenia.analytics;

import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lannenia.calendar.common.helper.DeviceInfo;
import cn.lannenia.calendar.carrier.JsonFormatter;
import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.carrier.ParamUtils;
import cn.lannenia.calendar.exceptions.TrackingException;

class EventTrackTask implements Runnable {
    final JSONObject properties;
    final DurationTimer timer;
    final TrackEvent event;
    final String eventName;
    final AnalyticsAgent agent;

    EventTrackTask(AnalyticsAgent analyticsAgent, TrackEvent type, String eventName, JSONObject eventProperties, DurationTimer eventTimer) {
        this.agent = analyticsAgent;
        this.event = type;
        this.eventName = eventName;
        this.properties = eventProperties;
        this.timer = eventTimer;
    }

    public void run() {
        try {
            if (this.event.isTrack()) {
                // Only track events need a valid name. A failure here or in assertProperties
                // reaches the outer catch, so nothing is queued.
                this.agent.assertEventName(this.eventName);
            }
            this.agent.assertProperties(this.event, this.properties);
            JSONObject deviceJson = null;
            try {
                if (this.event.isTrack()) {
                    // Built fresh from agent.deviceInfo on each run.
                    deviceJson = new JSONObject(this.agent.deviceInfo);
                    try {
                        // IMEI and IMSI are looked up only when the device info lacks them, and
                        // stored only if the lookup returns something. device_id is set only
                        // together with a newly found IMEI. Lookup errors are swallowed so
                        // tracking continues.
                        if (TextUtils.isEmpty(deviceJson.optString("imei"))) {
                            String imei = DeviceInfo.getImei();
                            if (!TextUtils.isEmpty(imei)) {
                                deviceJson.put("imei", imei);
                                deviceJson.put("device_id", DeviceInfo.getDeviceId());
                            }
                        }
                        if (TextUtils.isEmpty(deviceJson.optString("imsi"))) {
                            String imsi = DeviceInfo.getImsi(this.agent.mContext);
                            if (!TextUtils.isEmpty(imsi)) {
                                deviceJson.put("imsi", imsi);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Locks the common-properties holder while merging them with deviceJson, so
                    // other threads cannot change them mid-read.
                    synchronized (this.agent.commonProperties) {
                        ParamUtils.mergeJSONObject(this.agent.commonProperties.get(), deviceJson);
                    }
                    deviceJson.put("network", ParamUtils.getNetworkType(this.agent.mContext));
                } else if (this.event.isProfile()) {
                    deviceJson = new JSONObject();
                }
                // Event kinds that are neither track nor profile stop here without queueing
                // anything.
                if (deviceJson == null) {
                    return;
                }
                JSONObject messageJson = new JSONObject();
                // Moves the "app" entry out of the device data to the top level of the message.
                if (deviceJson.has("app")) {
                    messageJson.put("app", deviceJson.opt("app"));
                    deviceJson.remove("app");
                }
                deviceJson.put("oaid", ParamUtils.getOaid(this.agent.mContext));
                deviceJson.put("aaid", ParamUtils.getAaid(this.agent.mContext));
                deviceJson.put("df_id", ParamUtils.getDfId(this.agent.mContext));
                deviceJson.put("has_phone_state", ParamUtils.hasPhoneStatePermission(this.agent.mContext));
                deviceJson.put("has_storage", ParamUtils.hasStoragePermission(this.agent.mContext));
                messageJson.put("device", deviceJson);
                try {
                    // Reads a static location shared by all agents; a failure here drops only the
                    // "locate" block.
                    if (AnalyticsAgent.location != null) {
                        JSONObject locateJson = new JSONObject();
                        locateJson.put("lat", AnalyticsAgent.location.getLatitude());
                        locateJson.put("lon", AnalyticsAgent.location.getLongitude());
                        locateJson.put("city_key", AnalyticsAgent.location.getCityKey());
                        messageJson.put("locate", locateJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject eventJson = new JSONObject();
                if (this.properties != null) {
                    // The caller's properties are merged first, so the fixed keys written below
                    // override any property with the same name.
                    ParamUtils.mergeJSONObject(this.properties, eventJson);
                }
                if (this.timer != null) {
                    try {
                        Double duration = this.timer.duration();
                        // A zero or negative duration is left out, and a null one throws on
                        // unboxing and is caught here.
                        if (duration > 0.0d) {
                            eventJson.put("duration", duration);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    String orientation = this.agent.getScreenOrientation();
                    if (!TextUtils.isEmpty(orientation)) {
                        eventJson.put("screen_orientation", orientation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adds the x, y and z values of the latest accelerometer reading once one has
                // arrived.
                if (this.agent.motionTracker.getSensorEvent() != null) {
                    eventJson.put("x3d", this.agent.motionTracker.getSensorEvent().values[0]);
                    eventJson.put("y3d", this.agent.motionTracker.getSensorEvent().values[1]);
                    eventJson.put("z3d", this.agent.motionTracker.getSensorEvent().values[2]);
                }
                eventJson.put("event_time", System.currentTimeMillis());
                eventJson.put("event_id", UUID.randomUUID().toString());
                eventJson.put("event_type", this.event.getEventType());
                eventJson.put("session_id", this.agent.mSessionId.get());
                // An empty string replaces a missing name or user id, so these keys are always
                // present.
                eventJson.put("event_name", TextUtils.isEmpty(this.eventName) ? "" : this.eventName);
                String userId = this.agent.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
                eventJson.put("uid", userId);
                messageJson.put("event", eventJson);
                // Queued under the event's type code.
                this.agent.mMessages.enqueueEventMessage(this.event.getEventType(), messageJson);
                Logger.i("WELI.AnalyticsDataAPI", "track event:\n" + JsonFormatter.formatJson(messageJson.toString()));
            } catch (JSONException e) {
                // Any JSON error is reported as a TrackingException trace, and the message is
                // dropped.
                new TrackingException("Unexpected property").printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
