/*
 * Posts push notifications, answers whether the app may show notifications, and opens the system
 * notification settings. Instances wrap a Context and lazily cache its NotificationManager. On
 * Android 8.0 and later, showNotification takes the channel path with an optional large icon;
 * below that it takes the compat path with default sound. The static members need no instance and
 * pick their approach by SDK level.
 */
package cn.lannenia.calendar.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import cn.lannenia.calendar.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PushNotifier extends ContextWrapper {

    /**
     * Channel shared by every push notification posted on 8.0 and later through this class. It is
     * created at high importance with lights and vibration.
     */
    private static String COMMON_CHANNEL_ID = "common";
    private static final String COMMON_CHANNEL_NAME = "common_channel";
    private NotificationManager mManager;

    public PushNotifier(Context base) {
        super(base);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createCommonChannel() {
        NotificationChannel channel = new NotificationChannel(COMMON_CHANNEL_ID,
                COMMON_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        getManager().createNotificationChannel(channel);
    }

    /**
     * 获取通知权限，检查是否开启通知
     */
    public static boolean isNotificationEnabled(Context context) {
        // From API 24 the compat manager's answer is used. Older releases fall back to the app-ops
        // reflection check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? areNotificationsEnabled(context) : isPostNotificationAllowed(context);
    }

    /**
     * 跳转到系统的通知设置
     */
    public static void openNotificationSettings(Activity mActivity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //普通方式                            // 8.0及以上
            Intent mIntent = new Intent();
            mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            mIntent.putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.getPackageName());

            // A requestCode of -1 means no result is wanted, so the screen is started with
            // startActivity. Any other value uses startActivityForResult with that code.
            if (requestCode != -1) {
                mActivity.startActivityForResult(mIntent, requestCode);
            } else {
                mActivity.startActivity(mIntent);
            }
        } else if (Build.VERSION.SDK_INT >= 21) { // 5.0及以上

            // API 21 to 25 use the same action, with the package and uid passed as the plain
            // "app_package" and "app_uid" extras. If no activity handles it, the app's details
            // screen is opened instead.
            try {
                Intent mIntent = new Intent();
                mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                mIntent.putExtra("app_package", mActivity.getPackageName());
                mIntent.putExtra("app_uid", mActivity.getApplicationInfo().uid);

                if (requestCode != -1) {
                    mActivity.startActivityForResult(mIntent, requestCode);
                } else {
                    mActivity.startActivity(mIntent);
                }
            } catch (ActivityNotFoundException e) {
                Intent mIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));

                if (requestCode != -1) {
                    mActivity.startActivityForResult(mIntent, requestCode);
                } else {
                    mActivity.startActivity(mIntent);
                }
            }

        } else if (Build.VERSION.SDK_INT == 19) { // 4.4

            // API 19 only gets the app details screen. API 20 and releases below 19 match no
            // branch and open nothing.
            Intent mIntent = new Intent();
            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mIntent.setData(Uri.parse("package:" + mActivity.getPackageName()));

            if (requestCode != -1) {
                mActivity.startActivityForResult(mIntent, requestCode);
            } else {
                mActivity.startActivity(mIntent);
            }
        }
    }

    /**
     * 获取通知权限，检查是否开启通知
     */
    private static boolean isPostNotificationAllowed(Context mContext) {
        // Below 4.4 the check is not attempted, and the app is reported as not allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// 小于4.4
            return false;
        }

        AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo mAppInfo = mContext.getApplicationInfo();
        String mPkgName = mContext.getApplicationContext().getPackageName();
        int mUid = mAppInfo.uid;
        Class mAppOpsClass;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection. The field is
            // static, so the argument to get is ignored, and a result of 0 is
            // AppOpsManager.MODE_ALLOWED.
            mAppOpsClass = Class.forName(AppOpsManager.class.getName());
            Method mCheckOpNoThrowMethod = mAppOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field mOpPostNotificationValue = mAppOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int mValue = (int) mOpPostNotificationValue.get(Integer.class);
            return ((int) mCheckOpNoThrowMethod.invoke(mAppOps, mValue, mUid, mPkgName) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any reflective step throws, the trace is printed and notifications are assumed to be
        // allowed.
        return true;
    }

    /**
     * 获取通知权限，检查是否开启通知
     */
    private static boolean areNotificationsEnabled(Context mContext) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Fetched once per instance and reused by channel creation and notify.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public void showNotification(int id,
                                 String title,
                                 String body,
                                 Bitmap icon,
                                 PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createCommonChannel();
            Notification.Builder builder = buildIconNotification(title, body, icon, pendingIntent);
            Notification notification = builder.build();
            getManager().notify(id, notification);
        } else {
            NotificationCompat.Builder builder = buildCompatNotification(title, body, pendingIntent);
            Notification notification = builder.build();
            // Pre-8.0 notifications have no channel settings, so sound is requested through the
            // defaults field after building.
            notification.defaults = Notification.DEFAULT_SOUND;
            getManager().notify(id, notification);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildIconNotification(final String title,
                                                       final String body,
                                                       final Bitmap icon,
                                                       final PendingIntent pendingIntent) {
        // The large icon is set only for a bitmap that is present and not recycled. Both builders
        // share the title, text, tap intent, small icon and auto-cancel.
        if (icon != null && !icon.isRecycled()) {
            return new Notification.Builder(getApplicationContext(), COMMON_CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.weather_notify)
                    .setLargeIcon(icon)
                    .setAutoCancel(true);
        }
        return new Notification.Builder(getApplicationContext(), COMMON_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.weather_notify)
                .setAutoCancel(true);
    }


    private NotificationCompat.Builder buildCompatNotification(final String title,
                                                               final String body,
                                                               final PendingIntent pendingIntent) {
        // Uses the compat builder without a channel id, matching the pre-8.0 path where channels
        // do not exist.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.weather_notify)
                .setAutoCancel(true);
    }
}
