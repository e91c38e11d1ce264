/*
 * Forwards any click it receives to the owning activity's onRightViewClick, whichever view raised
 * it.
 */
package cn.ralvitor.baselib.ui.activity;

import android.view.View;

class RightViewClickListener implements View.OnClickListener {
    final BaseActivity activity;

    RightViewClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onRightViewClick();
    }
}
