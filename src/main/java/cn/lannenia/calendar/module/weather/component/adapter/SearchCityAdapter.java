/*
 * Renders city search results, each row showing a highlighted name and a description made of its
 * place parts joined by full-width commas. The keyword passed to setHighlightKeyword applies to
 * rows bound after that call.
 */
package cn.lannenia.calendar.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.utils.SpanTextBuilder;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.main.model.bean.CityResultBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SearchCityAdapter extends BaseQuickAdapter<CityResultBean, BaseViewHolder> {

    /**
     * Null until set, and passed as it is to SpanTextBuilder.appendHighlight for every row.
     */
    private String highlightKeyword;

    public SearchCityAdapter() {
        super(R.layout.item_search_city, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CityResultBean item) {
        StringBuilder descBuilder = new StringBuilder();
        // The plain name joins the description only when a POI name exists, because the POI name
        // then becomes the title.
        if (!StringUtils.isNull(item.poi_name)) {
            descBuilder.append(item.name).append("，");
        }
        if (!StringUtils.isNull(item.upper)) {
            descBuilder.append(item.upper).append("，");
        }
        // The province is skipped when it equals upper, so with upper and prov both "X" the
        // description shows "X" once.
        if (!TextUtils.isEmpty(item.prov) && !StringUtils.equals(item.upper, item.prov)) {
            descBuilder.append(item.prov).append("，");
        }
        // The country ends the description with no separator; e.g. with no POI name, upper "B", no
        // prov and country "C", the description is "B，C".
        if (!StringUtils.isNull(item.country)) {
            descBuilder.append(item.country);
        }
        // 高亮显示的名称
        String cityName;
        if (StringUtils.isNull(item.poi_name)) {
            cityName = item.name;
        } else {
            cityName = item.poi_name;
        }
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
        spanTextBuilder.setHighlightColor(mContext.getResources().getColor(R.color.colorAccent));
        spanTextBuilder.appendHighlight(cityName, highlightKeyword);
        helper.setText(R.id.item_city_tv, spanTextBuilder.create()).setText(R.id.item_city_desc_tv,
                descBuilder.toString());
    }

    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }
}
