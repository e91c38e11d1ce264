/*
 * Receives push SDK callbacks. A new client id is stored, uploaded and counted, and a transmitted
 * payload carrying a "c" object is handed to PushMessageHelper for display. The remaining
 * callbacks are left empty.
 */
package cn.lannenia.calendar.push;

import android.content.Context;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.weather.CidUploader;
import cn.lannenia.calendar.common.helper.DeviceInfo;
import cn.lannenia.calendar.statistics.EventTracker;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

public class WlWeatherIntentService extends GTIntentService {

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.d("Receive push cid is [" + clientid + "]");
        DeviceInfo.setCid(clientid);
        new CidUploader().upload();
        EventTracker.trackEvent(context, "push_register", -1L, 9);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        final String taskId = gtTransmitMessage.getTaskId();
        final String messageId = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);

            Logger.d("Receive push message \uff1a[" + data + "]");
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Only payloads carrying a "c" object are passed on; other valid JSON is ignored
                // after the debug log line.
                JSONObject c = jsonObject.optJSONObject("c");
                if (c != null) {
                    // The whole object, not just "c", is re-serialized and passed on, since
                    // handlePushMessage parses it into a full PushBean.
                    PushMessageHelper.handlePushMessage(context, jsonObject.toString(), messageId, taskId);
                    // The receive event is recorded after the hand-off, even when
                    // handlePushMessage drops the message or fails to post it.
                    EventTracker.trackEvent(context, "push_msg_receive", -1L, 9);
                }
            } catch (Exception e) {
                // Malformed JSON is logged and the message is dropped.
                Logger.e(e.getMessage());
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

}
