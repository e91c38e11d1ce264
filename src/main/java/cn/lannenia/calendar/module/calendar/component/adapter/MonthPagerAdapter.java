/*
 * Pages a month calendar across 2400 positions, one per month starting January 1901.
 * instantiateItem turns the position into a year and month, then takes a MonthView from a pool of
 * destroyed pages or makes a new one. Each view's day clicks pass through this adapter to the
 * listener set with setDayClickListener. destroyItem calls onDestroy, removes the view and returns
 * it to the pool for reuse.
 */
package cn.lannenia.calendar.module.calendar.component.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.calendar.module.calendar.component.widget.MonthView;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

import java.util.LinkedList;

/**
 * 日历 - 月视图
 */
public class MonthPagerAdapter extends PagerAdapter implements MonthView.OnDayClickListener {

    private DayClickListener dayClickListener;
    private Context mContext;
    private LinkedList<MonthView> monthViewPool;

    public interface DayClickListener {
        void onDayClick(MonthView view, CnDayBean day);
    }

    public MonthPagerAdapter(Context context) {
        mContext = context;
        monthViewPool = new LinkedList<>();
    }

    public void setDayClickListener(DayClickListener listener) {
        this.dayClickListener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Twelve positions per year from 1901. For example, position 1234 gives 1234/12 = 102, so
        // 2003, and 1234%12 = 10, so month 11 (November 2003).
        int year = position / 12 + 1901;
        int month = position % 12 + 1;
        MonthView monthView;
        if (monthViewPool == null || monthViewPool.isEmpty()) {
            monthView = new MonthView(mContext);
        } else {
            // A pooled view is given its date, tag and listener below, exactly like a new one.
            monthView = monthViewPool.removeFirst();
        }
        monthView.setViewDate(year, month);
        monthView.setTag(position);
        monthView.setViewActListener(this);
        container.addView(monthView);
        return monthView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        MonthView monthView = (MonthView) object;
        monthView.onDestroy();
        container.removeView(monthView);
        // The pool grows by one for each destroyed page and shrinks as instantiateItem reuses
        // views.
        monthViewPool.add(monthView);
    }

    @Override
    public int getCount() {
        //从1901年起200年的月数
        return 2400;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void onDayClick(MonthView container, CnDayBean day) {
        if (dayClickListener != null) {
            dayClickListener.onDayClick(container, day);
        }
    }

}
