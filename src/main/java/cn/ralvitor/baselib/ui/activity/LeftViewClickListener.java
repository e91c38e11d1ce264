package cn.ralvitor.baselib.ui.activity;

import android.view.View;

/**
 * Routes clicks on the left view to BaseActivity.onLeftViewClick.
 */
class LeftViewClickListener implements View.OnClickListener {
    final /* synthetic */ BaseActivity activity;

    LeftViewClickListener(BaseActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.onLeftViewClick();
    }
}
