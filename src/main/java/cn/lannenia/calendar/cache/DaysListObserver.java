/*
 * Passes the month grid from requestMonth's background load to a MonthDataListener on the main
 * thread. An error prints its stack trace and reaches the listener as an empty list. A null
 * listener is ignored, and the manager field is not read here.
 */
package cn.lannenia.calendar.cache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

import java.util.ArrayList;
import java.util.List;

class DaysListObserver implements Observer<List<CnDayBean>> {
    final CalendarDataManager.MonthDataListener listener;
    final CalendarDataManager manager;

    DaysListObserver(CalendarDataManager manager, CalendarDataManager.MonthDataListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (listener != null) {
            listener.onDataLoaded(new ArrayList<>());
        }
    }

    @Override
    public void onNext(List<CnDayBean> days) {
        if (listener != null) {
            listener.onDataLoaded(days);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
