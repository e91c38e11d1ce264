/*
 * Builds and posts the resident weather notification from cached weather. The text is city,
 * current weather, current temperature and, when today's forecast exists, its high-low range. A
 * tap opens MainActivity with extras "push" true and "pushType" "channel_weather". Any failure is
 * logged and nothing is posted.
 */
package cn.lannenia.calendar.channel;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.weather.model.bean.WeatherBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.push.NotificationHelper;
import cn.lannenia.calendar.weather.CidUploader;

/**
 * The resident weather notification on the "channel_weather" channel. A tap opens MainActivity
 * as a push of type "channel_weather".
 */
public class ChannelHelper {
    private static final String CHANNEL_WEATHER = "channel_weather";
    /**
     * Used both as the PendingIntent request code and as the notification id, so each refresh
     * replaces the same notification and its tap intent.
     */
    private static final int NOTIFICATION_ID = 10001;

    /**
     * Shows the cached weather; nothing is posted while no weather is cached.
     */
    public static void refreshChannel(Context context) {
        if (context == null) {
            return;
        }
        try {
            WeathersBean weathers = new CidUploader().getCachedWeather();
            // Without meta or observe the text cannot be built, so the method returns without
            // posting anything.
            if (weathers == null || weathers.meta == null || weathers.observe == null) {
                return;
            }
            String title = context.getString(R.string.channel_weather_name);
            StringBuilder content = new StringBuilder(weathers.meta.city)
                    .append(' ').append(weathers.observe.wthr)
                    .append(' ').append(context.getString(R.string.text_temp, String.valueOf(weathers.observe.temp)));
            WeatherBean today = weathers.getTodayWeather();
            // The range is added only when today's forecast exists. Otherwise the text stops after
            // the current temperature.
            if (today != null) {
                content.append(' ').append(WeathersBean.getTemperatureRangeText(String.valueOf(today.high), String.valueOf(today.low)));
            }
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("push", true);
            intent.putExtra("pushType", CHANNEL_WEATHER);
            // Needed because the context may not be an Activity, and starting an activity from
            // outside one requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = NotificationHelper.createBuilder(context, CHANNEL_WEATHER, title);
            builder.setSmallIcon(R.drawable.icon)
                    .setContentTitle(title)
                    .setContentText(content.toString())
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
            Notification notification = builder.build();
            NotificationHelper.showNotification(context, NOTIFICATION_ID, notification);
        } catch (Exception e) {
            // Exceptions are swallowed after logging, so a failed refresh leaves the previously
            // posted notification in place.
            Logger.e(e.getMessage());
        }
    }
}
