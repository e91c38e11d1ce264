/*
 * When run, shows the activity's loading dialog, unless the activity is finishing or the dialog is
 * already on screen.
 */
package cn.ralvitor.baselib.ui.activity;

class ShowDialogRunnable implements Runnable {
    final BaseActivity activity;

    ShowDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing() && !this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.show();
        }
    }
}
