/*
 * Section list item for the adapter library: one constructor builds a header row with its title,
 * the other builds a city row.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import cn.lannenia.calendar.module.main.model.bean.CityResultBean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HotCitySection extends SectionEntity<CityResultBean> {
    public HotCitySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HotCitySection(CityResultBean city) {
        super(city);
    }
}
