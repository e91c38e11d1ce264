/*
 * Handles day-wheel changes in DatePickerDialog. It turns the zero-based wheel index into a
 * one-based day, stores it on the dialog and refreshes the shown date. For example, index 14 gives
 * day 15.
 */
package cn.lannenia.calendar.module.calendar.component.dialog;

import cn.lannenia.calendar.common.widget.wheel.OnWheelChangedListener;
import cn.lannenia.calendar.common.widget.wheel.WheelView;

class DayWheelListener implements OnWheelChangedListener {
    final DatePickerDialog dialog;

    DayWheelListener(final DatePickerDialog d) {
        dialog = d;
    }

    @Override
    public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            dialog.day = newValue + 1;
            dialog.refreshDate();
    }
}
