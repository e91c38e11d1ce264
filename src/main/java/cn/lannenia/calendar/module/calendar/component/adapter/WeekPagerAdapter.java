/*
 * Pages a week calendar counted from the week of 1 January 1901, with the page count read once
 * from CalendarDataManager.getTotalWeeks in the constructor. instantiateItem asks
 * CalendarDataManager for the starting calendar of week position+1 and passes its year, month and
 * day to a pooled or new WeekView. Each view's day clicks come back through onDayClick to the
 * listener set with setDayClickListener. destroyItem calls onDestroy, detaches the view and
 * returns it to the pool for reuse.
 */
package cn.lannenia.calendar.module.calendar.component.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.module.calendar.component.widget.WeekView;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * 日历 - 周视图
 */
public class WeekPagerAdapter extends PagerAdapter implements WeekView.OnDayClickListener {

    private WeekDayClickListener dayClickListener;
    private Context mContext;
    private LinkedList<WeekView> weekViewPool;
    /**
     * Set only in the constructor, so getCount stays fixed for the adapter's lifetime.
     */
    private int pageCount = 0;

    public interface WeekDayClickListener {
        void onDayClick(WeekView container, CnDayBean day);
    }

    public WeekPagerAdapter(Context context) {
        mContext = context;
        weekViewPool = new LinkedList<>();
        pageCount = CalendarDataManager.getTotalWeeks();
    }

    public void setDayClickListener(WeekDayClickListener listener) {
        this.dayClickListener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Week numbers here are one-based, so pager position 0 requests week 1.
        Calendar calendar = CalendarDataManager.weekStartCalendar(1901, 1, 1, position + 1, 1);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 gives the 1 to 12 month that setViewDate
        // receives.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        WeekView weekView;
        if (weekViewPool == null || weekViewPool.isEmpty()) {
            weekView = new WeekView(mContext);
        } else {
            // A pooled view gets its date, tag and listener below, exactly like a freshly made
            // one.
            weekView = weekViewPool.removeFirst();
        }
        weekView.setViewDate(year, month, day);
        weekView.setTag(position);
        weekView.setViewActListener(this);
        container.addView(weekView);
        return weekView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        WeekView weekView = (WeekView) object;
        weekView.onDestroy();
        container.removeView(weekView);
        // Destroyed views wait in the pool until instantiateItem takes them back with removeFirst.
        weekViewPool.add(weekView);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void onDayClick(WeekView container, CnDayBean day) {
        // Day clicks are dropped while no listener has been set.
        if (dayClickListener != null) {
            dayClickListener.onDayClick(container, day);
        }
    }

}
