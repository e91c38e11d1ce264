/*
 * Drives the launch path: SplashActivity is started, its consent dialog is answered, and the test
 * polls for the next started activity, expected to be MainActivity. Permissions are granted before
 * each test, so only the consent dialog is answered. One StubServer serves the class; one test
 * points the app at a closed port and then calls pointAppHere to route it back. The data
 * preparation reports on the main looper, so awaitStartedActivity idles it while polling.
 */
package cn.lannenia.calendar;

import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.data.AppDatabase;
import cn.lannenia.calendar.module.calendar.ui.FestivalDetailActivity;
import cn.lannenia.calendar.module.main.component.dialog.ProtocolTipsDialog;
import cn.lannenia.calendar.module.main.component.dialog.UserPrivacyDialog;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.main.ui.SplashActivity;
import cn.lannenia.stubserver.StubServer;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.GregorianCalendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * App start: WlCalendarApplication, then SplashActivity from the launcher to the MainActivity intent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // ButterKnife drops a click until the looper has run after the previous one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no test has to answer a permission request; consent is the only
        // choice the tests make.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void consentAndPermissionsLeadToMainWithPushExtrasAndOpenDatabase() throws Exception {
        // Resolving the launcher intent checks that the manifest's launcher entry is
        // SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The data URI and three extras are set on the launch intent so the assertions below can
        // check that MainActivity's intent carries them unchanged.
        launch.setData(Uri.parse("wlcalendar://festival?id=1"));
        launch.putExtra("push", true).putExtra("taskId", "t1").putExtra("protocol", "wlcalendar://main");
        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof UserPrivacyDialog && privacy.isShowing());
        privacy.findViewById(R.id.btn_agree).performClick();

        Intent main = awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(launch.getData(), main.getData());
        assertTrue(main.getBooleanExtra("push", false));
        assertEquals("t1", main.getStringExtra("taskId"));
        assertEquals("wlcalendar://main", main.getStringExtra("protocol"));
        // The database is read from the app-wide holder after start; getReadableDatabase forces it
        // open, since a Room database stays closed until first use.
        AppDatabase database = AppContextHolder.getInstance().database;
        assertNotNull(database);
        database.getOpenHelper().getReadableDatabase();
        assertTrue(database.isOpen());
    }

    @Test
    public void startAppliesTheServersUpdateAndTheSolarTermShowsItsTime() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Agreeing and waiting for the next activity completes the start before the festival page
        // is opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        awaitStartedActivity();

        Intent intent = new Intent(app, FestivalDetailActivity.class)
                .putExtra("name", "冬至").putExtra("type", "2");
        // Here today is 2026-12-15; the page is built on this thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // A trampoline handler for IO is set just above so page data loads inline before the idle
        // below. CALLS_REAL_METHODS leaves every other Calendar static real; only the no-argument
        // getInstance is pinned, and each call gets a fresh GregorianCalendar, so a caller that
        // changes it cannot affect later calls. Calendar months are 0-based.
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            clock.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(2026, Calendar.DECEMBER, 15));
            ViewPager pager = Robolectric.buildActivity(FestivalDetailActivity.class, intent).setup().get()
                    .findViewById(R.id.mViewPager);
            shadowOf(Looper.getMainLooper()).idle();
            // Pages are tagged with their position, so the current item's tag finds the visible
            // page.
            TextView time = pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.fes_time_txt);
            // holidays.json: 冬至 on 2026-12-22 at 04:50 Beijing time.
            assertEquals("04:50", time.getText().toString());
        } finally {
            // Reset in finally so the IO trampoline does not leak into later tests when an
            // assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void deniedConsentShowsProtocolTips() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_deny).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof ProtocolTipsDialog && tips.isShowing());
        // No activity started means that denying consent stops the start.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondStartAsksNoConsent() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertNotNull(awaitStartedActivity());
        // Clearing the latest dialog makes the null check below mean that the second start showed
        // none, instead of finding the first start's dialog.
        ShadowDialog.reset();

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerStillReachesMain() throws Exception {
        int deadPort;
        // Port 0 lets the system pick a free port; closing the socket at once leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty(AppPreferences.SERVER_URL_PROPERTY, "http://127.0.0.1:" + deadPort + "/");
        try {
            // init runs after the property is set so the app reads the unreachable address.
            AppPreferences.init(app);
            Robolectric.buildActivity(SplashActivity.class).setup();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
            assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        } finally {
            // In finally so later tests reach the StubServer again even if this one fails.
            server.pointAppHere();
        }
    }

    /**
     * The data preparation runs on a background thread and reports on the main looper.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        // 15 s deadline. getNextStartedActivity consumes the intent it returns, so each call
        // yields a different started activity.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling first delivers results the background preparation posted before the check
            // runs.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }
}
