/*
 * Page-change listener that forwards only onPageSelected to FestivalDetailActivity.onPageChanged,
 * so the current position and arrow labels follow each selected page. Scroll callbacks are
 * ignored.
 */
package cn.lannenia.calendar.module.calendar.ui;

import android.support.v4.view.ViewPager;

class FestivalPageChangeListener implements ViewPager.OnPageChangeListener {
    final FestivalDetailActivity_ViewBinding binding;
    final FestivalDetailActivity target;

    FestivalPageChangeListener(FestivalDetailActivity_ViewBinding binding, FestivalDetailActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.target.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
