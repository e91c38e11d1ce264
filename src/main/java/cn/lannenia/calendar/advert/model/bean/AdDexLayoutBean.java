/*
 * Top-level ad slot data: a slot id plus its grouped ad lists.
 */
package cn.lannenia.calendar.advert.model.bean;

import java.util.List;

/**
 * 广告位整体bean
 */
public class AdDexLayoutBean {

    /**
     * 广告位id
     */
    public int dex_id;
    public List<AdDexListBean> layout;
}
