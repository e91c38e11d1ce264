/*
 * Groups the callback interfaces a banner uses to report item clicks and to let callers fill in
 * each item view.
 */
package cn.lannenia.calendar.common.widget.verticalbanner;

import android.view.View;
import android.view.ViewGroup;

/**
 * Banner内部接口类
 */

public interface BannerListeners {
    /**
     * 点击回调
     */
    interface OnItemClickListener {
        /**
         * Receives the clicked item view, its container and the item position.
         */
        void onItemClick(View view, ViewGroup vp, int position);
    }

    /**
     * 绑定回调
     */
    interface OnItemBindListener {
        /**
         * @param view     子view实例
         * @param position 当前位置
         */
        void onItemBind(View view, int position, int infinite);
    }
}
