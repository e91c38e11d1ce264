/*
 * Shows upcoming festivals in a RecyclerView that the constructor creates and adds as this
 * layout's child, starting with an empty adapter. loadFestivals fetches the list from
 * CalendarDataManager on an I/O thread and hands it, on the main thread, to a FestivalLoadCallback
 * holding this view. Tapping an item opens FestivalDetailActivity for that festival.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.module.calendar.component.adapter.FestivalCardAdapter;
import cn.lannenia.calendar.module.calendar.ui.FestivalDetailActivity;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CalendarFestivalView extends WeAdConstraintLayout {
    private final Context                    mContext;
    /**
     * Package-private and created in initRecyclerView; the item click listener reads festivals
     * from it by position.
     */
    FestivalCardAdapter adapter;

    public CalendarFestivalView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarFestivalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarFestivalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initRecyclerView();
        bind(-101L, 2, "task", "countdown_list");
    }

    private void initRecyclerView() {
        // The card itself takes no focus and does not nested-scroll; the inner RecyclerView fills
        // the width and wraps its content in height.
        setFocusableInTouchMode(false);
        setFocusable(false);
        setNestedScrollingEnabled(false);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new NoScrollLayoutManager(getContext()));
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter = new FestivalCardAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Festival festival = adapter.getItem(position);
            // A position that yields no festival is ignored, and nothing is reported for it.
            if (festival != null) {
                FestivalDetailActivity.start(mContext, festival.name,
                        String.valueOf(festival.fesType),
                        "countdown_list");
                reportClickIfTracking();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void loadFestivals() {
        Observable.<List<Festival>>create(emitter -> {
            List<Festival> festivals = CalendarDataManager.getInstance().getUpcomingFestivals();
            // A null list emits nothing and only completes, so the callback gets onComplete
            // without onNext.
            if (festivals != null) {
                emitter.onNext(festivals);
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FestivalLoadCallback(this));
    }
}
