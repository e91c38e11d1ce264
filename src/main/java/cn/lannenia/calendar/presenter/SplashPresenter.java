/*
 * Splash screen logic: whether the privacy dialog is needed, which background to show first, and
 * when preparation is done so the main screen may follow. The consent flag written by
 * setAppUserAgreePrivacy is the one checkAppUserPrivacy reads, so agreeing once skips the dialog
 * on later launches.
 */
package cn.lannenia.calendar.presenter;

import cn.lannenia.calendar.base.BasePresenter;
import cn.lannenia.calendar.contract.MainBgView;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.repository.MainBgRepository;
import cn.lannenia.calendar.util.Prefs;

/**
 * Splash: privacy consent, the splash background and the data preparation before the main screen.
 */
public class SplashPresenter extends BasePresenter<MainBgView> {

    private final MainBgRepository bgRepository = new MainBgRepository();

    /**
     * Consent given earlier skips the dialog (hideLoading); otherwise the dialog is shown
     * (showLoading).
     */
    public void checkAppUserPrivacy() {
        if (!isViewAttached()) {
            return;
        }
        // The flag defaults to false, so a first launch always shows the dialog.
        if (Prefs.getBoolean("0x001", false)) {
            getView().hideLoading();
        } else {
            getView().showLoading();
        }
    }

    public void setAppUserAgreePrivacy() {
        Prefs.putBoolean("0x001", true);
    }

    /**
     * The picked background when one was chosen, else the last one shown.
     */
    public void preLoadPic() {
        MainBgBean bgBean;
        if (MainBgRepository.loadBgIndex() == MainBgBean.TYPE_CUSTOM) {
            bgBean = MainBgRepository.loadCurrentBg();
        } else {
            bgBean = MainBgRepository.loadLastBg();
        }
        if (isViewAttached()) {
            // setBg receives the chosen bean even when the repository returned null.
            getView().setBg(bgBean);
        }
    }

    /**
     * Prepares the database and holidays; the main screen follows whether that worked or not.
     */
    public void checkAppInit() {
        bgRepository.prepareDatabase(new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFinish() {
                // onRefreshDone lives in onFinish, so the splash moves on whatever prepareDatabase
                // reported, provided the view is still attached.
                if (isViewAttached()) {
                    getView().onRefreshDone();
                }
            }
        });
    }
}
