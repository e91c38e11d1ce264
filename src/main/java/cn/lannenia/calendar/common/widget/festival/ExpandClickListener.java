/*
 * Debounced click listener that forwards a click on the bound layout to the target's expand or
 * collapse toggle.
 */
package cn.lannenia.calendar.common.widget.festival;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExpandClickListener extends DebouncingOnClickListener {

    final ExpandableTextView_ViewBinding binding;

    final ExpandableTextView target;

    ExpandClickListener(ExpandableTextView_ViewBinding binding, ExpandableTextView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // Runs only for clicks that pass the debounce of the base listener.
        this.target.onExpandClick();
    }
}
