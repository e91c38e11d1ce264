/*
 * A LinearLayoutManager whose canScrollVertically always returns false, so the list laid out with
 * it in the festival detail view does not scroll vertically.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class FestivalDetailLayoutManager extends LinearLayoutManager {
    final FestivalDetailView festivalDetailView;

    FestivalDetailLayoutManager(FestivalDetailView festivalDetailView, Context context) {
        super(context);
        this.festivalDetailView = festivalDetailView;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
