/*
 * Festival lists grouped under five keys, pub, cn, tw, hk and ma, each a list of Festival
 * entities.
 */
package cn.lannenia.calendar.module.calendar.model.bean;

import cn.lannenia.calendar.data.entity.Festival;

import java.util.List;

public class FestivalBean {
    public List<Festival> pub;
    public List<Festival> cn;
    public List<Festival> tw;
    public List<Festival> hk;
    public List<Festival> ma;
}
