/*
 * Robolectric tests that drive the two home-screen widget providers through broadcasts and read
 * back what they drew, with one StubServer shared by the whole class as the weather back end. The
 * shadow AppWidgetManager creates each widget from its layout, send() makes a broadcast explicit
 * to one provider and then idles, and text() reads a TextView from the widget's current view.
 * Every test first passes through setUp, which wipes the shared server's request log, fixed
 * responses and failure flag and points the app's server URL at it again, so no test sees
 * another's traffic. Expected lunar text comes from LunarCalendar through todayLunarDayName,
 * except in the festival test, which pins the date.
 */
package cn.lannenia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.repository.MainBgRepository;
import cn.lannenia.calendar.weather.CidUploader;
import cn.lannenia.calendar.widget.Calendar5x1Widget;
import cn.lannenia.calendar.widget.Calendar5x2Widget;
import cn.lannenia.stubserver.StubServer;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Home-screen widgets: update from the server, refresh from the cache, the date without a city, the
 * day's festival, the refresh alarm and each widget's tap.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * The custom action both providers take as "redraw now"; the alarm test also expects the
     * scheduled PendingIntent to carry exactly this action.
     */
    private static final String REFRESH = "cn.lannenia.calendar.WIDGET.REFRESH";
    private static StubServer server;
    private Application app;
    private ShadowAppWidgetManager widgets;

    @BeforeClass
    public static void startServer() {
        // start() is static, so the new StubServer() here is evaluated and dropped; the server
        // kept is the one start() builds, already listening and already set as the app's server
        // URL before Robolectric creates the Application.
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The server outlives each test, so the last test's failure flag, fixed answers and logged
        // requests are dropped here, and the URL property is set again in case another server
        // replaced it.
        server.setFailing(false);
        server.clear();
        server.pointAppHere();
        app = RuntimeEnvironment.getApplication();
        // Run for every test because Robolectric gives each test a fresh Application.
        AppPreferences.init(app);
        // Through this shadow, createWidget adds a widget of a provider class with a layout, and
        // getViewFor returns that widget's view as the provider last updated it.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void updateDrawsCityTemperatureAndLunarDay() {
        // The city is saved before the widget exists, so the update below already finds it.
        new CidUploader().saveCity(new CityBean("北京", "101010100", 0));
        int id = widgets.createWidget(Calendar5x2Widget.class, R.layout.mini_widget_5x2);

        // EXTRA_APPWIDGET_IDS lets AppWidgetProvider's onReceive turn the broadcast into an
        // onUpdate call for just this widget id.
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}), Calendar5x2Widget.class);
        // The weather reply is served on the server's own threads, so the test waits until the
        // city name shows before it checks the other fields.
        WeatherTest.await(() -> "北京".equals(text(id, R.id.city_name)));

        assertEquals("24/15\u02daC", text(id, R.id.temp_range));
        assertEquals("多云", text(id, R.id.weather0));
        // Only the end of the field is compared, so text in front of the day name does not matter.
        assertTrue(text(id, R.id.lunar_calendar_day).endsWith(todayLunarDayName()));
    }

    @Test
    public void refreshRedrawsFromTheCacheWithoutTheServer() {
        int id = widgets.createWidget(Calendar5x2Widget.class, R.layout.mini_widget_5x2);
        new CidUploader().saveCity(new CityBean("北京", "101010100", 0));
        AtomicBoolean loaded = new AtomicBoolean();
        // A real request first, so the app holds cached weather for the city before the server
        // goes away.
        new CidUploader().requestWeather("101010100", new RequestCallback<WeathersBean>() {
            @Override
            public void onSuccess(WeathersBean data) {
                loaded.set(true);
            }
        });
        WeatherTest.await(loaded::get);
        // clear() also sets failing back to false, so setFailing(true) has to come after it;
        // clearing first also drops the warm-up request from the log, leaving only what the
        // refresh itself sends.
        server.clear();
        server.setFailing(true);

        send(new Intent(REFRESH), Calendar5x2Widget.class);
        idle();

        // Same city and temperatures as a live update gives, yet the server can only fail now, so
        // they came from the cache.
        assertEquals("北京", text(id, R.id.city_name));
        assertEquals("24/15\u02daC", text(id, R.id.temp_range));
        // The server logs a request before it checks the failure flag, so even a failed weather
        // call would be caught here; the log is the failure message.
        assertTrue(server.requests().toString(), server.requests().stream().noneMatch(r -> r.contains("city/weather")));
    }

    @Test
    public void noCityStillShowsTheDate() {
        // No city is saved in this test, so the widget has nothing to fetch weather for.
        int id = widgets.createWidget(Calendar5x1Widget.class, R.layout.mini_widget_5x1);

        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}), Calendar5x1Widget.class);
        idle();

        // String.valueOf gives the bare number, e.g. "6" and not "06", which is what the day view
        // must show.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), text(id, R.id.day));
        assertTrue(text(id, R.id.lunar_calendar_day).contains(todayLunarDayName()));
        // Without a city the city field shows the widget_open_app string in place of a name.
        assertEquals(app.getString(R.string.widget_open_app), text(id, R.id.city_name));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("city/weather")));
    }

    @Test
    public void dateShowsTheFestivalTheMonthViewNames() {
        // The splash's bundled festival database, and no month cached without it.
        MainBgRepository.copyDatabaseFromAssets().subscribe();
        CalendarDataManager.getInstance().clearCache();
        int id = widgets.createWidget(Calendar5x1Widget.class, R.layout.mini_widget_5x1);
        // The widget shows today: here today is 2027-02-06, lunar new year's day.
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            // A new GregorianCalendar per call, so a caller that moves its instance cannot shift
            // the date for the next caller; months are zero-based, so FEBRUARY here is 2027-02-06
            // at midnight.
            clock.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(2027, Calendar.FEBRUARY, 6));
            send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}), Calendar5x1Widget.class);
        }

        assertEquals("6", text(id, R.id.day));
        // On a festival day the lunar field joins the lunar date and the festival name with a
        // middle dot.
        assertEquals("正月初一·春节", text(id, R.id.lunar_calendar_day));
    }

    @Test
    public void nextRefreshAlarmIsAtTheNextFiveMinuteBoundary() {
        int id = widgets.createWidget(Calendar5x1Widget.class, R.layout.mini_widget_5x1);
        // A refresh makes the provider schedule its next refresh alarm, which the rest of the test
        // inspects.
        send(new Intent(REFRESH), Calendar5x1Widget.class);
        idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // Wait until the alarm goes off, on Robolectric's elapsed clock: e.g. at wall time
        // 10:03:20 the next boundary is 10:05:00, so wait is 100000 ms, which must lie in (0,
        // 300000].
        long wait = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(wait > 0 && wait <= 300000);
        // The wall clock at the trigger is a multiple of five minutes (the real clock moves on a
        // little while the test runs).
        long offset = (System.currentTimeMillis() + wait) % 300000;
        assertTrue(String.valueOf(offset), Math.min(offset, 300000 - offset) < 2000);
        // The alarm's PendingIntent fires the same REFRESH action, so each refresh schedules the
        // next one; only this single alarm may be pending.
        assertEquals(REFRESH, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    @Config(instrumentedPackages = "cn.lannenia.calendar.widget")
    public void eachWidgetsTapCarriesItsOwnPushType() {
        // Instrumented, the widgets read Robolectric's paused clock, so both redraw in the same millisecond.
        int small = widgets.createWidget(Calendar5x1Widget.class, R.layout.mini_widget_5x1);
        int large = widgets.createWidget(Calendar5x2Widget.class, R.layout.mini_widget_5x2);
        // Both broadcasts are queued before one idle, so both widgets redraw together before
        // either is tapped.
        app.sendBroadcast(new Intent(REFRESH).setClass(app, Calendar5x1Widget.class));
        app.sendBroadcast(new Intent(REFRESH).setClass(app, Calendar5x2Widget.class));
        idle();

        // The small widget's tap carries pushType "1", the large one's "2" and also push=true,
        // though both were drawn in the same millisecond.
        assertEquals("1", tap(small).getStringExtra("pushType"));
        Intent tap = tap(large);
        assertEquals("2", tap.getStringExtra("pushType"));
        assertTrue(tap.getBooleanExtra("push", false));
    }

    private Intent tap(int widgetId) {
        // The click runs the PendingIntent the provider set on temp_layout; no such view throws
        // NullPointerException.
        widgets.getViewFor(widgetId).findViewById(R.id.temp_layout).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each tap reads
        // its own intent, and a click that starts nothing gives null.
        return shadowOf(app).getNextStartedActivity();
    }

    private void send(Intent intent, Class<?> receiver) {
        // setClass makes the broadcast explicit, so only that provider receives it, and idling
        // lets its work finish before the test reads anything.
        intent.setClass(app, receiver);
        app.sendBroadcast(intent);
        idle();
    }

    private String text(int widgetId, int viewId) {
        // String.valueOf turns the view's CharSequence into a String for assertEquals; a view that
        // is no TextView throws ClassCastException.
        return String.valueOf(((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText());
    }

    private static String todayLunarDayName() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1 for the one-based month toLunar takes.
        long[] lunar = new LunarCalendar().toLunar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        // Element 2 of the result is the one-based lunar day, so day 1 reads dayNames[0] and day
        // 30 reads dayNames[29].
        return LunarCalendar.dayNames[(int) lunar[2] - 1];
    }

    private static void idle() {
        WeatherTest.idle();
    }
}
