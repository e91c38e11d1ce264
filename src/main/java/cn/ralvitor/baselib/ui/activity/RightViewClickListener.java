package cn.ralvitor.baselib.ui.activity;

import android.view.View;

/**
 * Routes clicks on the right view to BaseActivity.onRightViewClick.
 */
class RightViewClickListener implements View.OnClickListener {
    final /* synthetic */ BaseActivity activity;

    RightViewClickListener(BaseActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.onRightViewClick();
    }
}
