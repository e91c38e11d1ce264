/*
 * Exercises CityRepository.loadCitiesByLocation against a StubServer and records which
 * RequestCallback methods fire: a normal answer is unwrapped into a city list, an envelope with an
 * error status or a failing server goes to onError, and an envelope without data goes to onEmpty.
 * locate starts the request and polls the main looper until onFinish sets the finished flag.
 */
package cn.lannenia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.main.model.bean.CityResultBean;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.repository.CityRepository;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.stubserver.StubServer;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The network layer against the stand-in server: the envelope unwrapped through the app's own
 * repository code, and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkTest {
    /**
     * Shared by every test in the class, so setUp clears its recorded requests before each one.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        server.clear();
        server.pointAppHere();
        // The test runs on a plain Application, so whatever the app's own Application does at
        // start-up never happens. The two preference helpers are therefore initialised here,
        // before any request is made.
        Prefs.init(RuntimeEnvironment.getApplication());
        AppPreferences.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void locatedCityComesBackUnwrapped() {
        Result result = locate(30.27, 120.16);
        assertEquals("101210101", result.cities.get(0).cityid);
        assertEquals("杭州", result.cities.get(0).name);
        // The server records each request as its method, a space, then the path and query, so the
        // first entry must be the city search.
        assertTrue(server.requests().get(0).startsWith("GET city/search?"));
    }

    @Test
    public void errorStatusInEnvelopeGoesToOnError() {
        server.setResponse("city/search", "{\"status\":4004,\"desc\":\"城市不存在\"}");
        Result result = locate(30.27, 120.16);
        assertEquals("4004 城市不存在", result.error);
        assertNull(result.cities);
    }

    @Test
    public void failingServerGoesToOnError() {
        server.setFailing(true);
        Result result = locate(30.27, 120.16);
        // Only the code before the first space is compared. The message text after it isn't fixed
        // by this test.
        assertEquals("500", result.error.split(" ")[0]);
        assertNull(result.cities);
    }

    @Test
    public void envelopeWithoutDataGoesToOnEmpty() {
        server.setResponse("city/search", "{\"status\":1000,\"desc\":\"ok\"}");
        assertTrue(locate(30.27, 120.16).empty);
    }

    private static Result locate(double lat, double lon) {
        Result result = new Result();
        // The first two arguments are passed as they stand. The callback is the Result itself, so
        // its fields show which outcome arrived.
        CityRepository.loadCitiesByLocation("", null, lat, lon, false, result);
        long deadline = System.currentTimeMillis() + 10000;
        // Callbacks are posted to the main looper, so it is run every 10 ms until onFinish fires
        // or ten seconds pass. The assert after the loop turns a timeout into a failure.
        while (!result.finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("request finished", result.finished);
        return result;
    }

    /**
     * Each callback only records what it was given. error joins code and message with a space,
     * such as "4004 城市不存在". finished is what locate waits on.
     */
    private static class Result extends RequestCallback<ArrayList<CityResultBean>> {
        ArrayList<CityResultBean> cities;
        String error;
        boolean empty;
        boolean finished;

        @Override
        public void onSuccess(ArrayList<CityResultBean> data) {
            cities = data;
        }

        @Override
        public void onError(String code, String msg) {
            error = code + " " + msg;
        }

        @Override
        public void onEmpty() {
            empty = true;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }
}
