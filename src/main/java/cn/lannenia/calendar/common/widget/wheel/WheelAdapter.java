/*
 * Supplies a wheel's item count and the text of each item.
 */
package cn.lannenia.calendar.common.widget.wheel;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
