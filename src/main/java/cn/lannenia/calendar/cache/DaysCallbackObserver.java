/*
 * Passes the week list from requestWeekDays to a RangeDataListener on the main thread, where
 * requestWeekDays delivers it. An error reaches the listener as an empty list, so it hears back
 * either way. A null listener is ignored.
 */
package cn.lannenia.calendar.cache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

import java.util.ArrayList;
import java.util.List;

class DaysCallbackObserver implements Observer<List<CnDayBean>> {
    final CalendarDataManager.RangeDataListener listener;
    final CalendarDataManager manager;

    DaysCallbackObserver(CalendarDataManager manager, CalendarDataManager.RangeDataListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            listener.onRangeLoaded(new ArrayList<>());
        }
    }

    @Override
    public void onNext(List<CnDayBean> days) {
        if (listener != null) {
            listener.onRangeLoaded(days);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
