/*
 * Callbacks a presenter uses to set the main background, signal that a refresh is done and toggle
 * loading.
 */
package cn.lannenia.calendar.contract;

import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;

public interface MainBgView extends BaseView {
    void setBg(MainBgBean result);

    void onRefreshDone();

    void showLoading();

    void hideLoading();
}
