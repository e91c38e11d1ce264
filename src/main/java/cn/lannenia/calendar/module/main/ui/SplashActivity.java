/*
 * Runs the start screen. On its first resume it asks the presenter to check privacy consent.
 * showLoading shows the consent dialog, and hideLoading preloads the background and requests
 * permissions before the presenter's app init. When onRefreshDone arrives, the push and link data
 * are forwarded to MainActivity and this screen finishes a second later. setBg downloads the
 * background picture on a pool thread into AppContextHolder, where MainShareActivity reads it.
 */
package cn.lannenia.calendar.module.main.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvitor.image.config.GlideProvider;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.permissions.RxPermissions;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.presenter.SplashPresenter;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.contract.MainBgView;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.util.ThreadPool;
import cn.lannenia.calendar.module.main.component.dialog.UserPrivacyDialog;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.statistics.EventTracker;

import java.util.concurrent.Future;

public class SplashActivity extends AppBaseActivity<SplashPresenter, MainBgView> implements MainBgView {

    /**
     * Cleared on the first onResume, so the privacy check runs once per instance rather than on
     * every return to the screen.
     */
    private boolean privacyCheckPending = true;

    @Override
    protected Class<SplashPresenter> getPresenterClass() {
        return SplashPresenter.class;
    }

    @Override
    protected Class<MainBgView> getViewClass() {
        return MainBgView.class;
    }

    @Override
    public void onRefreshDone() {
        jumpToMain();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideBackEnable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_bg_splash1);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (privacyCheckPending) {
            privacyCheckPending = false;
            //检查用户隐私条款
            mPresenter.checkAppUserPrivacy();
        }
        // The page-start event is recorded on every resume, unlike the privacy check.
        EventTracker.trackPageStart(this, -1L, 1);
    }


    /**
     * Back presses are ignored, so the back key cannot leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Shows the privacy dialog. SplashPrivacyListener records consent and goes on through
     * goToMain, or offers ProtocolTipsDialog, whose exit closes the screen.
     */
    @Override
    public void showLoading() {
        UserPrivacyDialog dialog = new UserPrivacyDialog(this);
        dialog.setListener(new SplashPrivacyListener(this));
        dialog.showIfAlive(this);
        EventTracker.trackView(this, -2L, 1);
    }

    /**
     * After consent: the same steps as hideLoading.
     */
    public void goToMain() {
        hideLoading();
    }

    public void exitApp() {
        close();
    }


    /**
     * Kept in a field so that jumpToMain can cancel a pending run of itself through the same
     * reference.
     */
    private Runnable jumpRunnable = this::jumpToMain;

    private void jumpToMain() {
        // Removes any pending run of jumpRunnable, so a delayed call cannot start MainActivity a
        // second time after this one.
        cancelRunnable(jumpRunnable);
        Intent main = new Intent(this, MainActivity.class);
        boolean isPush = getIntent().getBooleanExtra("push", false);
        String taskId = getIntent().getStringExtra("taskId");
        String msgId = getIntent().getStringExtra("msgId");
        String pushType = getIntent().getStringExtra("pushType");
        String getuiProtocol = getIntent().getStringExtra("protocol");
        // The push fields are copied even when absent, as false or null. protocol is added only
        // when StringUtils.isNull returns false for it, and the intent's data URI is passed on as
        // it is.
        main.putExtra("push", isPush);
        main.putExtra("pushType", pushType);
        main.putExtra("msgId", msgId);
        main.putExtra("taskId", taskId);

        if (!StringUtils.isNull(getuiProtocol)) {
            main.putExtra("protocol", getuiProtocol);
        }
        main.setData(getIntent().getData());
        startActivity(main);
        overridePendingTransition(R.anim.common_activity_fade_in, R.anim.common_activity_fade_out);
        // The splash screen stays alive for 1000 ms after MainActivity starts, and then finishPage
        // closes it.
        runDelayed(this::finishPage, 1000L);
    }


    @Override
    public void hideLoading() {
        // Preloading starts before the permission prompt. The callback ignores the result, so
        // checkAppInit runs whether the permissions are granted or refused.
        mPresenter.preLoadPic();
        RxPermissions.requestPermissions(SplashActivity.this, result -> {
            mPresenter.checkAppInit();
        }, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }


    @Override
    public void setBg(MainBgBean bean) {
        // Nothing is loaded when the bean is missing or StringUtils.isNull reports its url unset.
        if (bean != null && !StringUtils.isNull(bean.url)) {
            ThreadPool.getInstance().execute(() -> {
                Future target;
                try {
                    // get() blocks this pool thread until the download finishes; a failure is only
                    // logged, and the stored icon is left unchanged.
                    target = GlideProvider.with(AppContextHolder.appContext).asDrawable().load(bean.url).submit();
                    if (target.get() != null) {
                        AppContextHolder.getInstance().setAppIcon((Drawable) target.get());
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            });
        }
    }
}
