/*
 * Robolectric tests for the share screen. Each test opens MainActivity, taps its share icon, and
 * replays the started intent into MainShareActivity before driving one share action. The download
 * test checks that the current pager page is saved under DCIM/Camera at its measured size. The
 * date test checks that the day picked in the calendar carries over to the share page. The WeChat
 * tests either leave WeChat uninstalled, install a package that passes the SDK's signature check,
 * or feed WXEntryActivity replies built the way the SDK parses them.
 */
package cn.lannenia.calendar;

import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.calendar.adapter.SharePagerAdapter;
import cn.lannenia.calendar.common.widget.wheel.WheelView;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.main.ui.MainShareActivity;
import cn.lannenia.calendar.wxapi.WXEntryActivity;
import cn.lannenia.stubserver.StubServer;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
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
        // Read again for each test, so string lookups and toast checks use the current test's
        // application.
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so storage permission checks made while an image is
        // saved find them held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** WeChat as the SDK checks it: package com.tencent.mm signed with the certificate the SDK compares. */
    static void installWeChat(Context context) throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature is read from the SDK's own class by reflection, so the installed package
        // matches whatever value the SDK compares against.
        weChat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        // Without this install, the share buttons take the not-installed path that
        // shareWithoutWeChatSaysSo checks.
        shadowOf(context.getPackageManager()).installPackage(weChat);
    }

    private static void idle() {
        // Runs the tasks that are due now on the main looper; delayed tasks stay queued because
        // the clock is not moved.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainShareActivity openShareScreen() {
        // setup() takes MainActivity through create, start, resume and visible before the share
        // icon is tapped.
        return share(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private MainShareActivity share(MainActivity main) {
        main.findViewById(R.id.calendar_share_img).performClick();
        // The click only queues work, so the looper must run before a started activity is
        // recorded.
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainShareActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the recorded intent
        // is built into a new controller and any extras MainActivity added reach the share screen.
        MainShareActivity share = Robolectric.buildActivity(MainShareActivity.class, started).setup().get();
        idle();
        return share;
    }

    private static View currentPage(MainShareActivity share) {
        ViewPager pager = share.findViewById(R.id.viewpager_share);
        // Asks the adapter for the view of the page on screen, so tests assert against the same
        // view the share actions capture.
        return ((SharePagerAdapter) pager.getAdapter()).getPageView(pager.getCurrentItem());
    }

    @Test
    public void downloadSavesCurrentPageAsImage() {
        MainShareActivity share = openShareScreen();
        View page = currentPage(share);
        // Layout must have run; with a zero size, the size comparison with the saved image would
        // prove nothing.
        assertTrue(page.getMeasuredWidth() > 0 && page.getMeasuredHeight() > 0);

        share.findViewById(R.id.download_txt).performClick();
        idle();

        // listFiles returns null when the directory is missing, so the null check comes before the
        // count of exactly one saved file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // Matching the page's measured width and height shows the image is a capture of that view,
        // not of the whole window.
        assertEquals(page.getMeasuredWidth(), image.getWidth());
        assertEquals(page.getMeasuredHeight(), image.getHeight());
        assertEquals(app.getString(R.string.maintip_8), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareShowsTheDayPickedInTheCalendar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.calendar_month_title_txt).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.date_picker_day_wheel)).setCurrentItem(19);
        picker.findViewById(R.id.date_picker_ok_txt).performClick();
        idle();

        // The same MainActivity is shared, so the share screen receives the date the picker just
        // set.
        View page = currentPage(share(main));
        assertEquals("20", ((TextView) page.findViewById(R.id.mCalendarDayTxt)).getText().toString());
    }

    @Test
    public void shareWithoutWeChatSaysSo() {
        MainShareActivity share = openShareScreen();
        share.findViewById(R.id.wx_txt).performClick();
        idle();
        // No package was installed in this test, so the SDK finds none and the screen shows the
        // not-installed toast.
        assertEquals(app.getString(R.string.msg_share_wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics mode makes the image file and thumbnail handed to WeChat real encoded
     * bitmaps.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timelineShareHandsImageToWeChat() throws Exception {
        installWeChat(app);
        MainShareActivity share = openShareScreen();
        share.findViewById(R.id.pyq_txt).performClick();
        idle();

        // The share leaves as an activity start aimed at the WeChat package; the Req is rebuilt
        // from its extras the way the receiving side would read them.
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        String imagePath = ((WXImageObject) req.message.mediaObject).imagePath;
        // The image is passed by file path, so the file must exist when WeChat reads it; the path
        // is the failure message.
        assertTrue(imagePath, new File(imagePath).exists());
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void weChatAnswersShowTheirMessages() {
        // Each row pairs an SDK error code with the string resource WXEntryActivity is expected to
        // toast for it.
        int[][] answers = {
                {BaseResp.ErrCode.ERR_OK, R.string.share_success},
                {BaseResp.ErrCode.ERR_USER_CANCEL, R.string.share_cancel},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, R.string.share_auth_deny},
                {BaseResp.ErrCode.ERR_UNSUPPORT, R.string.share_un_support},
                {BaseResp.ErrCode.ERR_SENT_FAILED, R.string.share_fail},
        };
        for (int[] answer : answers) {
            // WeChat's reply as the SDK's handleIntent checks it: its token, package and checksum.
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = answer[0];
            Bundle extras = new Bundle();
            // toBundle writes the response under the SDK's own extra keys, so the activity can
            // rebuild it from the intent.
            resp.toBundle(extras);
            Intent reply = new Intent(app, WXEntryActivity.class).putExtras(extras)
                    .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                    .putExtra("_mmessage_appPackage", "com.tencent.mm")
                    .putExtra("_mmessage_checksum", b.a(null, 0, "com.tencent.mm"));
            // A fresh WXEntryActivity per answer means each reply goes through its own create, and
            // the latest toast belongs to that reply.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
            assertEquals(app.getString(answer[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }
}
