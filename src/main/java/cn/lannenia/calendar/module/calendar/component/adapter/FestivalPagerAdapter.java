/*
 * Supplies a ViewPager with one FestivalDetailView per festival in the list given to the
 * constructor. instantiateItem builds a new page each time, tags it with its position and adds it
 * to the container. destroyItem calls destroy on the page before removing it. getFestivalAt lets
 * callers map a page index back to its festival.
 */
package cn.lannenia.calendar.module.calendar.component.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.module.calendar.component.widget.FestivalDetailView;

import java.util.List;

/**
 * 节日描述
 */
public class FestivalPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<Festival> festivals;

    public FestivalPagerAdapter(Context context, List<Festival> events) {
        mContext = context;
        festivals = events;
    }

    /**
     * Returns null for any index outside 0 to getCount()-1. Because getCount is 0 for a null list,
     * that covers every index when there is no list.
     */
    public Festival getFestivalAt(int index) {
        if (index >= 0 && index < getCount()) {
            return festivals.get(index);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FestivalDetailView detailView = new FestivalDetailView(mContext);
        // An out-of-range position still produces an attached page, just without a festival set on
        // it.
        if (festivals != null && !festivals.isEmpty()
                && position >= 0 && position < festivals.size()) {
            detailView.setFestival(festivals.get(position));
        }
        detailView.setTag(position);
        container.addView(detailView);
        return detailView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // instantiateItem returns the view itself as the page object, which is why this cast holds
        // and why isViewFromObject can compare the two directly.
        FestivalDetailView detailView = (FestivalDetailView) object;
        detailView.destroy();
        container.removeView(detailView);
    }

    @Override
    public int getCount() {
        return festivals == null ? 0 : festivals.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

}
