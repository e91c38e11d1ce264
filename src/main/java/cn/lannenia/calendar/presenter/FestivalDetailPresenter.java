/*
 * Builds, off the main thread, the list of festivals the detail pager shows and the index to open
 * on, then hands both to the view on the main thread. initFes takes the upcoming festivals from
 * CalendarDataManager and looks for the requested name. When the name is absent, it puts a
 * festival for that name at the front. loadFestivalData then fills in each festival's
 * introduction. The list and the position travel together in an Object array from the io callable
 * to the main-thread subscriber.
 */
package cn.lannenia.calendar.presenter;

import cn.lannenia.calendar.base.BasePresenter;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.data.entity.FestivalDetail;
import cn.lannenia.calendar.festival.FestivalFactory;
import cn.lannenia.calendar.festival.FestivalManager;
import cn.lannenia.calendar.module.calendar.model.bean.FesDataBean;
import cn.lannenia.calendar.util.JsonUtils;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.view.FestivalDetailContractView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

/**
 * Loads the festivals the detail pager pages through: the upcoming ones, with the tapped one
 * first when it is not among them.
 */
public class FestivalDetailPresenter extends BasePresenter<FestivalDetailContractView> {

    public void initFes(String name, int fesType) {
        Observable.fromCallable(() -> {
            List<Festival> festivals = CalendarDataManager.getInstance().getUpcomingFestivals();
            int position = -1;
            // The first match by name wins. For example, upcoming [A, B, C] with name B gives
            // position 1, while name D leaves -1 and triggers the insert below.
            for (int i = 0; i < festivals.size(); i++) {
                if (StringUtils.equals(festivals.get(i).name, name)) {
                    position = i;
                    break;
                }
            }
            if (position < 0) {
                // Built from its row in the festival table or its solar term, in this year; else
                // one of the festivals createFestival computes.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                Festival festival = FestivalManager.createFestival(name, year);
                List<Festival> known = FestivalManager.getFestivals(year);
                known.addAll(FestivalFactory.getFestivalsOfYear(year));
                // indexOf relies on Festival.equals. When the created festival matches a known
                // one, the known instance is used in its place and given the current year.
                int index = known.indexOf(festival);
                if (index >= 0) {
                    festival = known.get(index);
                    festival.year = year;
                }
                // fesType is set only on the inserted festival; festivals already upcoming keep
                // theirs. After the insert, [A, B, C] becomes [D, A, B, C] with position 0.
                festival.fesType = fesType;
                festivals.add(0, festival);
                position = 0;
            }
            // Every festival gets its introduction here, not only the tapped one, so paging
            // through the pager needs no further loading.
            for (Festival festival : festivals) {
                festival.festivalData = loadFestivalData(festival.name);
            }
            return new Object[]{festivals, position};
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The result can arrive after the view is detached, in which case it is
                    // dropped.
                    if (isViewAttached()) {
                        getView().showFestivalList((List<Festival>) result[0], (int) result[1]);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * The introduction is stored as FesDataBean JSON; a festival without one gets an empty bean so
     * its page still shows name and date.
     */
    private FesDataBean loadFestivalData(String name) {
        FesDataBean data = null;
        FestivalDetail detail = FestivalManager.getFestivalDetail(name);
        // A missing detail, an empty description, a parse exception and a null parse result all
        // fall through to the empty bean below.
        if (detail != null && !StringUtils.isNull(detail.festivalDesc)) {
            try {
                data = JsonUtils.fromJson(detail.festivalDesc, FesDataBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data == null ? new FesDataBean() : data;
    }
}
