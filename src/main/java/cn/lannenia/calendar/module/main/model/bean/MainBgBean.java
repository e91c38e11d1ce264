/*
 * Background picture record with an id, subtitle and URL. pic_id starts at -11 until set.
 */
package cn.lannenia.calendar.module.main.model.bean;

/**
 * Description :日历背景图
 */
public class MainBgBean {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CUSTOM = 1;

    //图片id
    public long pic_id = -11;
    //标题
    public String subtitle;
    //图片地址
    public String url;
}
