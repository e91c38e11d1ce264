/*
 * Lets the user choose a new main-screen background, either at random from the server's set or
 * from the device album. For the random option, the city key is passed to the repository load, and
 * the callback switches back to the main screen once mainBg is set. The album option opens the
 * photo grid and leaves this screen on the stack. The repository belongs to this activity and is
 * cancelled in onDestroy.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.module.main.ui.MainActivity;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.presenter.SettingPresenter;
import cn.lannenia.calendar.repository.MainBgRepository;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.util.StatusBarUtils;
import cn.lannenia.calendar.weather.CidUploader;

import java.util.List;

// 更换背景
public class ChangeBgActivity extends AppBaseActivity<SettingPresenter, BaseView> implements BaseView {

    /**
     * Package-private and never assigned in this class. The random callback reads it after its
     * super handling has run.
     */
    MainBgBean mainBg;

    /**
     * One repository per screen, so onDestroy can cancel the load this screen started.
     */
    private MainBgRepository bgRepository = new MainBgRepository();

    @Override
    protected Class<SettingPresenter> getPresenterClass() {
        return SettingPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bg);
        // There are no bound fields here. Binding only wires the two rows to onClick.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.change_bg_title, R.color.toolbar_title, FontHelper.getTypeface(this));
        setToolbarBackground(R.color.toolbar_bg);
        setNavigationIcon(R.drawable.ic_back);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackPageStart(this, -1051L, 2);
    }

    @OnClick({R.id.change_bg_random_layout, R.id.change_bg_album_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_bg_random_layout:
                // The callback picks one of the server's backgrounds and saves it; then the main
                // screen shows it.
                CityBean city = new CidUploader().getCity();
                // With no saved city, the load runs with a null key rather than being skipped.
                bgRepository.loadMainBgs(city != null ? city.cityKey : null, new ChangeBgRandomCallback(this) {
                    @Override
                    public void onSuccess(List<MainBgBean> data) {
                        // super runs first, so whatever it does with the list is finished before
                        // mainBg is checked.
                        super.onSuccess(data);
                        // If mainBg is still null, nothing happens and the user stays on this
                        // screen.
                        if (mainBg != null) {
                            backToMain();
                        }
                    }
                });
                // Tracked as soon as the load starts, whether or not it later succeeds.
                EventTracker.trackClick(this, -1052L, 2);
                break;
            case R.id.change_bg_album_layout:
                startActivity(new Intent(this, SelectPhotoActivity.class));
                EventTracker.trackClick(this, -1053L, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the main screen with the isChangeBg extra, the same extra PhotoPickerActivity sends,
     * then closes this screen.
     */
    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isChangeBg", true);
        startActivity(intent);
        // finish takes this screen off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not a random load was ever started.
        bgRepository.cancelLoad();
    }
}
