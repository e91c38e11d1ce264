/*
 * Tests the calendar's date logic and views with both Rx schedulers replaced by trampolines, so
 * data loading runs inline on the test thread. setUp rebuilds shared state in a fixed order: the
 * app context, a cleared database and cache, the bundled database copy and holiday import, then a
 * bare Activity that hosts the views. Views are checked by drawing them onto Canvas subclasses
 * that record drawText calls with their coordinates, and by touch events sent at those
 * coordinates. Date calculations are checked directly on LunarCalendar, AlmanacUtils and
 * CalendarDataManager, with Calendar.getInstance pinned where results depend on today.
 */
package cn.lannenia.calendar;

import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.data.entity.Almanac;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.festival.FestivalManager;
import cn.lannenia.calendar.module.calendar.component.dialog.DatePickerDialog;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarTopView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarView;
import cn.lannenia.calendar.module.calendar.component.widget.MonthView;
import cn.lannenia.calendar.module.calendar.component.widget.WeekView;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.repository.AlmanacUtils;
import cn.lannenia.calendar.repository.MainBgRepository;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private Activity activity;

    @Before
    public void setUp() {
        // ButterKnife drops a click until the looper has run after the previous one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Set directly so code that reads the static context works without an app start.
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        // Clearing the holder's database and the manager's cache keeps state built by an earlier
        // test out of this one.
        AppContextHolder.getInstance().database = null;
        CalendarDataManager.getInstance().clearCache();
        // The splash's data preparation: the bundled database, then the bundled holidays.
        List<Boolean> prepared = new ArrayList<>();
        // With both schedulers on trampolines, subscribe runs each chain to the end before
        // returning, so the list is complete by the assertion; the database copy runs before the
        // holiday import.
        MainBgRepository.copyDatabaseFromAssets().subscribe(prepared::add);
        FestivalManager.importLocalHolidays().subscribe(prepared::add);
        // Requires each step to emit true exactly once, in this order.
        assertEquals(Arrays.asList(true, true), prepared);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resetting undoes the trampolines for tests in other classes; the cache is cleared again
        // so months built here are not served to them.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        CalendarDataManager.getInstance().clearCache();
    }

    @Test
    public void monthCalendarShowsLunarDateSolarTermAndFestival() {
        CalendarView calendarView = new CalendarView(activity);
        activity.setContentView(calendarView);
        // Months here are 1-based: 2 gives the February title checked below.
        calendarView.setDate(2024, 2, 10);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2024年2月", ((TextView) calendarView.findViewById(R.id.calendar_month_title_txt)).getText().toString());
        // The lunar texts and festival titles are read from the day beans, not from the drawn
        // view.
        CnDayBean newYear = CalendarDataManager.getInstance().getDay(2024, 2, 10);
        assertEquals("正月", newYear.chinaMonth_str);
        assertEquals("初一", newYear.chinaDate_str);
        assertEquals("春节", newYear.festivalTitle);
        CnDayBean lichun = CalendarDataManager.getInstance().getDay(2024, 2, 4);
        assertEquals("立春", lichun.festivalTitle);
        // Picking the day in the date picker (opened from the month title) shows its festivals as chips.
        calendarView.findViewById(R.id.calendar_month_title_txt).performClick();
        // OK without changing the picker confirms the date the view already shows, so its festival
        // chips appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout chips = calendarView.findViewById(R.id.calendar_fes_layout);
        assertEquals("春节", ((TextView) chips.getChildAt(0)).getText().toString());
    }

    @Test
    public void restMarkIsDrawnInItsDaysCell() {
        CalendarView calendarView = new CalendarView(activity);
        activity.setContentView(calendarView);
        calendarView.setDate(2026, 10, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Month pages are tagged with a 0-based month index counted from January 1901: month 10 of
        // 2026 gives (2026 - 1901) * 12 + 9 = 125 * 12 + 9 = 1509.
        MonthView month = calendarView.findViewWithTag((2026 - 1901) * 12 + 9);
        List<String> texts = new ArrayList<>();
        List<float[]> at = new ArrayList<>();
        // The Canvas subclass only records text and positions, so nothing is painted; the bitmap
        // only gives the canvas its size.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                at.add(new float[]{x, y});
            }
        });
        // The grid splits the view into 7 columns and as many rows as it has weeks of day numbers;
        // each cell draws its number before its marks.
        float cellWidth = month.getWidth() / 7f;
        // Seven times the height over the number of day numbers is the height over the number of
        // rows: 35 numbers give 5 rows, each a fifth of the height.
        float cellHeight = month.getHeight() * 7f / texts.stream().filter(t -> t.matches("\\d+")).count();
        int number = -1;
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).matches("\\d+")) {
                // number keeps the index of the last day number drawn, since a cell draws its
                // number before its marks. Only a 休 following the number "1" is checked, and the
                // first such one ends the test.
                number = i;
            } else if (texts.get(i).equals("休") && texts.get(number).equals("1")) {
                // Dividing both positions by the cell size and truncating gives column and row,
                // which must match for number and mark.
                assertEquals((int) (at.get(number)[0] / cellWidth), (int) (at.get(i)[0] / cellWidth));
                assertEquals((int) (at.get(number)[1] / cellHeight), (int) (at.get(i)[1] / cellHeight));
                return;
            }
        }
        // Reached only when no 休 was drawn after a "1".
        fail("no 休 on 2026-10-01");
    }

    /** Draws the view and gives the centre x and baseline y of each day number drawn. */
    private static List<float[]> dayNumbers(View view, List<String> texts, List<Integer> boxColors) {
        List<float[]> at = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("\\d+")) {
                    texts.add(text);
                    // drawText's x is taken as the left edge of left-aligned text, so half the
                    // measured width is added to get the centre.
                    at.add(new float[]{x + paint.measureText(text) / 2, y});
                }
            }

            @Override
            public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
                // Collects each rounded box's colour in drawing order.
                boxColors.add(paint.getColor());
            }
        });
        return at;
    }

    /**
     * A down and an up 50 ms apart at one point make a tap; idling then runs the click the view
     * posts to the main looper.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapInTheRightPartOfADayCellPicksThatDay() {
        CalendarView calendarView = new CalendarView(activity);
        activity.setContentView(calendarView);
        calendarView.setDate(2026, 10, 1);
        shadowOf(Looper.getMainLooper()).idle();
        MonthView month = calendarView.findViewWithTag((2026 - 1901) * 12 + 9);
        List<String> texts = new ArrayList<>();
        List<float[]> at = dayNumbers(month, texts, new ArrayList<>());
        int day14 = texts.indexOf("14");
        // Day 15 is the next number drawn after day 14; when both are in one row, the gap between
        // their centres is one cell width.
        float cellWidth = at.get(day14 + 1)[0] - at.get(day14)[0];
        // 0.45 of a cell right of the centre lands near the cell's right edge but still inside day
        // 14's cell.
        tap(month, at.get(day14)[0] + cellWidth * 0.45f, at.get(day14)[1]);
        assertEquals(14, month.getSelectDay());

        // The week row, built as its pager builds it, around today.
        Calendar today = Calendar.getInstance();
        WeekView week = new WeekView(activity);
        activity.setContentView(week);
        // Calendar months are 0-based and the view's are 1-based, hence the + 1.
        week.setViewDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        shadowOf(Looper.getMainLooper()).idle();
        List<CnDayBean> picked = new ArrayList<>();
        // Set after the build so only the tap below adds to picked.
        week.setViewActListener((view, day) -> picked.add(day));
        texts.clear();
        List<Integer> boxColors = new ArrayList<>();
        // Exactly one box is expected, today's, drawn in the selection colour.
        at = dayNumbers(week, texts, boxColors);
        // Today's filled box is drawn in the selection colour.
        assertEquals(Arrays.asList(activity.getResources().getColor(R.color.c_f56a7f)), boxColors);
        // Columns 2 and 3 are neighbours in the one week row, so their gap is one cell width.
        cellWidth = at.get(3)[0] - at.get(2)[0];
        tap(week, at.get(2)[0] + cellWidth * 0.45f, at.get(2)[1]);
        // The day handed to the listener must be the number drawn in the tapped column.
        assertEquals(texts.get(2), String.valueOf(picked.get(0).normalDate));
    }

    @Test
    public void weekHeaderLabelsSitOverTheirColumns() {
        // The header placed right of a 100 px sibling, as a margin or a neighbour would place it.
        LinearLayout row = new LinearLayout(activity);
        row.addView(new View(activity), new LinearLayout.LayoutParams(100, 50));
        CalendarTopView header = new CalendarTopView(activity);
        row.addView(header, new LinearLayout.LayoutParams(700, 50));
        activity.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        List<Float> xs = new ArrayList<>();
        // The canvas uses the header's own coordinates, so the 100 px sibling does not shift the
        // expected x values.
        header.draw(new Canvas(Bitmap.createBitmap(700, 50, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                xs.add(x);
            }
        });
        // 700 px in 7 columns makes each 100 px wide, and the labels sit at the column centres 100
        // * i + 50.
        assertEquals(Arrays.asList(50f, 150f, 250f, 350f, 450f, 550f, 650f), xs);
    }

    @Test
    public void lunarDatesCrossLeapMonthAndYearBoundary() {
        LunarCalendar calendar = new LunarCalendar();
        // Elements 0 to 2 are lunar year, month and day; element 6 is 1 here for a leap month and
        // 0 for the later day checked next.
        long[] leap = calendar.solarToLunar(2023, 3, 22);
        assertArrayEquals(new long[]{2023, 2, 1}, new long[]{leap[0], leap[1], leap[2]});
        assertEquals(1, leap[6]);
        assertEquals(0, calendar.solarToLunar(2023, 4, 20)[6]);
        // The boolean chooses the leap or the ordinary month with the same number, giving solar
        // dates a month apart: month 3 day 22 against month 2 day 20.
        assertArrayEquals(new long[]{2023, 3, 22}, calendar.lunarToSolar(2023, 2, 1, true));
        assertArrayEquals(new long[]{2023, 2, 20}, calendar.lunarToSolar(2023, 2, 1, false));

        // The day before the lunar new year still belongs to lunar 2023, twelfth month, day 30.
        long[] lastDay = calendar.solarToLunar(2024, 2, 9);
        assertArrayEquals(new long[]{2023, 12, 30}, new long[]{lastDay[0], lastDay[1], lastDay[2]});
        assertArrayEquals(new long[]{2024, 2, 10}, calendar.lunarToSolar(2024, 1, 1, false));
        // Element 3 of the lunar result is passed to getCyclical for the year's name.
        assertEquals("甲辰", calendar.getCyclical((int) calendar.solarToLunar(2024, 2, 10)[3]));
        assertEquals("龙", calendar.getAnimal(2024));
    }

    @Test
    public void solarTermFallsOnItsDay() {
        LunarCalendar calendar = new LunarCalendar();
        assertEquals(4, calendar.getSolarTermDay(2024, 6));
        assertEquals(21, calendar.getSolarTermDay(2024, 23));
    }

    @Test
    public void datePickerTurnsLunarPickIntoSolarDate() {
        int[] picked = new int[3];
        DatePickerDialog dialog = new DatePickerDialog(activity);
        dialog.setListener(new DatePickerDialog.DatePickerListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = day;
            }

            @Override
            public void onBackToToday() {
            }
        });
        dialog.initDate(true, 2023, 3, 22, 0);
        dialog.findViewById(R.id.date_picker_switch_txt).performClick();
        assertEquals("2023年闰二月初一", ((TextView) dialog.findViewById(R.id.date_picker_title_txt)).getText().toString());
        dialog.findViewById(R.id.date_picker_ok_txt).performClick();
        assertArrayEquals(new int[]{2023, 3, 22}, picked);
    }

    @Test
    public void almanacOfTheDayComesFromTheDatabase() {
        // Elements 4 and 5 of the lunar result select the almanac row.
        long[] day = new LunarCalendar().solarToLunar(2024, 2, 10);
        // 丙寅 month, 甲辰 day: a 满 day.
        Almanac almanac = AlmanacUtils.getAlmanac((int) day[4], (int) day[5]);
        // The almanac text is the failure message, so a mismatch shows what was read.
        assertTrue(almanac.yi, almanac.yi.startsWith("祭祀 祈福 开市"));
        assertNotNull(AlmanacUtils.getAlmanacTime((int) day[5], 0));
    }

    @Test
    public void countdownListsEachFestivalOnceWithNewYearsEveAndSpringFestival() {
        StringBuilder list = new StringBuilder();
        // Pinning getInstance fixes every diffDays: 冬至 at 7 days is 15 + 7 = 22 December.
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            clock.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(2026, Calendar.DECEMBER, 15));
            for (Festival festival : CalendarDataManager.getInstance().getUpcomingFestivals()) {
                list.append(festival.name).append(' ').append(festival.diffDays).append(", ");
            }
        }
        // Each festival appears once, in date order, with solar terms and lunar festivals among
        // the solar ones.
        assertEquals("冬至 7, 圣诞节 10, 元旦 17, 小寒 21, 腊八节 31, 大寒 36, 小年 46, 立春 51, 除夕 52, 春节 53, ",
                list.toString());
        // 2030-01-20 is still lunar 2029: 腊八节 (Jan 11) has passed, and 除夕 falls on the 30th of
        // that lunar year's 30-day twelfth month, Feb 2.
        list.setLength(0);
        // A new static mock in its own scope; the first was closed by its try, since Mockito
        // allows only one active static mock of a class per thread.
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            clock.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(2030, Calendar.JANUARY, 20));
            for (Festival festival : CalendarDataManager.getInstance().getUpcomingFestivals()) {
                list.append(festival.name).append(' ').append(festival.diffDays).append(", ");
            }
        }
        assertFalse(list.toString(), list.toString().contains("腊八节"));
        // 20 + 13 = 33, which is day 2 of February after January's 31 days; 春节 follows one day
        // later.
        assertTrue(list.toString(), list.toString().contains("除夕 13, 春节 14, "));
    }

    @Test
    public void monthRequestedAfterItsWeekStillShowsFestivals() {
        List<CnDayBean> week = new ArrayList<>();
        // The week is requested first so the month below is built after it.
        CalendarDataManager.getInstance().requestWeekDays(2024, 2, 10, week::addAll);
        // Index 6 is the last of the seven days returned.
        assertEquals("春节", week.get(6).festivalTitle);
        List<CnDayBean> grid = new ArrayList<>();
        // The grid starts on Sunday with leading days, so day 1, a Thursday, is at index 4 and day
        // 10 at 4 + 9 = 13.
        CalendarDataManager.getInstance().requestMonth(2024, 2, grid::addAll);
        // Feb 2024 starts on a Thursday, so the 10th is the grid's 14th cell.
        assertEquals("春节", grid.get(13).festivalTitle);
    }

    @Test
    public void holidaysFromTheBundledListAreMarkedOnTheirDays() {
        // Takes the Activity as context and returns the month's grid of day beans.
        List<CnDayBean> days = CalendarDataManager.getInstance().buildMonthDays(activity, 2024, 2);
        // Positions 3 and 11 carry the bundled list's work-day and day-off flags; position 19 has
        // no flag, which reads as -1.
        assertEquals(CnDayBean.FES_JIA_BAN, days.get(3).openFestivalFlag);
        assertEquals(CnDayBean.FES_FANG_JIA, days.get(11).openFestivalFlag);
        assertEquals(-1, days.get(19).openFestivalFlag);
    }
}
