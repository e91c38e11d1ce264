/*
 * Wheel adapter over a fixed array that reports the array length as the item count and returns
 * null for indexes outside 0..length-1, which WheelView skips when drawing.
 */
package cn.lannenia.calendar.common.widget.wheel;

/**
 * The items of an array, shown by their toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        return items[index].toString();
    }
}
