package cn.lannenia.calendar.common.widget.festival;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click forwarder, so a burst of taps cannot toggle the text several times at once.
 */
class ExpandClickListener extends DebouncingOnClickListener {

    final ExpandableTextView_ViewBinding binding;

    final ExpandableTextView target;

    ExpandClickListener(ExpandableTextView_ViewBinding expandableTextView_viewBinding, ExpandableTextView expandableTextView) {
        this.binding = expandableTextView_viewBinding;
        this.target = expandableTextView;
    }

    @Override
    public void doClick(View p0) {
        this.target.onExpandClick();
    }
}
