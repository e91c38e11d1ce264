/*
 * Forwards any click it receives to the owning activity's onLeftViewClick, whichever view raised
 * it.
 */
package cn.ralvitor.baselib.ui.activity;

import android.view.View;

class LeftViewClickListener implements View.OnClickListener {
    final BaseActivity activity;

    LeftViewClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onLeftViewClick();
    }
}
