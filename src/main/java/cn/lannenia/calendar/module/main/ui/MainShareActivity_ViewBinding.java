/*
 * Connects MainShareActivity to its layout. It fills the pager, indicator and frame fields, and
 * routes page selection and four button clicks back into the activity. The constructor registers
 * these listeners and keeps each view it touched in a field, so unbind can remove exactly those
 * listeners and clear the activity's fields. unbind may run once; a second call throws.
 */
package cn.lannenia.calendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.WeViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainShareActivity_ViewBinding implements Unbinder {
    private MainShareActivity target;

    /**
     * These views are kept only so that unbind can detach their listeners.
     */
    private View viewPagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View backView;
    private View pyqView;
    private View wxView;
    private View downloadView;

    @UiThread
    public MainShareActivity_ViewBinding(MainShareActivity target, View source) {
        this.target = target;
        View view;

        // The same view serves as both the pager field and the source of page events, so it is
        // looked up once and then cast; the quoted text names both in any failure message.
        view = Utils.findRequiredView(source, R.id.viewpager_share, "field 'mShareViewPager' and method 'onPageChanged'");
        target.mShareViewPager = Utils.castView(view, R.id.viewpager_share, "field 'mShareViewPager'", WeViewPager.class);
        this.viewPagerView = view;
        // Only onPageSelected forwards to the activity; scroll progress and state changes are
        // ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                target.onPageChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);

        target.mSharerViewIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mSharerViewIndicator'", MagicIndicator.class);
        target.mSharePagerLayout = Utils.findRequiredViewAsType(source, R.id.share_pager_layout, "field 'mSharePagerLayout'", FrameLayout.class);


        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backView = view;
        // All four buttons share onViewClicked, which tells them apart by view id;
        // DebouncingOnClickListener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.pyq_txt, "method 'onViewClicked'");
        pyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.wx_txt, "method 'onViewClicked'");
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.download_txt, "method 'onViewClicked'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first; removing the listeners afterwards relies only
        // on the views saved in this object.
        target.mShareViewPager = null;
        target.mSharerViewIndicator = null;
        target.mSharePagerLayout = null;

        ((ViewPager) this.viewPagerView).removeOnPageChangeListener(pageChangeListener);
        // Without removing the listener, the pager would keep a reference to the activity and call
        // into it after its views are cleared.
        pageChangeListener = null;
        viewPagerView = null;

        // Clearing each click listener stops later clicks from reaching the released activity.
        backView.setOnClickListener(null);
        backView = null;
        pyqView.setOnClickListener(null);
        pyqView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
