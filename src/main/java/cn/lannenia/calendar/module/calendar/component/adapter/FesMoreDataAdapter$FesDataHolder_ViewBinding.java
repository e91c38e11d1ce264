/*
 * Wires a festival-data row holder's title text view and expandable intro view to the views found
 * under a source view, and clears them again on unbind. The constructor fills the holder's fields.
 * unbind works only once, because it drops the stored holder and throws if it is called again.
 */
package cn.lannenia.calendar.module.calendar.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.festival.ExpandableTextView;

public class FesMoreDataAdapter$FesDataHolder_ViewBinding implements Unbinder {
    private FesMoreDataAdapter.FesDataHolder holder;

    @UiThread
    public FesMoreDataAdapter$FesDataHolder_ViewBinding(FesMoreDataAdapter.FesDataHolder holder, View source) {
        this.holder = holder;
        // Each lookup is by layout id and is checked against the expected view class. The quoted
        // field name only labels the error raised when the view is missing or has the wrong type.
        holder.mFesTitleTxt = Utils.findRequiredViewAsType(source, R.id.tv_fes_title, "field 'mFesTitleTxt'", TextView.class);
        holder.mFesIntroView = Utils.findRequiredViewAsType(source, R.id.tv_fes_intro, "field 'mFesIntroView'", ExpandableTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FesMoreDataAdapter.FesDataHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored holder before its fields is what makes a second unbind reach the
        // IllegalStateException above.
        this.holder = null;
        holder.mFesTitleTxt = null;
        holder.mFesIntroView = null;
    }
}
