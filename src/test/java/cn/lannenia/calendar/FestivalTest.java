/*
 * Exercises the festival countdown, the festival detail pages and sharing, against an in-memory
 * Room database holding one festival on today's date with an intro card, plus a StubServer serving
 * images. Rx runs inline through trampolines, and idle runs what is still posted to the main
 * looper. Pages are opened with FestivalDetailActivity intents, read from the ViewPager page
 * tagged 0, and shared through the dialog opened by ib_share, with OfflineWeChatServer replacing
 * the SDK's HTTP request where sending is tested. The last test checks the expiring disk cache
 * directly.
 */
package cn.lannenia.calendar;

import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.lannenia.calendar.cache2.ExpiringCache;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.convert.ReadConverter;
import cn.lannenia.calendar.convert.WriteConverter;
import cn.lannenia.calendar.decode.SerializableDecoder;
import cn.lannenia.calendar.encode.SerializableEncoder;
import cn.lannenia.calendar.data.AppDatabase;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.module.calendar.component.adapter.FestivalCardAdapter;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarFestivalView;
import cn.lannenia.calendar.module.calendar.component.widget.FestivalDetailView;
import cn.lannenia.calendar.module.calendar.ui.FestivalDetailActivity;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.stubserver.StubServer;
import cn.ralvitor.cache.CacheConfig;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FestivalTest {
    /**
     * Inserted in setUp with today's month and day, so it is the nearest festival in the
     * countdown.
     */
    private static final String NAME = "测试节";
    /**
     * The detail lines have spaces at their ends; the page is expected to show them trimmed and
     * joined with a newline.
     */
    private static final String INTRO_JSON =
            "{\"cards\":[{\"title\":\"节日简介\",\"detail\":[\" 第一行 \",\"第二行\"]}]}";

    private static StubServer server;
    /**
     * Taken when the test instance is made; JUnit makes one instance per test, so it matches the
     * row setUp inserts unless the day changes during the test.
     */
    private final Calendar today = Calendar.getInstance();
    private Context context;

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
        // ButterKnife drops a click until the looper has run after the previous one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server.clear();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        // A stored festival on today's date comes first in the countdown.
        AppDatabase database = Room.inMemoryDatabaseBuilder(context, AppDatabase.class)
                .allowMainThreadQueries().build();
        // allowMainThreadQueries is required because the trampolined queries run on the test
        // thread, which under Robolectric is the main thread.
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // pop 1 puts this row in the countdown, unlike the pop 0 row that
        // festivalOpenedByNameShowsItsDate adds.
        db.execSQL("INSERT INTO festival(name, gl, year, month, day, pop, calShow, key) VALUES(?,1,0,?,?,1,1,1)",
                new Object[]{NAME, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)});
        // Links the intro JSON to the festival by name.
        db.execSQL("INSERT INTO festivalDetail2016(id, festival_name, festival_desc) VALUES(1,?,?)",
                new Object[]{NAME, INTRO_JSON});
        // Installed in the holder so the app's code queries this database.
        AppContextHolder.getInstance().database = database;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private FestivalDetailActivity openDetail(String name) {
        Intent intent = new Intent(context, FestivalDetailActivity.class)
                .putExtra("name", name).putExtra("type", "1").putExtra("fromWhere", "countdown_list");
        return Robolectric.buildActivity(FestivalDetailActivity.class, intent).setup().get();
    }

    private String todayText() {
        // Two-digit month and day: month 3 day 5 gives "03月05日".
        return String.format("%02d月%02d日", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 px width and an unbounded height let the list lay out every card without a
        // window, so findViewByPosition finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void countdownCardOpensFestivalDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalendarFestivalView festivalView = main.findViewById(R.id.calendar_festival_layout);
        festivalView.loadFestivals();
        idle();
        RecyclerView list = (RecyclerView) festivalView.getChildAt(0);
        layout(list);
        // Card 0 is the nearest festival, the one inserted in setUp.
        View firstCard = list.getLayoutManager().findViewByPosition(0);
        assertEquals(NAME, text(firstCard, R.id.tv_date_num));
        firstCard.performClick();

        // The click must start the detail activity; its intent is then used to build it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FestivalDetailActivity.class.getName(), started.getComponent().getClassName());
        FestivalDetailActivity detail = Robolectric.buildActivity(FestivalDetailActivity.class, started).setup().get();
        idle();
        ViewPager pager = detail.findViewById(R.id.mViewPager);
        // Detail pages are tagged with their position.
        View page = pager.findViewWithTag(0);
        assertEquals(NAME, text(page, R.id.fes_name_txt));
        assertEquals(todayText(), text(page, R.id.fes_date_txt));
        assertEquals("节日简介", text(page, R.id.fes_intro_text));
        assertEquals("第一行\n第二行", text(page, R.id.id_expandable_content_view));
    }

    @Test
    public void countdownCardDropsThePictureOfTheFestivalItShowedBefore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalendarFestivalView festivalView = main.findViewById(R.id.calendar_festival_layout);
        festivalView.loadFestivals();
        idle();
        RecyclerView list = (RecyclerView) festivalView.getChildAt(0);
        // The first three beans go into a new list; the beans themselves are shared with the
        // adapter's data, so the edits below change them too.
        FestivalCardAdapter adapter = (FestivalCardAdapter) list.getAdapter();
        // Few enough cards for all of them to wait in the recycler's pool and be bound again.
        List<Festival> festivals = new ArrayList<>(adapter.getData().subList(0, 3));
        for (Festival festival : festivals) {
            festival.img = "";
        }
        // Only the first card gets a picture, from the StubServer.
        festivals.get(0).img = server.baseUrl() + "img/bg2.png";
        adapter.replaceData(festivals);
        layout(list);
        ImageView picture = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.blur_img);
        // Waits until the picture has loaded into the first card.
        MainScreenTest.await(() -> picture.getDrawable() != null);

        // The first festival loses its picture and moves to the end; every card is bound anew.
        festivals.get(0).img = "";
        // After the rotation every card is bound again and every bean's img is empty, so any
        // drawable still shown would be left over from an earlier binding.
        festivals.add(festivals.remove(0));
        adapter.replaceData(festivals);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.blur_img)).getDrawable());
        }
    }

    @Test
    public void shareBeforeAnyFestivalIsShownDoesNothing() {
        // Only the name is given: no type and no fromWhere.
        Intent intent = new Intent(context, FestivalDetailActivity.class).putExtra("name", NAME);
        FestivalDetailActivity detail = Robolectric.buildActivity(FestivalDetailActivity.class, intent).setup().get();
        idle();
        detail.findViewById(R.id.ib_share).performClick();
        idle();
        // No dialog means share did nothing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void festivalOpenedByNameShowsItsDate() {
        // Not in the countdown (pop 0): the page is built from its row.
        SupportSQLiteDatabase db = AppContextHolder.getInstance().database.getOpenHelper().getWritableDatabase();
        // gl 0 with month 7 and day 15 is expected to read 七月十五 below; pop 0 keeps the row out of
        // the countdown.
        db.execSQL("INSERT INTO festival(name, gl, year, month, day, pop, calShow, key) VALUES(?,0,0,?,?,0,1,1)",
                new Object[]{"中元节", 7, 15});
        FestivalDetailActivity detail = openDetail("中元节");
        idle();
        View page = ((ViewPager) detail.findViewById(R.id.mViewPager)).findViewWithTag(0);
        assertEquals("中元节", text(page, R.id.fes_name_txt));
        assertEquals("七月十五", text(page, R.id.fes_date_txt));
    }

    @Test
    public void arrowsStopAtTheEndsOfTheList() {
        FestivalDetailActivity detail = openDetail(NAME);
        idle();
        ViewPager pager = detail.findViewById(R.id.mViewPager);
        TextView left = detail.findViewById(R.id.tvFesLeftChange);
        TextView right = detail.findViewById(R.id.tvFesRightChange);
        int last = pager.getAdapter().getCount() - 1;
        // At least two pages are needed for the two ends to differ.
        assertTrue(last > 0);

        // At the first page only the right arrow shows, with the next festival's name.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertTrue(right.getText().length() > 0);
        // A click on the hidden left arrow must not move the pager.
        left.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());

        // false jumps without animation.
        pager.setCurrentItem(last, false);
        idle();
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        // At the last page a right click leaves the pager there; the left click after moves it
        // back one page.
        right.performClick();
        idle();
        assertEquals(last, pager.getCurrentItem());
        left.performClick();
        idle();
        assertEquals(last - 1, pager.getCurrentItem());
    }

    private Dialog openShareDialog(FestivalDetailActivity detail) {
        detail.findViewById(R.id.ib_share).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void copyLinkPutsFestivalUrlOnClipboard() throws Exception {
        FestivalDetailActivity detail = openDetail(NAME);
        idle();
        Dialog dialog = openShareDialog(detail);
        dialog.findViewById(R.id.tv_copy_link).performClick();
        idle();

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the copied link.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Name and date are URL-encoded as UTF-8; only this prefix is checked, not the channel
        // value after it.
        String prefix = AppPreferences.FES_SHARE_URL + "?name=" + URLEncoder.encode(NAME, "utf-8")
                + "&dis_time=" + URLEncoder.encode(todayText(), "utf-8") + "&channel=";
        assertTrue(link, link.startsWith(prefix));
        assertEquals(context.getString(R.string.fes_link_copied), ShadowToast.getTextOfLatestToast());
        // Copying the link closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void shareWithoutWeChatShowsToast() {
        FestivalDetailActivity detail = openDetail(NAME);
        idle();
        Dialog dialog = openShareDialog(detail);
        dialog.findViewById(R.id.tv_share_to_weixin).performClick();
        idle();
        assertEquals(context.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // Without WeChat the dialog stays open after the toast.
        assertTrue(dialog.isShowing());
    }

    /** The WeChat SDK asks WeChat's server about a shared link; here that host is out of reach, as offline. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPiSecurityHelper")
    public static class OfflineWeChatServer {
        /**
         * Robolectric calls this in place of the SDK's method, so every such request gets an empty
         * response body.
         */
        @Implementation
        protected StringBuffer postHttpRequest(String url, String body, String contentType) {
            return new StringBuffer();
        }
    }

    /** Opens the festival's page, shares it to WeChat and gives the thumbnail's centre colour. */
    private int shareThumbColor(String name, String expectedBanner) throws Exception {
        FestivalDetailActivity detail = openDetail(name);
        idle();
        FestivalDetailView page = (FestivalDetailView) ((ViewPager) detail.findViewById(R.id.mViewPager)).findViewWithTag(0);
        ImageView background = page.findViewById(R.id.fes_bg_img);
        // Waits until the background's drawable exists exactly when a banner URL is expected.
        MainScreenTest.await(() -> !expectedBanner.isEmpty() == (background.getDrawable() != null));
        assertEquals(expectedBanner, page.getFesBgImg());
        // The banner URL is also kept in Prefs under "fes_bg_" plus the festival name.
        assertEquals(expectedBanner, Prefs.getString("fes_bg_" + name, ""));
        if (!expectedBanner.isEmpty()) {
            // The server image's centre colour, fully opaque.
            assertEquals(0xFFC98B5A, MainScreenTest.centerPixel(background));
        }
        openShareDialog(detail).findViewById(R.id.tv_share_to_weixin).performClick();
        Intent[] sent = new Intent[1];
        // The assignment inside the condition keeps the intent that ends the wait, since each call
        // consumes one.
        MainScreenTest.await(() -> (sent[0] = shadowOf(detail).getNextStartedActivity()) != null);
        // The request is rebuilt from the intent's extras so its thumbnail bytes can be decoded.
        byte[] thumb = new SendMessageToWX.Req(sent[0].getExtras()).message.thumbData;
        Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Runs with native graphics, needed to read real pixel values from decoded bitmaps.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = OfflineWeChatServer.class)
    public void festivalPageShowsAndSharesTheServersBackground() throws Exception {
        // Makes WeChat appear installed, so sharing goes on to start WeChat.
        ShareTest.installWeChat(context);
        // holidays.json: 圣诞节's background is img/bg2.png (#C98B5A); 冬至 has none and keeps the
        // plain page and the bundled thumbnail (#E53935).
        assertColor(0xC98B5A, shareThumbColor("圣诞节", server.baseUrl() + "img/bg2.png"));
        assertColor(0xE53935, shareThumbColor("冬至", ""));
    }

    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red, and alpha is ignored; each channel may
        // differ by at most 7, so 0x5A against 0x5D passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 8);
        }
    }

    @Test
    @Config(shadows = OfflineWeChatServer.class)
    public void weixinShareSendsFestivalPageToWeChat() throws Exception {
        // With WeChat present, the share button sends the page instead of showing a toast.
        ShareTest.installWeChat(context);
        FestivalDetailActivity detail = openDetail(NAME);
        idle();
        openShareDialog(detail).findViewById(R.id.tv_share_to_weixin).performClick();
        idle();

        SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(detail).getNextStartedActivity().getExtras());
        // The share goes to a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(link, link.startsWith(AppPreferences.FES_SHARE_URL + "?name=" + URLEncoder.encode(NAME, "utf-8")));
    }

    @Test
    public void solarTermCacheKeepsARewrittenEntryAndItsOwnMaxAge() throws Exception {
        // The disk cache that the app's CacheManager saves the festival detail's solar terms in.
        ExpiringCache cache = (ExpiringCache) new CacheConfig.ConfigBuilder(context).build().createDiskCache();
        // Entries are written and read through the same serializable converters.
        WriteConverter<String> writer = new WriteConverter<>(new SerializableEncoder<>());
        ReadConverter<String> reader = new ReadConverter<>(new SerializableDecoder<>());
        // A 1 ms max age has run out by the end of the 5 ms sleep.
        cache.putWithMaxAge("0x0020", writer, "old", 1);
        Thread.sleep(5);
        // Rewriting the expired key with a 60 s max age must give a live entry holding the new
        // value.
        cache.putWithMaxAge("0x0020", writer, "new", 60000);
        assertEquals("new", cache.get("0x0020", reader));
        // put without a max age keeps the entry's own 60 s max age, so the remaining time is at
        // most 60000 ms.
        cache.put("0x0020", writer, "newer");
        assertTrue(cache.getRemainingTime("0x0020") <= 60000);
        assertEquals("newer", cache.get("0x0020", reader));
    }
}
