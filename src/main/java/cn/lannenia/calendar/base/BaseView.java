/*
 * Declares showTip, the single callback every screen must implement.
 */
package cn.lannenia.calendar.base;

/**
 * What every screen offers its presenter.
 */
public interface BaseView {
    void showTip();
}
