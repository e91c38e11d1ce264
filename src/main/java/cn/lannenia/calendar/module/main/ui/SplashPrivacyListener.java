/*
 * Handles the choices made in the splash screen's privacy dialog. Agreeing records consent through
 * the presenter and opens the main screen. Denying shows a protocol tips dialog whose two buttons
 * either record consent and continue in the same way or exit the app, and each step is reported to
 * the event tracker.
 */
package cn.lannenia.calendar.module.main.ui;

import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.module.main.component.dialog.ProtocolTipsDialog;
import cn.lannenia.calendar.module.main.component.dialog.UserPrivacyDialog;
import cn.lannenia.calendar.statistics.EventTracker;

class SplashPrivacyListener implements UserPrivacyDialog.PrivacyListener {
    final SplashActivity activity;

    SplashPrivacyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenyClicked() {
        // 弹出提示框
        BaseDialog tipsDialog = new ProtocolTipsDialog(activity);
        // The first callback repeats what onAgreeClicked does, so the user can still accept from
        // the tips dialog; the second callback quits.
        tipsDialog.setButtonListeners(
                () -> {
                    activity.mPresenter.setAppUserAgreePrivacy();
                    activity.goToMain();
                    EventTracker.trackClick(activity, -20301L, 1);
                },
                () -> {
                    activity.exitApp();
                    EventTracker.trackClick(activity, -20302L, 1);
                });
        tipsDialog.showIfAlive(activity);
        // The deny tap and the showing of the tips dialog are tracked as separate click and view
        // events.
        EventTracker.trackClick(activity, -202L, 1);
        EventTracker.trackView(activity, -203L, 1);
    }

    @Override
    public void onAgreeClicked() {
        activity.mPresenter.setAppUserAgreePrivacy();
        activity.goToMain();
        EventTracker.trackClick(activity, -201L, 1);
    }
}
