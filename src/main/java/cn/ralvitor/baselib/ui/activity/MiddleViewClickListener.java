package cn.ralvitor.baselib.ui.activity;

import android.view.View;

/**
 * Routes clicks on the middle view to BaseActivity.onMiddleViewClick.
 */
class MiddleViewClickListener implements View.OnClickListener {
    final /* synthetic */ BaseActivity activity;

    MiddleViewClickListener(BaseActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.onMiddleViewClick();
    }
}
