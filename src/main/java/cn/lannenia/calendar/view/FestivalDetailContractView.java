/*
 * Contract through which a presenter hands a screen the festival list together with a position
 * within it.
 */
package cn.lannenia.calendar.view;

import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.data.entity.Festival;

import java.util.List;

public interface FestivalDetailContractView extends BaseView {
    void showFestivalList(List<Festival> festivalList, int position);
}
