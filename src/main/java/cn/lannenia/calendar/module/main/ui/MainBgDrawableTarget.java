/*
 * Image-loading target that hands each loaded drawable, together with the background bean it was
 * created for, to the activity's applyMainBg.
 */
package cn.lannenia.calendar.module.main.ui;

import android.graphics.drawable.Drawable;

import cn.lannenia.calendar.image.DrawableTarget;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;

class MainBgDrawableTarget extends DrawableTarget {
    final MainActivity activity;
    final MainBgBean bean;

    MainBgDrawableTarget(MainActivity activity, MainBgBean bean) {
        this.activity = activity;
        // The bean is fixed at construction, so applyMainBg always receives the bean this load was
        // started for.
        this.bean = bean;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable) {
        activity.applyMainBg(bean, drawable);
    }
}
