package cn.lannenia.calendar;

import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.lannenia.calendar.adapter.SharePagerAdapter;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.main.ui.MainShareActivity;
import cn.lannenia.calendar.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application app;

    @Before
    public void setUp() {
        // ButterKnife drops a click until the looper has run after the previous one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainShareActivity openShareScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.calendar_share_img).performClick();
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainShareActivity.class.getName(), started.getComponent().getClassName());
        MainShareActivity share = Robolectric.buildActivity(MainShareActivity.class, started).setup().get();
        idle();
        return share;
    }

    private static View currentPage(MainShareActivity share) {
        ViewPager pager = share.findViewById(R.id.viewpager_share);
        return ((SharePagerAdapter) pager.getAdapter()).getPageView(pager.getCurrentItem());
    }

    @Test
    public void downloadSavesCurrentPageAsImage() {
        MainShareActivity share = openShareScreen();
        View page = currentPage(share);
        assertTrue(page.getMeasuredWidth() > 0 && page.getMeasuredHeight() > 0);

        share.findViewById(R.id.download_txt).performClick();
        idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(page.getMeasuredWidth(), image.getWidth());
        assertEquals(page.getMeasuredHeight(), image.getHeight());
        assertEquals(app.getString(R.string.maintip_8), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareWithoutWeChatSaysSo() {
        MainShareActivity share = openShareScreen();
        share.findViewById(R.id.wx_txt).performClick();
        idle();
        assertEquals(app.getString(R.string.msg_share_wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timelineShareHandsImageToWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        MainShareActivity share = openShareScreen();
        share.findViewById(R.id.pyq_txt).performClick();
        idle();

        Intent sent = shadowOf(share).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        String imagePath = sent.getStringExtra("_wximageobject_imagePath");
        assertTrue(imagePath, new File(imagePath).exists());
        assertNotNull(sent.getByteArrayExtra("_wxobject_thumbdata"));
    }

    @Test
    public void weChatAnswersShowTheirMessages() {
        int[][] answers = {
                {BaseResp.ErrCode.ERR_OK, R.string.share_success},
                {BaseResp.ErrCode.ERR_USER_CANCEL, R.string.share_cancel},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, R.string.share_auth_deny},
                {BaseResp.ErrCode.ERR_UNSUPPORT, R.string.share_un_support},
                {BaseResp.ErrCode.ERR_SENT_FAILED, R.string.share_fail},
        };
        for (int[] answer : answers) {
            Intent reply = new Intent(app, WXEntryActivity.class)
                    .putExtra("_wxapi_command_type", 2)
                    .putExtra("_wxapi_baseresp_errcode", answer[0]);
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
            assertEquals(app.getString(answer[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }
}
