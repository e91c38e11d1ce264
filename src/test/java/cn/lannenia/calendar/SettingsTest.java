/*
 * Walks the settings flows through real activities against a shared StubServer: the settings
 * dialog leading to a random background, a picked photo saved as the custom background, feedback
 * refused when empty and sent as an analytics event, the privacy link and back navigation in the
 * web page screen. Robolectric only records an activity's start, so each test takes the recorded
 * intent and builds the next screen from it itself. Clicks go through click, which runs the main
 * looper before and after each one. Asynchronous results are awaited with MainScreenTest's
 * helpers, and background colours are read with centerPixel.
 */
package cn.lannenia.calendar;

import static cn.lannenia.calendar.MainScreenTest.await;
import static cn.lannenia.calendar.MainScreenTest.centerPixel;
import static cn.lannenia.calendar.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.main.component.dialog.SettingDialog;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.main.ui.WebViewActivity;
import cn.lannenia.calendar.module.setting.ui.AboutUsActivity;
import cn.lannenia.calendar.module.setting.ui.ChangeBgActivity;
import cn.lannenia.calendar.module.setting.ui.FeedbackActivity;
import cn.lannenia.calendar.module.setting.ui.PhotoPickerActivity;
import cn.lannenia.calendar.repository.MainBgRepository;
import cn.lannenia.stubserver.StubServer;

import com.tencent.smtt.sdk.WebView;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings dialog, background change, feedback, about and the web page screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Started once for the class, so setUp resets its failure flag and request log before each
     * test.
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
        server.setFailing(false);
        server.clear();
        server.pointAppHere();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        // ButterKnife drops a click until the looper has run after the previous one; a looper of
        // an earlier test never runs again.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void click(View view) {
        // Idling first lets the debounce re-enable run; idling after runs whatever the click
        // posted, such as a dialog or a started activity.
        idle();
        view.performClick();
        idle();
    }

    @Test
    public void randomBackgroundFromTheSettingsDialogShowsOnTheMainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        await(() -> MainBgRepository.loadLastBg() != null);
        // The signed background request carries the time it was made.
        String bgList = server.requests().stream().filter(r -> r.startsWith("GET bg/list?")).findFirst().get();
        // substring(4) drops "GET " so the rest parses as a Uri. For example "GET
        // bg/list?app_ts=…" becomes "bg/list?app_ts=…". The timestamp must be within a minute of
        // now.
        long appTs = Long.parseLong(Uri.parse(bgList.substring(4)).getQueryParameter("app_ts"));
        assertTrue(String.valueOf(appTs), Math.abs(System.currentTimeMillis() - appTs) < 60000);
        // One background on offer, so the random pick is known: pic 3, #6E9E6A.
        server.setResponse("bg/list", "{\"status\":1000,\"desc\":\"ok\",\"data\":[{\"pic_id\":3,\"subtitle\":\"竹林清风\",\"url\":\""
                + server.baseUrl() + "img/bg3.png\"}]}");

        click(main.findViewById(R.id.calendar_setting_img));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.setting_bg_txt));
        // The dialog's background entry only records a start of ChangeBgActivity, so the screen is
        // built below from that intent.
        Intent changeBg = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeBgActivity.class.getName(), changeBg.getComponent().getClassName());

        ChangeBgActivity change = Robolectric.buildActivity(ChangeBgActivity.class, changeBg).setup().get();
        click(change.findViewById(R.id.change_bg_random_layout));
        // The random pick fetches the list and finishes the screen asynchronously, so the test
        // waits for finishing before reading the intent it started.
        await(change::isFinishing);
        Intent back = shadowOf(change).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("isChangeBg", false));

        // Delivers the isChangeBg intent to the running main screen, which must then load and show
        // pic 3.
        controller.newIntent(back);
        await(() -> MainBgRepository.loadLastBg().pic_id == 3);
        assertEquals(0xFF6E9E6A, centerPixel(main.findViewById(R.id.calendar_bg_img)));
    }

    @Test
    public void pickedPhotoBecomesTheSavedCustomBackground() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        // An 8×8 all-red PNG in the cache dir makes the expected centre pixel plain red.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, PhotoPickerActivity.class).putExtra("path", photo.getPath());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();

        click(picker.findViewById(R.id.photo_picker_use_txt));

        // Using the photo saves the custom type as the background index and the file path as the
        // current background's url.
        assertEquals(MainBgBean.TYPE_CUSTOM, MainBgRepository.loadBgIndex());
        assertEquals(photo.getPath(), MainBgRepository.loadCurrentBg().url);
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isChangeBg", false));
        // The main screen now opens on the photo.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> MainBgRepository.loadLastBg() != null);
        assertEquals(photo.getPath(), MainBgRepository.loadLastBg().url);
        assertEquals(Color.RED, centerPixel(main.findViewById(R.id.calendar_bg_img)));
    }

    @Test
    public void emptyFeedbackIsRefusedAndTextIsSentAsAnEvent() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        click(feedback.findViewById(R.id.feedback_submit_btn));
        assertFalse(feedback.isFinishing());
        // An empty submit keeps the screen open and shows the empty-feedback toast.
        assertEquals(feedback.getString(R.string.feedback_empty_tip), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_content_edt)).setText("日历很好用");
        click(feedback.findViewById(R.id.feedback_submit_btn));
        assertTrue(feedback.isFinishing());
        // Flushing sends the queued events. Delivery is still asynchronous, so the test waits
        // until an event containing the text reaches the server.
        AnalyticsAgent.getInstance(app).flush();
        await(() -> server.receivedEvents().stream().anyMatch(e -> e.contains("日历很好用")));
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        click(about.findViewById(R.id.about_privacy_layout));

        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The url extra must be the privacy policy URL, and the web screen built from that intent
        // must load the same URL.
        assertEquals(AppPreferences.getPrivacyPolicyUrl(), started.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(AppPreferences.getPrivacyPolicyUrl(), shadowWebView(web).getLastLoadedUrl());
    }

    @Test
    public void backOnAPageWithHistoryGoesBack() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", server.baseUrl() + "protocol/privacy.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView page = shadowWebView(web);
        // Two history entries mean the first back can go back a page.
        page.pushEntryToHistory(server.baseUrl() + "protocol/privacy.html");
        page.pushEntryToHistory(server.baseUrl() + "protocol/agreement.html");

        web.onBackPressed();

        assertFalse(web.isFinishing());
        // The first back calls goBack once and keeps the screen open. The second is expected to
        // find no history left and finish.
        assertEquals(1, page.getGoBackInvocations());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    private static ShadowWebView shadowWebView(WebViewActivity web) {
        android.widget.FrameLayout frame = web.findViewById(R.id.fl_web_view);
        // The frame's first child is the X5 WebView. Its getView() is cast to the platform WebView
        // so Robolectric's shadow can read loads and history.
        WebView x5 = (WebView) frame.getChildAt(0);
        return shadowOf((android.webkit.WebView) x5.getView());
    }
}
