/*
 * One group of ads with paging counts; single-ad callers take the first item.
 */
package cn.lannenia.calendar.advert.model.bean;

import cn.lannenia.calendar.util.StringUtils;

import java.util.List;

public class AdDexListBean {

    public String key;
    public int page_size;
    public int total_page;
    public List<AdDexBean> ads;

    public AdDexBean getSingleAdDexBean() {
        // Null or empty ads yields null, so callers must check the result.
        if (ads != null && !ads.isEmpty()) {
            return ads.get(0);
        } else {
            return null;
        }
    }

    public boolean isDspAd() {
        return StringUtils.equals(key, "dsp");
    }
}
