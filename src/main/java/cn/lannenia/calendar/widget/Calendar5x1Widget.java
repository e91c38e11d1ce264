/*
 * Draws the date, lunar date, festival, cyclical year, month and day names and, when available,
 * current weather into every placed 5x1 widget, and keeps them fresh with an alarm. onReceive
 * filters for its two actions and calls updateWidgets, which loads the saved city into mCityBean.
 * It then draws at once, draws from cached weather, or asks CidUploader for fresh weather, whose
 * WeatherLoadCallback calls back into updateViews. Each updateViews redraws all instances and then
 * schedules the next refresh broadcast, so each path that draws ends by re-arming the alarm.
 */
package cn.lannenia.calendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import android.support.annotation.Nullable;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.module.main.ui.SplashActivity;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.module.weather.model.bean.WeatherBean;
import cn.lannenia.calendar.module.weather.model.bean.WeatherObserveBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.weather.CidUploader;

import java.util.Calendar;

public class Calendar5x1Widget extends AppWidgetProvider {
    /**
     * Set by updateWidgets and read by loadWeather, so loadWeather depends on updateWidgets having
     * run first.
     */
    private CityBean mCityBean;

    /**
     * Only a successful lookup that finds no placed instance returns false; if the lookup throws,
     * the error is logged and true is returned so processing goes on.
     */
    private boolean hasWidgets(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] mAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Calendar5x1Widget.class));
            if (mAppWidgetIds.length <= 0) {
                return false;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return true;
    }

    private void loadWeather(Context context) {
        if (mCityBean == null || StringUtils.isNull(mCityBean.cityKey)) {
            updateViews(context, null);
        } else {
            new CidUploader().requestWeather(mCityBean.cityKey, new WeatherLoadCallback(this, context));
        }
    }

    /**
     * With a city, needUpdateWeather true requests weather from the network, while false uses the
     * cached forecast and requests only when none exists; without a city key the widgets are drawn
     * with no weather.
     */
    private void updateWidgets(Context context, boolean needUpdateWeather) {
        mCityBean = new CidUploader().getCity();
        if (mCityBean == null || StringUtils.isNull(mCityBean.cityKey)) {
            updateViews(context, null);
        } else {
            if (needUpdateWeather) {
                loadWeather(context);
                return;
            }
            WeathersBean cached = new CidUploader().getCachedWeather();
            if (cached == null) {
                loadWeather(context);
            } else {
                updateViews(context, cached);
            }
        }
    }

    /**
     * Cancels by rebuilding an equal intent under request code 0, which matches the PendingIntent
     * from scheduleRefresh. The 5x2 widget builds the same action, package and request code, so
     * this also cancels its alarm.
     */
    public void cancelRefresh(Context context) {
        try {
            Intent i = WidgetIntents.createRefreshIntent(context, "cn.lannenia.calendar.WIDGET.REFRESH");
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, i, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleRefresh(Context context) {
        try {
            // Cancelling first means the alarm set below replaces any pending refresh.
            cancelRefresh(context);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = WidgetIntents.createRefreshIntent(context, "cn.lannenia.calendar.WIDGET.REFRESH");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            // The delay runs to the next five-minute mark of wall-clock time and is added to the
            // elapsed-realtime clock the alarm type uses; example: 120000 ms past a mark gives
            // 300000 - 120000 = 180000 ms, and exactly on a mark gives a full 300000 ms.
            // ELAPSED_REALTIME does not wake the device, so a sleeping device refreshes when it
            // next wakes.
            setAlarm(manager, AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (300000 - (System.currentTimeMillis() % 300000)), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets AppWidgetProvider dispatch its standard callbacks before the
        // handling below.
        super.onReceive(context, intent);
        // Nothing is drawn or scheduled when no 5x1 instance is placed, so this class stops
        // re-arming its alarm once the last one is removed.
        if (intent == null || context == null || !hasWidgets(context)) {
            return;
        }
        String action = intent.getAction();

        if (StringUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            // A system update forces a network weather request, while the periodic refresh below
            // prefers the cache.
            updateWidgets(context, true);

        } else if (StringUtils.equals(action, "cn.lannenia.calendar.WIDGET.REFRESH")) {
            updateWidgets(context, false);

        }

    }

    /**
     * Builds a fresh RemoteViews for each instance; because updateAppWidget replaces the whole
     * view, the weather fields keep the layout's defaults when result is null. It is reached from
     * updateWidgets, loadWeather and WeatherLoadCallback, the last after a network request.
     */
    final void updateViews(Context context, @Nullable WeathersBean result) {
        int[] widgets;
        String mLunarChinese = null;

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, Calendar5x1Widget.class);
        widgets = manager.getAppWidgetIds(thisWidget);

        for (int widgetId : widgets) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.mini_widget_5x1);
            if (result != null) {
                WeatherBean today = result.getTodayWeather();
                boolean isDay = WeathersBean.isDaytime(today);
                WeatherObserveBean observeBean = result.observe;

                rv.setTextViewText(R.id.city_name, result.meta.city);
                if (today != null) {

                    // The weather text and the temperature range share one view; observe supplies
                    // the text and icon, today the range.
                    rv.setTextViewText(R.id.temp_range, observeBean.wthr + " " + WeathersBean.getTemperatureRangeText(String.valueOf(today.high),
                            String.valueOf(today.low)));
                    rv.setImageViewResource(R.id.weather_icon,
                            WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(observeBean.type,
                                    observeBean.wthr, isDay)]);
                } else {
                    rv.setTextViewText(R.id.temp_range, "");
                }
            }
            Calendar mCalendar = Calendar.getInstance();
            int mCurrentYear = mCalendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added before the month is shown and passed to
            // toLunar.
            int mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
            int mCurrentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            rv.setTextViewText(R.id.day, String.valueOf(mCurrentDay));
            rv.setTextViewText(R.id.lunar_calendar_month, context.getString(R.string.corn_str_month, mCurrentMonth));

            LunarCalendar mLunarCalendar = new LunarCalendar();
            long[] mLunarDate = mLunarCalendar.toLunar(mCurrentYear, mCurrentMonth, mCurrentDay);
            // The lunar month and day are used as 1-based indices into the name arrays, hence the
            // minus one below.
            int mCurrentChineseMonth = (int) mLunarDate[1];
            int mCurrentChineseDay = (int) mLunarDate[2];

            StringBuilder mLunarBuilder = new StringBuilder();

            // Index 6 equal to 1 puts the R.string.bissextile text before the month name.
            if ((int) mLunarDate[6] == 1) {
                mLunarBuilder.append(AppContextHolder.appContext.getString(R.string.bissextile));
            }

            mLunarChinese = mLunarBuilder.append(LunarCalendar.monthNames[mCurrentChineseMonth - 1]).append(LunarCalendar.dayNames[mCurrentChineseDay - 1]).toString();
            String mFestivalDate = DateUtils.getFestival(mCurrentYear, mCurrentMonth, mCurrentDay);
            // The lunar date and the festival text share one view, joined by a middle dot.
            rv.setTextViewText(R.id.lunar_calendar_day, mLunarChinese + "·" + mFestivalDate);

            // Index 0 selects the animal name, and indices 3, 4 and 5 the cyclical names of year,
            // month and day.
            String mAnimalYear = mLunarCalendar.getAnimal((int) mLunarDate[0]);
            String mChineseYear = mLunarCalendar.getCyclicalName((int) mLunarDate[3]) + "年";
            String mChineseMonth = mLunarCalendar.getCyclicalName((int) mLunarDate[4]);
            String mChineseDay = mLunarCalendar.getCyclicalName((int) mLunarDate[5]);
            rv.setTextViewText(R.id.lunar_calendar, mChineseYear + " " + mChineseMonth + "月 "
                    + mChineseDay + "日[属" + mAnimalYear + "]");
            Intent in = new Intent(context, SplashActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // pushType is "1" for a tap on this widget and "2" for the 5x2 widget.
            in.putExtra("pushType", "1");
            in.putExtra("push", true);
            // PendingIntent matching compares the action but ignores extras. An action unique to this
            // widget and this redraw keeps an older PendingIntent under request code 0, this widget's
            // or the 5x2's, from being reused with stale extras.
            in.setAction("action_weather_5x1_" + System.currentTimeMillis());
            rv.setOnClickPendingIntent(R.id.temp_layout, PendingIntent.getActivity(context, 0, in, 0));
            manager.updateAppWidget(widgetId, rv);
        }
        // Scheduling after drawing means each redraw, including one from a weather callback,
        // re-arms the five-minute alarm.
        scheduleRefresh(context);
    }

    /**
     * Below Android M it tries an exact alarm and falls back to an inexact one if that throws;
     * from M on it uses an exact alarm allowed to fire while idle. Any other failure is printed
     * and otherwise ignored.
     */
    private void setAlarm(AlarmManager alarmMgr, int type, long triggerAtTime, PendingIntent pendingIntent) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    alarmMgr.setExact(type, triggerAtTime, pendingIntent);
                } catch (Exception e) {
                    e.fillInStackTrace();
                    alarmMgr.set(type, triggerAtTime, pendingIntent);
                }
            } else {
                alarmMgr.setExactAndAllowWhileIdle(type, triggerAtTime, pendingIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
