/*
 * Turns a push payload into a posted notification. handlePushMessage parses the JSON into a
 * PushBean and decides whether an icon image should be fetched, loading it asynchronously on the
 * main thread or synchronously elsewhere. Every path that gets past parsing ends in
 * showPushNotification. That method builds the tap intent, posts through PushNotifier, then
 * reports feedback to the push SDK and records a view event.
 */
package cn.lannenia.calendar.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.module.main.model.bean.PushBean;
import cn.lannenia.calendar.module.main.ui.SplashActivity;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.util.AppCollector;
import cn.lannenia.calendar.util.JsonUtils;
import cn.lannenia.calendar.util.StringUtils;

import com.igexin.sdk.PushManager;
import cn.lannenia.calendar.R;

import java.util.Random;

public class PushMessageHelper {

    static void showPushNotification(final Context context,
                                     final String messageId,
                                     final String taskId,
                                     final PushBean msg,
                                     final Bitmap icon) {

        if (msg == null) {
            return;
        }

        String title = msg.title;
        String content = msg.content;
        // The random id in [0, Integer.MAX_VALUE) serves as both the notification id and the
        // PendingIntent request code. Each push therefore gets its own notification and its own
        // PendingIntent rather than replacing the previous one.
        int id = new Random().nextInt(Integer.MAX_VALUE);
        if (StringUtils.isNull(title)) {
            title = context.getString(R.string.app_name);
        }

        // Tapping opens SplashActivity with the push extras. NEW_TASK is set because the context
        // here may not be an Activity.
        Intent msgIntent = new Intent();
        msgIntent.setClass(context, SplashActivity.class);
        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String protocol = msg.pushContent.protocol;
        msgIntent.putExtra("protocol", protocol);
        msgIntent.putExtra("push", true);
        PushBean.PushContent pushContent = msg.pushContent;
        if (pushContent != null) {
            msgIntent.putExtra("pushType", pushContent.pushType);
        }
        msgIntent.putExtra("taskId", taskId);
        msgIntent.putExtra("msgId", messageId);

        Logger.d("notification title=" + title + " content=" + content + " protocol=" + protocol);
        // FLAG_UPDATE_CURRENT only matters if a PendingIntent with the same request code already
        // exists, in which case its extras are refreshed.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushNotifier notifier = new PushNotifier(context);
        notifier.showNotification(id, title, content, icon, pendingIntent);

        // Feedback and the view event are sent after notify, once per posted notification.
        PushManager.getInstance().sendFeedbackMessage(AppContextHolder.appContext, taskId, messageId, 90005);
        EventTracker.trackEvent(context, "push_msg_view", -1L, 9);
    }

    public static void handlePushMessage(Context context, String pushMessage, final String messageId, final String taskId) {
        try {
            PushBean msg = JsonUtils.fromJson(pushMessage, PushBean.class);
            // Unparseable or incomplete messages are dropped silently. Parse exceptions land in
            // the outer catch and are only logged.
            if (msg == null) {
                return;
            }

            PushBean.PushContent content = msg.pushContent;
            if (content == null) {
                return;
            }
            String imgUrl = content.img;
            // A missing image URL, or a device of the matching brand, skips the image fetch and
            // posts immediately without an icon.
            if (StringUtils.isNull(imgUrl) || Build.BRAND.equalsIgnoreCase("xiaomi")) {
                showPushNotification(context, messageId, taskId, msg, null);
            } else {
                try {
                    // The icon is a square of 20dp converted to pixels for this display.
                    int width = AppCollector.dip2px(context, 20.0F);
                    int height = width;
                    // On the main thread the load must not block, so it is handed to
                    // PushImageCallback. On a worker thread the bitmap is fetched inline, and the
                    // same null-or-recycled check decides whether to attach it.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        ImageLoader.loadBitmapAsync(context.getApplicationContext(), imgUrl, width, height, new PushImageCallback(context, messageId, taskId, msg));
                    } else {
                        Bitmap bitmap = ImageLoader.loadBitmapSync(context.getApplicationContext(), imgUrl, width, height);
                        if (bitmap == null || bitmap.isRecycled()) {
                            showPushNotification(context, messageId, taskId, msg, null);
                        } else {
                            showPushNotification(context, messageId, taskId, msg, bitmap);
                        }
                    }
                } catch (Exception e) {
                    // If image loading throws, the error is logged and the notification is posted
                    // without a large icon.
                    Logger.e(e.getMessage());
                    showPushNotification(context, messageId, taskId, msg, null);
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

}
