/*
 * Page-change listener for the share activity's pager that reports each newly selected page index
 * to the activity's onPageChanged and ignores scroll progress and scroll-state changes.
 */
package cn.lannenia.calendar.module.main.ui;

import android.support.v4.view.ViewPager;

class MainSharePageChangeListener implements ViewPager.OnPageChangeListener {
    final MainShareActivity_ViewBinding binding;
    final MainShareActivity target;

    MainSharePageChangeListener(MainShareActivity_ViewBinding binding, MainShareActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no op
    }

    @Override
    public void onPageSelected(int position) {
        // position is the zero-based index of the page that became selected; for example, swiping
        // from the first page to the second passes 1.
        target.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no op
    }
}
