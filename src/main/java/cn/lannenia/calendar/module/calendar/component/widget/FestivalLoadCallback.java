/*
 * Request callback for a festival list load: on success it passes the received list to replaceData
 * on the adapter of the CalendarFestivalView it was built with.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.data.entity.Festival;

import java.util.List;

class FestivalLoadCallback extends RequestCallback<List<Festival>> {
    private final CalendarFestivalView festivalView;

    FestivalLoadCallback(CalendarFestivalView festivalView) {
        super();
        this.festivalView = festivalView;
    }

    @Override
    public void onSuccess(List<Festival> festivals) {
        festivalView.adapter.replaceData(festivals);
    }
}
