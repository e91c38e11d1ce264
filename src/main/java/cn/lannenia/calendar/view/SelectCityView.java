/*
 * Contract for the city picker screen: one callback delivers search results, the other the
 * sectioned list of hot cities.
 */
package cn.lannenia.calendar.view;

import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.module.main.model.bean.CityResultBean;
import cn.lannenia.calendar.module.weather.model.bean.HotCitySection;

import java.util.List;

public interface SelectCityView extends BaseView {
    void showSearchResults(List<CityResultBean> data);

    void showHotCities(List<HotCitySection> data);
}
