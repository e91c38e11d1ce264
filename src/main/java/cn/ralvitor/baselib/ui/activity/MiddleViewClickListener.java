/*
 * Forwards any click it receives to the owning activity's onMiddleViewClick, whatever view is
 * passed in.
 */
package cn.ralvitor.baselib.ui.activity;

import android.view.View;

class MiddleViewClickListener implements View.OnClickListener {
    final BaseActivity activity;

    MiddleViewClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onMiddleViewClick();
    }
}
