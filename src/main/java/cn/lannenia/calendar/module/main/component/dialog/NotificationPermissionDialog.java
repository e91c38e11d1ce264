/*
 * Asks the user to open notification settings from a dialog that can only be left through its
 * close and confirm buttons. Close records a click event; confirm opens the settings and records
 * an event when hosted by MainActivity; both then dismiss. The layout and bindings are set up in
 * the constructor, while the width is fixed when the window is attached.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.push.PushNotifier;
import cn.lannenia.calendar.statistics.EventTracker;

public class NotificationPermissionDialog extends BaseDialog {
    private Activity mActivity;

    public NotificationPermissionDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        setContentView(R.layout.dialog_notification_permission);
        // Back presses and outside touches are both blocked, so onViewClicked is the only path to
        // dismissal.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            // The width is 76 percent of the display width, truncated; e.g. 1080 px gives 820.
            p.width = (int) (d.getWidth() * 0.76f);
            window.setAttributes(p);
        }
    }

    @OnClick({R.id.close_btn, R.id.confirmBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                EventTracker.trackClick(mActivity, -1042L, 2);
                break;
            case R.id.confirmBtn:
                // With any host other than MainActivity, confirm just dismisses.
                if (mActivity instanceof MainActivity) {
                    PushNotifier.openNotificationSettings(mActivity, 256);
                    EventTracker.trackClick(mActivity, -1041L, 2);
                }
                break;
        }
        // Runs for either button.
        dismiss();
    }
}
