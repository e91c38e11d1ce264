/*
 * Wires the dialog's three clickable views to debounced listeners that all call onViewClicked, and
 * undoes that wiring in unbind. The constructor requires each id in the source view, so a missing
 * one fails at bind time. unbind may run only once: it clears target, and a second call throws
 * IllegalStateException. It also removes each view's listener, so the views stop calling back into
 * the dialog.
 */
package cn.lannenia.calendar.module.calendar.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class FesShareDialog_ViewBinding implements Unbinder {
    private FesShareDialog target;

    private View circleShareView;
    private View weixinShareView;
    private View copyLinkView;

    @UiThread
    public FesShareDialog_ViewBinding(FesShareDialog target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message if the id is absent from source.
        view = Utils.findRequiredView(source, R.id.tv_share_to_circle, "method 'onViewClicked'");
        circleShareView = view;
        view.setOnClickListener(new CircleShareClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_share_to_weixin, "method 'onViewClicked'");
        weixinShareView = view;
        view.setOnClickListener(new WeixinShareClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_copy_link, "method 'onViewClicked'");
        copyLinkView = view;
        view.setOnClickListener(new CopyClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        circleShareView.setOnClickListener(null);
        circleShareView = null;
        weixinShareView.setOnClickListener(null);
        weixinShareView = null;
        copyLinkView.setOnClickListener(null);
        copyLinkView = null;
    }
}
