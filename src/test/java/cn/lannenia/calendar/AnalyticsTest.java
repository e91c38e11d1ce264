/*
 * Runs the analytics path end to end under Robolectric. Events are recorded through AnalyticsAgent
 * or by UI clicks, queued as rows readable through the events content URI, and posted by flush to
 * a StubServer shared by all tests in the class. Each test calls flush and then polls with await,
 * which idles the main looper between checks, until the server's recorded bodies or the queue show
 * the expected outcome. The server is started once and cleared before every test, so a body found
 * by find always comes from the current test.
 */
package cn.lannenia.calendar;

import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Analytics (issue 12): events are queued in the events table and sent to the stand-in collector.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Read by queuedData; each row's data column holds the queued event's text, so searching the
     * concatenated text for a name tells whether that event is still waiting.
     */
    private static final Uri EVENTS = Uri.parse("content://cn.lannenia.calendar.AnalyticsDataContentProvider/events");
    /**
     * Static so the one server started in startServer serves every test in the class; setUp clears
     * what it recorded.
     */
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before each test and re-enables ButterKnife's click debouncer, so a click left pending
     * by an earlier test cannot make the first performClick here be dropped.
     */
    @Before
    public void setUp() {
        // ButterKnife drops a click until the looper has run after the previous one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        app = RuntimeEnvironment.getApplication();
        server.clear();
    }

    @Test
    public void monthTitleClickAndPageViewReachCollector() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.calendar_month_title_txt).performClick();
        AnalyticsAgent.getInstance(activity).flush();

        // find scans every body received so far, so the two events pass whether they came in one
        // batch or in several.
        await(() -> find("click", "content_id", "-1012") != null
                && find("page_view_start", "page", MainActivity.class.getName()) != null);
        // Looked up again because await only yields a boolean; find returns the whole batch
        // element, so both its event and device sections can be checked.
        JSONObject click = find("click", "content_id", "-1012");
        assertEquals("2", click.getJSONObject("event").getString("module"));
        assertTrue(click.getJSONObject("device").has("os_version"));
    }

    @Test
    public void failedSendKeepsRowsForNextFlush() throws Exception {
        // With the server failing, the POST still reaches it and shows in requests(), but its body
        // is not counted in receivedEvents(); the two assertions after the wait rely on that.
        server.setFailing(true);
        AnalyticsAgent agent = AnalyticsAgent.getInstance(app);
        agent.track("weather_refresh", new JSONObject().put("module", "7"));
        agent.flush();
        // Waiting for the request line, not for an event, proves the failed send has happened
        // before the queue is inspected.
        await(() -> server.requests().contains("POST collect/event/v3"));
        assertTrue(server.receivedEvents().isEmpty());
        assertTrue(queuedData().contains("weather_refresh"));

        server.setFailing(false);
        // Nothing new is tracked between the two flushes, so this one can only succeed by
        // resending the row kept from the failed send.
        agent.flush();
        await(() -> find("weather_refresh", "module", "7") != null);
        // Awaited on its own because the row leaves the queue only after the server has accepted
        // it.
        await(() -> !queuedData().contains("weather_refresh"));
    }

    @Test
    public void invalidEventNameIsRefusedBeforeQueue() throws Exception {
        AnalyticsAgent agent = AnalyticsAgent.getInstance(app);
        // The space makes this name invalid. It is tracked before the valid event, so the valid
        // event's arrival shows that the flush covering both calls has finished.
        agent.track("weather refresh", new JSONObject().put("module", "7"));
        agent.track("weather_refresh", new JSONObject().put("module", "8"));
        agent.flush();

        await(() -> find("weather_refresh", "module", "8") != null);
        // toString of the whole list searches every received body at once.
        assertFalse(server.receivedEvents().toString().contains("weather refresh"));
        assertFalse(queuedData().contains("weather refresh"));
    }

    /**
     * The collected event with this name whose event section has key = value, or null.
     */
    private static JSONObject find(String eventName, String key, String value) {
        // Parse errors are rethrown as AssertionError so a malformed body fails the test instead
        // of reading as not found.
        try {
            for (String body : server.receivedEvents()) {
                JSONArray batch = new JSONArray(body);
                for (int i = 0; i < batch.length(); i++) {
                    JSONObject event = batch.getJSONObject(i).getJSONObject("event");
                    // optString keeps an event lacking the name or the key from throwing; such an
                    // event simply does not match.
                    if (eventName.equals(event.optString("event_name")) && value.equals(event.optString(key))) {
                        return batch.getJSONObject(i);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }

    private String queuedData() {
        StringBuilder data = new StringBuilder();
        // try-with-resources closes the cursor. All rows are concatenated, so an empty queue gives
        // an empty string and contains is false for any name.
        try (Cursor cursor = app.getContentResolver().query(EVENTS, new String[]{"data"}, null, null, null)) {
            while (cursor.moveToNext()) {
                data.append(cursor.getString(0));
            }
        }
        return data.toString();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // One 10 s deadline, counted from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only after a failed check, so a condition true at once never
            // fails, and one still false after 10 s fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs tasks posted to the main looper; the sleep gives background threads time
            // to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
