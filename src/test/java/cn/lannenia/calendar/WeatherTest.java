/*
 * Robolectric tests for the main screen's weather card, the city picker, and two drawn views of
 * the today-weather dialog. Before each test, the shared StubServer is reset and the app pointed
 * at it. AppPreferences is then initialised, and a city is saved through CidUploader or
 * SelectCityActivity is built directly. Requests answer off the main thread, so assertions go
 * through await, which alternates looper runs with real sleeps. The drawing tests give views
 * Canvas subclasses that record drawLine and drawArc calls instead of reading pixels.
 */
package cn.lannenia.calendar;

import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.calendar.common.helper.LocationHelper;
import cn.lannenia.calendar.common.widget.BarProgressView;
import cn.lannenia.calendar.common.widget.FeelCircleView;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.weather.component.dialog.TodayWeatherDialog;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.module.weather.ui.SelectCityActivity;
import cn.lannenia.calendar.weather.CidUploader;
import cn.lannenia.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * Weather card on the main screen and the city picker, served by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * One server for the whole class; its per-test state is reset in setUp.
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
        // ButterKnife drops a click until the looper has run after the previous one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The failing mode and request log would otherwise carry over between tests on the shared
        // server.
        server.setFailing(false);
        server.clear();
        server.pointAppHere();
        app = RuntimeEnvironment.getApplication();
        // Must come before CidUploader saves a city in the tests.
        AppPreferences.init(app);
        // Location permissions let the picker ask for a location, which
        // locatedFixShowsItsGeocodedPlaceInTheLabel depends on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void savedCityShowsItsWeatherOnTheCard() {
        // The saved city id is what MainActivity loads weather for when it starts; the card then
        // shows the server's answer for it.
        new CidUploader().saveCity(new CityBean("北京", "101010100", 0));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waiting on the temperature means the response has reached the card before the other
        // fields are read.
        await(() -> "22°".equals(text(main, R.id.weather_temp_txt)));
        assertEquals("多云", text(main, R.id.weather_type_txt));
        assertEquals(View.GONE, main.findViewById(R.id.weather_empty_txt).getVisibility());
    }

    @Test
    public void searchListsMatchingCitiesAndPickingOneChangesTheCard() {
        new CidUploader().saveCity(new CityBean("北京", "101010100", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "22°".equals(text(main, R.id.weather_temp_txt)));

        main.findViewById(R.id.weather_city_txt).performClick();
        // The city label starts the picker for a result; request code 273 is what main matches
        // when the result returns.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(273, request.requestCode);

        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, request.intent).setup().get();
        ((EditText) select.findViewById(R.id.search_city_tv)).setText("州");
        RecyclerView results = select.findViewById(R.id.rv_result);
        // Waits for both the adapter count and the laid-out children, because rowTexts reads only
        // children on screen.
        await(() -> results.getAdapter().getItemCount() == 2 && results.getChildCount() == 2);
        assertEquals(View.VISIBLE, results.getVisibility());
        // While a term is entered, the results list replaces the hot-city scroll area.
        assertEquals(View.GONE, select.findViewById(R.id.nested_scroll).getVisibility());
        List<String> names = rowTexts(results);
        assertEquals(2, names.size());
        assertTrue(names.contains("广州") && names.contains("杭州"));

        // The row is found by name, since the order of the two results is not asserted.
        results.getChildAt(names.indexOf("杭州")).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // receiveResult hands main the picker's result intent as a return would; main then loads
        // 杭州 and the card moves from 22° to 24°.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        await(() -> "24°".equals(text(main, R.id.weather_temp_txt)));
        assertEquals("杭州", text(main, R.id.weather_city_txt));
    }

    @Test
    public void emptySearchTermShowsHotCities() {
        // Built without an intent: the picker loads its hot-city list by itself.
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        RecyclerView hot = select.findViewById(R.id.rv_list);
        await(() -> hot.getAdapter().getItemCount() > 0 && hot.getChildCount() > 0);
        EditText search = select.findViewById(R.id.search_city_tv);
        search.setText("州");
        RecyclerView results = select.findViewById(R.id.rv_result);
        await(() -> results.getVisibility() == View.VISIBLE);

        // Clearing the term hides the results as INVISIBLE, not GONE, and shows the hot-city area
        // again.
        search.setText("");
        idle();
        assertEquals(View.INVISIBLE, results.getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.nested_scroll).getVisibility());
        List<String> hotRows = rowTexts(hot);
        // The header row is read as well, because findText falls back to item_city_head_tv.
        assertTrue(hotRows.contains("国内热门城市"));
        assertTrue(hotRows.contains("北京"));
        assertFalse(hotRows.contains("武汉"));
    }

    @Test
    public void serverErrorShowsTheEmptyState() {
        // From here on, the server fails every request it gets.
        server.setFailing(true);
        new CidUploader().saveCity(new CityBean("北京", "101010100", 0));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // There is no visible change to await, so the test waits for the weather request to reach
        // the server and then gives the error 500 ms to reach the main thread.
        await(() -> server.requests().stream().anyMatch(r -> r.contains("city/weather")));
        sleepIdle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.weather_empty_txt).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.weather_empty_select_txt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.weather_temp_txt).getVisibility());
    }

    @Test
    public void locatedFixShowsItsGeocodedPlaceInTheLabel() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // The GPS fix becomes the last known location the location manager reports.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("浙江省");
        place.setLocality("杭州市");
        place.setSubLocality("西湖区");
        // The client held before the activity exists, kept so the loop below can tell when a new
        // one replaces it.
        Object before = ReflectionHelpers.getField(LocationHelper.getInstance(), "locationClient");
        // Only create() runs here, so the new client's geocoder can be primed before start and
        // resume.
        ActivityController<SelectCityActivity> controller = Robolectric.buildActivity(SelectCityActivity.class).create();
        // The granted permission starts a new AMap client, which reports its fix a task later:
        // its Geocoder gets the answer in between.
        Object client = before;
        // Runs at most 50 main-looper tasks one by one and stops as soon as the field holds a new
        // object; runOneTask, unlike idle, leaves the fix's report still queued.
        for (int i = 0; i < 50 && client == before; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            client = ReflectionHelpers.getField(LocationHelper.getInstance(), "locationClient");
        }
        // The Geocoder returns this one address for any coordinates from now on.
        shadowOf(ReflectionHelpers.<Geocoder>getField(client, "geocoder")).setFromLocation(Collections.singletonList(place));
        SelectCityActivity select = controller.start().postCreate(null).resume().visible().get();

        // The label lists sub-locality, locality and admin area, separated by spaces.
        await(() -> "西湖区 杭州市 浙江省".equals(text(select, R.id.location_status_tv)));
    }

    private static String text(Activity activity, int id) {
        // String.valueOf turns the CharSequence into a String so equals compares text.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /**
     * The first TextView text of each row on screen.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row may be a bare TextView or a layout holding item_city_tv or item_city_head_tv;
            // if it holds neither, findText gives null and getText throws.
            TextView first = row instanceof TextView ? (TextView) row : findText(row);
            texts.add(String.valueOf(first.getText()));
        }
        return texts;
    }

    private static TextView findText(View view) {
        TextView found = view.findViewById(R.id.item_city_tv);
        // The city item id is tried first, then the header id.
        return found != null ? found : view.findViewById(R.id.item_city_head_tv);
    }

    @Test
    public void todayWeatherBarsDrawInTheColoursAndWidthsSetOnThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built on a plain Activity and never shown; the bar's draw is called
        // directly.
        BarProgressView bar = new TodayWeatherDialog(activity).findViewById(R.id.wind_level_bar);
        bar.setUnfinishedStrokeColor(Color.BLUE);
        bar.setUnfinishedStrokeWidth(4f);
        bar.setFinishedStrokeColor(Color.RED);
        bar.setFinishedStrokeWidth(3f);
        List<String> lines = new ArrayList<>();
        // The 10 by 10 bitmap only gives the Canvas a target; the override records each line's
        // colour and stroke width and draws nothing.
        bar.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Colours are written as ARGB hex, so Color.BLUE gives ff0000ff and Color.RED
                // gives ffff0000.
                lines.add(Integer.toHexString(paint.getColor()) + " " + paint.getStrokeWidth());
            }
        });
        // The track first, then the filled part.
        assertEquals(Arrays.asList("ff0000ff 4.0", "ffff0000 3.0"), lines);
    }

    /** Draws the view on a canvas of its own and gives the sweeps of the arcs drawn on it. */
    private static List<Float> drawArcs(View view) {
        List<Float> sweeps = new ArrayList<>();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the view
        // must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweeps.add(sweepAngle);
            }
        });
        return sweeps;
    }

    /** Draws frame after frame, 100 ms apart, until the arc stops growing; gives the last frame's arcs. */
    private static List<Float> growArc(View view) {
        List<Float> sweeps = drawArcs(view);
        // At most 100 frames, each after moving the looper clock 100 ms, so an animation gets at
        // most ten seconds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Float> next = drawArcs(view);
            // The first pair is not compared, because the frame drawn before any clock move can
            // equal the next one before the animation starts.
            if (i > 0 && next.equals(sweeps)) {
                break;
            }
            sweeps = next;
        }
        return sweeps;
    }

    @Test
    public void feelCircleGrowsToEachNewValueAndDrawsOnlyWhileDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TodayWeatherDialog dialog = new TodayWeatherDialog(activity);
        dialog.show();
        idle();
        FeelCircleView circle = dialog.findViewById(R.id.feel_progress);
        // Drawn before any value is set: nothing reaches that canvas once its draw is over.
        List<Float> beforeValue = drawArcs(circle);
        // The count is taken right after the draw; the looper runs that follow must not add sweeps
        // to that finished canvas.
        int drawn = beforeValue.size();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(drawn, beforeValue.size());

        // Level 3 of 4 fills 202.5° of the 270° track, then level 1 only 67.5°.
        circle.setProgress(3, 4);
        // The first arc is the full 270° track; the last is 3/4 of 270 = 202.5°.
        List<Float> sweeps = growArc(circle);
        assertEquals(270f, sweeps.get(0), 0.01f);
        assertEquals(202.5f, sweeps.get(sweeps.size() - 1), 0.01f);
        circle.setProgress(1, 4);
        // 1/4 of 270 = 67.5° once the arc has shrunk to the new value.
        sweeps = growArc(circle);
        assertEquals(67.5f, sweeps.get(sweeps.size() - 1), 0.01f);
        // Every arc after the track must stay below 67.5° plus one step of 67.5/45 = 1.5°, with
        // 0.01 tolerance.
        for (float sweep : sweeps.subList(1, sweeps.size())) {
            assertTrue(String.valueOf(sweeps), sweep < 67.5f + 67.5f / 45 + 0.01f);
        }
    }

    /**
     * Runs the main looper a frame ahead, so pending layouts run too.
     */
    static void idle() {
        // idleFor moves the clock 20 ms, so tasks delayed up to 20 ms run as well as those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void sleepIdle(long ms) {
        // ms / 20 rounds of a 20 ms looper run and a 20 ms real sleep; 500 ms gives 25 rounds,
        // then one last run.
        for (long i = 0; i < ms / 20; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /**
     * Requests run on the io scheduler and report on the main looper.
     */
    static void await(BooleanSupplier condition) {
        // Counted in sleeps: Robolectric's clock does not move by itself.
        for (int i = 0; i < 500; i++) {
            // At most 500 rounds of a 20 ms looper run and a 20 ms sleep, about ten seconds of
            // wall time; the condition is checked after each run.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when the condition stayed false for all 500 rounds.
        throw new AssertionError("condition not met in time");
    }
}
