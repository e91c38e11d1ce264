/*
 * Renders hot-city sections as one list of two row types: header rows, filled with the section's
 * header text by convertHead, and city rows, filled with the city's name by convert. The list
 * starts empty.
 */
package cn.lannenia.calendar.module.weather.component.adapter;

import android.support.annotation.NonNull;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.module.weather.model.bean.HotCitySection;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class HotCityAdapter extends BaseSectionQuickAdapter<HotCitySection, BaseViewHolder> {

    public HotCityAdapter() {
        // The first layout is used for city rows and the second for header rows.
        super(R.layout.item_hot_city, R.layout.item_hot_city_head, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotCitySection item) {
        // Non-header items must carry a city in t, otherwise reading its name throws.
        helper.setText(R.id.item_city_tv, item.t.name);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HotCitySection item) {
        helper.setText(R.id.item_city_head_tv, item.header);
    }
}
