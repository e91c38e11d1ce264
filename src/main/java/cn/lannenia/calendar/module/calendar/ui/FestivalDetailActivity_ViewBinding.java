/*
 * Binding for FestivalDetailActivity. The constructor finds each required view in source, fills
 * the activity's fields, and attaches one page listener and four debounced click listeners that
 * call the activity's onPageChanged or onViewClicked. unbind undoes this once: it nulls the
 * fields, removes the page listener and clears the click listeners. The view and listener
 * references are kept for that purpose.
 */
package cn.lannenia.calendar.module.calendar.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.WeViewPager;

public class FestivalDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes any second unbind throw.
     */
    private FestivalDetailActivity target;

    private View viewPagerView;
    private ViewPager.OnPageChangeListener viewPagerPageListener;

    private View leftChangeView;

    private View rightChangeView;

    private View backView;

    private View shareView;

    @UiThread
    public FestivalDetailActivity_ViewBinding(FestivalDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'mTopLayout'", ConstraintLayout.class);
        // Utils.findRequiredView throws if the id is absent from source. Its message names the
        // field and the method that needed the view.
        view = Utils.findRequiredView(source, R.id.mViewPager, "field 'mWeViewPager' and method 'onPageChanged'");
        target.mWeViewPager = Utils.castView(view, R.id.mViewPager, "field 'mWeViewPager'", WeViewPager.class);
        viewPagerView = view;
        // The listener instance is kept because unbind must pass this same object to
        // removeOnPageChangeListener.
        viewPagerPageListener = new FestivalPageChangeListener(this, target);
        ((ViewPager) view).addOnPageChangeListener(viewPagerPageListener);

        view = Utils.findRequiredView(source, R.id.tvFesLeftChange, "field 'mFesLeftChangeTxt' and method 'onViewClicked'");
        target.mFesLeftChangeTxt = Utils.castView(view, R.id.tvFesLeftChange, "field 'mFesLeftChangeTxt'", TextView.class);
        leftChangeView = view;
        view.setOnClickListener(new PrevFestivalClickListener(this,target));

        view = Utils.findRequiredView(source, R.id.tvFesRightChange, "field 'mFesRightChangeTxt' and method 'onViewClicked'");
        target.mFesRightChangeTxt = Utils.castView(view, R.id.tvFesRightChange, "field 'mFesRightChangeTxt'", TextView.class);
        rightChangeView = view;
        view.setOnClickListener(new NextFestivalClickListener(this,target));

        // This layout gets no listener, so no view reference is kept for it.
        target.mFesChangeLayout = Utils.findRequiredViewAsType(source, R.id.rl_fes_change, "field 'mFesChangeLayout'", RelativeLayout.class);
        // Back and share have no activity field. Only their views are kept, so unbind can clear
        // the click listeners.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new BackClickListener(this,target));

        view = Utils.findRequiredView(source, R.id.ib_share, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new ShareClickListener(this,target));


    }

    @Override
    @CallSuper
    public void unbind() {
        FestivalDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopLayout = null;
        target.mWeViewPager = null;
        target.mFesLeftChangeTxt = null;
        target.mFesRightChangeTxt = null;
        target.mFesChangeLayout = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageListener);
        viewPagerPageListener = null;
        viewPagerView = null;
        // Clearing each click listener drops the view's reference to a listener that still holds
        // the activity.
        leftChangeView.setOnClickListener(null);
        leftChangeView = null;

        rightChangeView.setOnClickListener(null);
        rightChangeView = null;

        backView.setOnClickListener(null);
        backView = null;

        shareView.setOnClickListener(null);
        shareView = null;


    }
}
