/*
 * Builds notification builders and posts notifications through the compat manager. On Android 8.0
 * and later it creates channels before a builder is returned. createBuilder picks a channel id and
 * lets createChannelIfNeeded make the shared channel group once per process and the channel for
 * known types. It then hands back a builder bound to that id, and callers post the built
 * notification with showNotification.
 */
package cn.lannenia.calendar.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import cn.lannenia.calendar.util.StringUtils;

public class NotificationHelper {

    /**
     * Process-wide flag so the channel group is requested only once. It is set before the system
     * call, so a missing NotificationManager is not retried later.
     */
    private static boolean channelGroupCreated = false;

    /**
     * 展示自定义的通知弹窗
     */
    public static void showNotification(Context context, int id, Notification notification) {
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        compat.notify(id, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(Context context, String id, String name, String group) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (!TextUtils.isEmpty(group)) {
            channel.setGroup(group);
        }
        channel.setBypassDnd(true);
        if (nm != null) {
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * 自定义通知创建builder
     *
     * @param notifyType 通知类型，针对 8.0 或以上版本时，进行确定唯一ID使用
     * @param title 通知渠道名称
     */
    public static NotificationCompat.Builder createBuilder(Context context, String notifyType, String title) {
        // A type that StringUtils.isNull rejects falls back to the default channel id.
        if (StringUtils.isNull(notifyType)) {
            notifyType = "calendar_channel_default";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelIfNeeded(context, notifyType, title);
        }
        return new NotificationCompat.Builder(context, notifyType);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannelIfNeeded(Context context, String notifyType, String channelName) {
        ensureChannelGroup(context);
        // Only "channel_weather" gets a channel created here, placed in the default group. For any
        // other type the builder is bound to an id this class does not create.
        switch (notifyType) {
            case "channel_weather":
                createChannel(context, notifyType, channelName, "calendar_group_default");
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void ensureChannelGroup(Context context) {
        if (channelGroupCreated) {
            return;
        }
        channelGroupCreated = true;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.createNotificationChannelGroup(new NotificationChannelGroup("calendar_group_default", "calendar_channel_default"));
        }
    }

}
