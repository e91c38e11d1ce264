/*
 * Web page contract letting a presenter set the title, share URL and cookie, call scripts and
 * navigate.
 */
package cn.lannenia.calendar.contract;

import cn.lannenia.calendar.base.BaseView;

public interface WebPageView extends BaseView {
    void setTitle(String title);

    void setShareUrl(String url);

    void setCookie(String url);

    void callScript(String name, String success);

    void loadUrl(String url);

    void reload();

    void goBack();
}
