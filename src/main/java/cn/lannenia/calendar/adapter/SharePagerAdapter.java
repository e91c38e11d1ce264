/*
 * Pager adapter over a fixed list of caller-made views. instantiateItem attaches the view at a
 * position to the container, destroyItem detaches it again, and the view itself serves as the page
 * key.
 */
package cn.lannenia.calendar.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the share screen: one ready-made view per page.
 */
public class SharePagerAdapter extends PagerAdapter {
    private List<View> mViews;

    public SharePagerAdapter(List<View> views) {
        // The list is used directly, not copied; the pager only sees changes to it after
        // notifyDataSetChanged.
        mViews = views;
    }

    /**
     * Returns null for an index outside the pages.
     */
    public View getPageView(int position) {
        if (mViews != null && position >= 0 && position < mViews.size()) {
            return mViews.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null list means no pages, so the pager never asks for an item.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // The view must have no parent here, since addView rejects a child that already has one;
        // detaching in destroyItem keeps that true when a page comes back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
