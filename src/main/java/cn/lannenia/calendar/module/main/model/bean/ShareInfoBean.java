/*
 * Plain holder for share data, with no behaviour. The TYPE_ constants are values for shareType,
 * and the PLATFORM_ constants are string keys for platform.
 */
package cn.lannenia.calendar.module.main.model.bean;

public class ShareInfoBean {

    public static final int TYPE_STANDARD = 0;//标准分享
    public static final int TYPE_PASTE = 1;//粘贴分享

    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_WEIXIN = "wx_chat";
    public static final String PLATFORM_WEIXIN_PYQ = "wx_pyq";

    public String title;
    public String subTitle;
    public String imgUrl;
    public String platform;
    public String linkUrl;
    public int shareType;//类型
}
