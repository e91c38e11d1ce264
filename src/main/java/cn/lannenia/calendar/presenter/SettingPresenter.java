package cn.lannenia.calendar.presenter;

import cn.lannenia.calendar.base.BasePresenter;
import cn.lannenia.calendar.base.BaseView;

/**
 * Presenter of the share screen; it holds no logic of its own.
 */
public class SettingPresenter extends BasePresenter<BaseView> {
}
