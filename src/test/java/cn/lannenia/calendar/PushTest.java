/*
 * Checks WlWeatherIntentService's push handling by feeding it the service intents that the push
 * SDK's PushManager starts. Nothing runs a started service by itself under Robolectric, so
 * runStartedPushServices drains the application's started-service queue and runs each
 * WlWeatherIntentService intent. This happens after app start, to hand over the client id, and in
 * deliver after each payload. The tests then read posted notifications and their content intents,
 * or watch the server receive the client id.
 */
package cn.lannenia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.lannenia.calendar.common.helper.DeviceInfo;
import cn.lannenia.calendar.module.main.ui.SplashActivity;
import cn.lannenia.calendar.push.WlWeatherIntentService;
import cn.lannenia.stubserver.StubServer;

import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push (issue 11): the Getui stand-in hands WlWeatherIntentService its client id at app start and
 * the payloads the push server would send.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One server for the whole class; setUp only clears what it recorded.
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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server.clear();
    }

    @Test
    public void payloadPostsNotificationThatOpensItsProtocol() {
        // Drains the start-up intents, such as the client id handover, before the payload, so
        // deliver's pass runs only the message's own intent.
        runStartedPushServices();
        // The test's expectations map "a" to the title, "b" to the text, and "c" with its "b" and
        // "e" to the protocol and pushType extras.
        deliver("{\"a\":\"降温提醒\",\"b\":\"明天气温骤降8度\",\"c\":{\"b\":\"wlcalendar://festival?id=3\",\"e\":\"1\"}}");

        List<Notification> posted = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("降温提醒", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("明天气温骤降8度", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("wlcalendar://festival?id=3", open.getStringExtra("protocol"));
        assertTrue(open.getBooleanExtra("push", false));
        assertEquals("1", open.getStringExtra("pushType"));
        // "msg-1" is the message id that deliver passes to deliverMessage.
        assertEquals("msg-1", open.getStringExtra("msgId"));
    }

    @Test
    public void payloadWithoutContentPostsNothing() {
        runStartedPushServices();
        deliver("{\"a\":\"降温提醒\",\"b\":\"明天气温骤降8度\"}");

        // Without the "c" object, no notification is posted at all.
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    @Test
    public void clientIdIsStoredAndSentToServer() throws Exception {
        // Clears any stored id, so the id read after the services run must come from this
        // start-up's handover.
        DeviceInfo.setCid(null);
        runStartedPushServices();

        String cid = DeviceInfo.getCid();
        assertFalse(cid.isEmpty());
        long end = System.currentTimeMillis() + 10000;
        // The upload finishes off the main thread. The loop polls for up to ten seconds, running
        // the main looper between 20 ms sleeps, then checks that the first id the server got is
        // this one.
        while (!server.receivedCids().contains(cid) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(cid, server.receivedCids().get(0));
    }

    private void deliver(String payload) {
        // The payload bytes go in as UTF-8 under the fixed task and message ids.
        PushManager.getInstance().deliverMessage("task-1", "msg-1", payload.getBytes(StandardCharsets.UTF_8));
        runStartedPushServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the intents the stand-in started WlWeatherIntentService with, as Android would.
     */
    private void runStartedPushServices() {
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop ends once the queue is
        // empty. Intents for other services are dropped without being run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (WlWeatherIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                // create then startCommand with flags 0 and start id 1 runs one start of the
                // service, as the system would.
                Robolectric.buildService(WlWeatherIntentService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
