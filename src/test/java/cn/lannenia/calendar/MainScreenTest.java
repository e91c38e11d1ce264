/*
 * Drives MainActivity through Robolectric against a StubServer to check the main screen: today's
 * solar and lunar date, the server's background and caption, pull-to-refresh, the time-change
 * broadcast, scroll fading, double back, a festival deep link and a failed location. The server is
 * shared by the whole class, so setUp resets its failure flag and recorded requests before each
 * test. Each test builds the activity through startMain. Work the activity hands to other threads
 * is awaited with await, which keeps running the main looper so their results can land. text,
 * centerPixel, idle and await are static so SettingsTest can reuse them.
 */
package cn.lannenia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarView;
import cn.lannenia.calendar.module.calendar.ui.FestivalDetailActivity;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.repository.MainBgRepository;
import cn.lannenia.calendar.weather.CidUploader;
import cn.lannenia.stubserver.StubServer;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The main screen: opening, background, pull-to-refresh, time change, back, deep links, location.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Started once for the class and stopped after the last test, so anything a test changes on it
     * stays set for the next test unless setUp undoes it.
     */
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // refreshReloadsTheWeatherAndEndsItsSpinnerAlsoOnFailure leaves the server failing, so the
        // flag is reset first; clear empties the request log so each test's request checks see
        // only its own calls.
        server.setFailing(false);
        server.clear();
        server.pointAppHere();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
    }

    /**
     * As SplashActivity.jumpToMain starts it.
     */
    private ActivityController<MainActivity> startMain(Uri data) {
        // A null data Uri is the plain launch; a Uri makes it a deep-link launch. setup() runs
        // create through resume and makes the window visible, so views can be read as soon as it
        // returns.
        Intent intent = new Intent(app, MainActivity.class);
        intent.setData(data);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void opensOnTodayWithLunarDateAndTheServersBackgroundAndCaption() {
        MainActivity main;
        // Here today is 2027-02-06, lunar new year's day (the new moon is at 23:56 Beijing time).
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            // Only the no-argument getInstance is stubbed; CALLS_REAL_METHODS leaves every other
            // Calendar method real. Each call gets a new GregorianCalendar at midnight, so a
            // caller that changes its copy doesn't change the next one. Mockito static mocks work
            // only on the thread that made them and end when the try block closes, which is why
            // the date checks sit inside it.
            clock.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(2027, Calendar.FEBRUARY, 6));
            main = startMain(null).get();
            assertEquals("06", text(main, R.id.calendar_day_txt));
            assertEquals("正月初一", text(main, R.id.calendar_nl_txt));
        }

        // backgrounds.json: the first background, pic 1, is #5B8DB8.
        await(() -> MainBgRepository.loadLastBg() != null);
        // The background arrives asynchronously, so the await just above must see a saved last
        // background before the pic id and pixel are checked.
        assertEquals(1, MainBgRepository.loadLastBg().pic_id);
        assertEquals(0xFF5B8DB8, centerPixel(main.findViewById(R.id.calendar_bg_img)));
        // Its caption shows as one vertical column beside the date.
        ViewGroup caption = main.findViewById(R.id.calendar_title_txt_view);
        // One child holding the whole caption with a line break after every character is what
        // makes it a single vertical column.
        assertEquals(1, caption.getChildCount());
        assertEquals("山\n间\n晨\n雾", ((TextView) caption.getChildAt(0)).getText().toString());
    }

    @Test
    public void refreshReloadsTheWeatherAndEndsItsSpinnerAlsoOnFailure() {
        // A saved city gives the refresh something to fetch weather for. The request log is
        // cleared after start-up so the later check can only match the refresh's own city/weather
        // call.
        new CidUploader().saveCity(new CityBean("北京", "101010100", 0));
        MainActivity main = startMain(null).get();
        idle();
        server.clear();
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = main.findViewById(R.id.calendar_refreshLayout);

        // Setting the layout spinning, as a pull would, before calling onRefresh means the await
        // can only pass once the activity's refresh handling turns the spinner off.
        refresh.setRefreshing(true);
        main.onRefresh(refresh);

        await(() -> !refresh.isRefreshing());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("city/weather")));

        // A failing server ends it too.
        server.setFailing(true);
        refresh.setRefreshing(true);
        main.onRefresh(refresh);
        await(() -> !refresh.isRefreshing());
    }

    @Test
    public void timeSetBroadcastMovesTheCalendarToToday() {
        MainActivity main = startMain(null).get();
        String today = text(main, R.id.calendar_nl_txt);
        CalendarView calendar = main.findViewById(R.id.calendarView);
        Calendar other = Calendar.getInstance();
        // Moves ten days while staying inside the current month: on the 20th it goes back to the
        // 10th, on the 3rd forward to the 13th. A day above 15 lands on 6 or later, and a day of
        // 15 or less lands on 25 or earlier.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) > 15 ? -10 : 10);
        calendar.setDate(other.get(Calendar.YEAR), other.get(Calendar.MONTH) + 1, other.get(Calendar.DAY_OF_MONTH));
        idle();
        assertNotEquals(today, text(main, R.id.calendar_nl_txt));

        // The broadcast goes through the application, and idle delivers it to the activity's
        // receiver on the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();

        assertEquals(today, text(main, R.id.calendar_nl_txt));
    }

    @Test
    public void scrollingFadesInTheCoverAndTopStripAndAFlingPastTheEndLeavesThemOpaque() {
        MainActivity main = startMain(null).get();
        View cover = main.findViewById(R.id.calendar_cover_img);
        View topStrip = main.findViewById(R.id.calendar_top_view);

        // Half of the expected full-opacity offset gives an alpha of 0.5. At 1600, four times as
        // far, both views must stay at 1 and not go past it.
        main.onScrolled(400);
        assertEquals(0.5f, cover.getAlpha(), 0.001f);
        assertEquals(0.5f, topStrip.getAlpha(), 0.001f);

        main.onScrolled(1600);
        assertEquals(1f, cover.getAlpha(), 0.001f);
        assertEquals(1f, topStrip.getAlpha(), 0.001f);
    }

    @Test
    public void backTwiceFinishes() {
        MainActivity main = startMain(null).get();

        // The first press only shows the press-again toast and leaves the activity running. The
        // second, made right after it, finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void festivalLinkOpensTheFestivalScreen() {
        // The link is handled during setup, so the festival screen's intent is already queued.
        // getNextStartedActivity takes it off the queue.
        MainActivity main = startMain(Uri.parse("wlcalendar://festival?name=春节")).get();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FestivalDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("春节", started.getStringExtra("name"));
    }

    @Test
    public void locationFailureLeavesTheEmptyWeatherStateAndRefreshesWidgets() {
        // No saved city and no device location: locating fails.
        ActivityController<MainActivity> controller = startMain(null);
        MainActivity main = controller.get();
        // idleFor moves the main looper's clock on by one second and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Broadcasts from the first launch are dropped, so the widget refresh found below must
        // come from the newIntent pass.
        shadowOf(app).clearBroadcastIntents();

        // A new intent locates again.
        controller.newIntent(new Intent(app, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, main.findViewById(R.id.weather_empty_txt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.weather_temp_txt).getVisibility());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.lannenia.calendar.WIDGET.REFRESH".equals(i.getAction())));
        // setUp cleared the log, and locating failed, so no weather request may have been made in
        // either pass.
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("city/weather")));
    }

    static String text(android.app.Activity activity, int id) {
        // String.valueOf gives "null" rather than throwing if the TextView has no text. An id that
        // isn't a TextView throws ClassCastException.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /**
     * The colour in the middle of the image's drawable.
     */
    static int centerPixel(ImageView view) {
        // A view without a drawable throws a NullPointerException here. The drawable is drawn into
        // a 20×20 ARGB bitmap and pixel (10, 10) is read. This gives real colours because the
        // class uses the native graphics mode.
        Drawable drawable = view.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requests and image loads run on their own threads and report on the main looper.
     */
    static void await(BooleanSupplier condition) {
        // Up to 500 rounds of idle, check and a 20 ms sleep, so a condition gets about ten seconds
        // before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
