/*
 * Main calendar screen. onCreate binds the views, registers with RxBus and the time-change
 * broadcast, and sets up pull-to-refresh, scroll tracking and the cached background. initCalendar
 * then resets the calendar to today, starts the presenter and location, handles protocol and push
 * extras, and refreshes widgets. The presenter answers through the MainView callbacks.
 * CalendarView reports the chosen day through onDayChanged, which passes it to the hour, almanac
 * and observe views. Scrolling fades a blurred copy of the background over it. onDestroy undoes
 * the bus, receiver and calendar-cache state.
 */
package cn.lannenia.calendar.module.main.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshLayout;
import cn.ralvitor.image.ImageLoaderProvider;
import cn.ralvitor.image.LoadOptions;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.channel.ChannelHelper;
import cn.lannenia.calendar.common.helper.LocationHelper;
import cn.lannenia.calendar.common.helper.TempObjectStore;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.common.widget.SafeImageView;
import cn.lannenia.calendar.contract.MainView;
import cn.lannenia.calendar.event.LoginEvent;
import cn.lannenia.calendar.listener.LoginListener;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarAlmanacView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarFestivalView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarHourYjView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarObserveView;
import cn.lannenia.calendar.module.calendar.component.widget.CalendarView;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.module.main.component.dialog.NotificationPermissionDialog;
import cn.lannenia.calendar.module.main.component.dialog.SettingDialog;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.module.weather.component.widget.CalendarWeatherTrendView;
import cn.lannenia.calendar.module.weather.component.widget.CalendarWeatherView;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.presenter.MainPresenter;
import cn.lannenia.calendar.push.PushNotifier;
import cn.lannenia.calendar.repository.MainBgRepository;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.statistics.ExposureChecker;
import cn.lannenia.calendar.util.AppCollector;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.util.StatusBarUtils;
import cn.lannenia.calendar.widget.WidgetIntents;

import com.igexin.sdk.PushManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.alterac.blurkit.BlurKit;

import java.net.URLDecoder;

public class MainActivity extends AppBaseActivity<MainPresenter, MainView> implements MainView, CalendarView.DayChangeListener, LoginListener, ObservableScrollView.OnScrollListener, OnRefreshListener {

    @BindView(R.id.calendar_bottom_bg_img)
    SafeImageView mCalendarBaseBgImg;
    @BindView(R.id.calendar_bg_img)
    SafeImageView mCalendarBgImg;
    @BindView(R.id.calendar_cover_img)
    SafeImageView mCalendarCoverImg;
    @BindView(R.id.calendar_top_view)
    View mCalendarCoverTopImg;
    @BindView(R.id.calendar_scrollView)
    ObservableScrollView mCalendarScrollView;
    @BindView(R.id.calendar_refreshLayout)
    WeRefreshLayout mCalendarRefreshLayout;
    @BindView(R.id.calendar_setting_img)
    ImageView mCalendarSettingImg;
    @BindView(R.id.calendar_share_img)
    ImageView mCalendarShareImg;
    @BindView(R.id.calendar_observe_layout)
    CalendarObserveView mCalendarObserveLayout;
    @BindView(R.id.calendar_top_layout)
    ConstraintLayout mCalendarTopLayout;
    @BindView(R.id.calendar_remind_layout)
    CalendarAlmanacView mCalendarAlmanacView;
    @BindView(R.id.calendar_weather_img_layout)
    CalendarWeatherView mCalendarWeatherView;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendar_chart)
    CalendarWeatherTrendView mCalendarWeatherTrendView;
    @BindView(R.id.calendar_hour_yj)
    CalendarHourYjView mCalendarHourYjView;
    @BindView(R.id.calendar_festival_layout)
    CalendarFestivalView mCalendarFestivalView;

    /**
     * Lets onResume run the presenter's launch checks only on this instance's first resume.
     */
    private boolean firstResume = true;
    //当前日期
    private CnDayBean currentDate;
    /**
     * Created on the first settings click and reused after that. onBackPressed dismisses it before
     * any other back handling.
     */
    private SettingDialog settingDialog;
    /**
     * The background last in use: either the record loaded from the cache in loadMainBg or the one
     * passed to setMainBg.
     */
    private MainBgBean mainBg;

    /**
     * Registered in onCreate. onDestroy unregisters it only when it is non-null.
     */
    private TimeSetReceiver timeSetReceiver;

    @Override
    protected Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    @Override
    protected Class<MainView> getViewClass() {
        return MainView.class;
    }

    @Override
    public void showTip() {
        showToast(R.string.press_again_to_exit);
    }

    /**
     * 检查是否跳转通知权限提醒弹窗
     */
    @Override
    public void checkNotificationPermission() {
        // The dialog is shown and the view event is tracked only when notifications are off for
        // the app; otherwise nothing happens.
        if (!PushNotifier.isNotificationEnabled(MainActivity.this)) {
            NotificationPermissionDialog dialog = new NotificationPermissionDialog(this);
            dialog.showIfAlive(MainActivity.this);
            EventTracker.trackView(MainActivity.this, -104L, 2);
        }
    }

    /**
     * With no location, the calendar, hour and festival views are still refreshed and the widgets
     * updated. Weather is not requested here.
     */
    @Override
    public void onLocationFailed() {
        mCalendarView.refreshAll();
        mCalendarHourYjView.refresh();
        mCalendarFestivalView.loadFestivals();
        refreshWidgets();
    }

    /**
     * Closes the refresh header. After a pull, the layout stays in its refreshing state until this
     * is called.
     */
    @Override
    public void finishRefresh() {
        mCalendarRefreshLayout.finishRefresh();
    }

    /**
     * A pull reloads the festivals and calls the presenter's weather request. Only finishRefresh
     * closes the header afterwards.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCalendarFestivalView.loadFestivals();
        mPresenter.requestWeather();
    }

    /**
     * TimeSetReceiver also runs this when the system clock changes. resetToToday comes first so
     * the views are redrawn around the new date.
     */
    @Override
    public void refreshCalendar() {
        mCalendarView.resetToToday();
        mCalendarView.refreshAll();
        mCalendarHourYjView.refresh();
    }

    //滑动停止检测曝光
    @Override
    public void onScrollStopped() {
        scheduleScrollReport(false);
    }

    //滑动切换背景
    @Override
    public void onScrolled(int y) {
        // Scrolling 0–800 px maps linearly to alpha 0→1 and scale 1.0→1.2; e.g. y = 400 gives
        // alpha 0.5 and scale 1.1. Past 800 only alpha is pinned; scale keeps the value from the
        // last in-range call.
        if (y < 800) {
            mCalendarCoverImg.setAlpha((y * 1.0f) / 800);
            mCalendarCoverTopImg.setAlpha((y * 1.0f) / 800);

            // Cover and background get the same scale factor, so the blurred cover stays over the
            // same part of the picture.
            mCalendarCoverImg.setScaleY((y * 0.2f) / 800 + 1);
            mCalendarCoverImg.setScaleX((y * 0.2f) / 800 + 1);

            mCalendarBgImg.setScaleY((y * 0.2f) / 800 + 1);
            mCalendarBgImg.setScaleX((y * 0.2f) / 800 + 1);

        } else {
            mCalendarCoverImg.setAlpha(1f);
            mCalendarCoverTopImg.setAlpha(1f);
        }
    }

    /**
     * After a login, both the background and the weather are requested again.
     */
    @Override
    public void onLoginEvent(@NonNull LoginEvent loginEvent) {
        //重新加载数据
        mPresenter.requestMainBg();
        mPresenter.requestWeather();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 273 counts only with RESULT_OK. Request 256 refreshes the widgets whatever the
        // result code.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            mPresenter.loadNewWeather();
        } else if (requestCode == 256) {
            refreshWidgets();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open settings dialog, and only otherwise reaches the presenter.
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
            mPresenter.handleOnBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before initViews and initCalendar, because both use bound views at once.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        RxBus.get().register(this);
        AppContextHolder.getInstance().setCachedFlag(true);

        registerTimeReceiver();

        initViews();
        initCalendar();
    }

    /**
     * initFadeAnimation runs here, so fadeAnimation exists before applyMainBg starts it. Refresh
     * works by pull only; load-more is turned off.
     */
    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main_status_bar), false);
        StatusBarUtils.setTransparentStatusBar(this);
        adjustLayoutForStatusBar();
        initFadeAnimation();
        mCalendarRefreshLayout.setEnableRefresh(true);
        mCalendarRefreshLayout.setEnableLoadMore(false);
        mCalendarRefreshLayout.setOnRefreshListener(this);
        mCalendarScrollView.setOnScrollListener(this);
        loadMainBg();
    }

    //状态栏下留出顶部间距，并按屏幕高度设置观察区高度
    private void adjustLayoutForStatusBar() {
        // The status-bar height is added only on KitKat or later. Example: a 60 px bar and a
        // main_top_margin of 100 px give a 160 px top margin. The observe view's height is then
        // the screen height minus 160 minus main_bottom_margin, so it fills the space between the
        // two margins.
        int statusBarHeight;
        if (StatusBarUtils.isKitKatOrLater()) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            mCalendarTopLayout.setPadding(0, statusBarHeight, 0, 0);
        } else {
            statusBarHeight = 0;
        }
        // These casts require the refresh layout to sit in a FrameLayout and the observe view in a
        // LinearLayout. Any other parent type throws ClassCastException.
        FrameLayout.LayoutParams refreshParams = (FrameLayout.LayoutParams) mCalendarRefreshLayout.getLayoutParams();
        // Sets the margin and keeps the same value in topMargin for the height sum below.
        int topMargin = refreshParams.topMargin = getResources().getDimensionPixelSize(R.dimen.main_top_margin) + statusBarHeight;
        mCalendarRefreshLayout.setLayoutParams(refreshParams);
        LinearLayout.LayoutParams observeParams = (LinearLayout.LayoutParams) mCalendarObserveLayout.getLayoutParams();
        observeParams.height = AppCollector.getInstance().getScreenHeight() - topMargin - getResources().getDimensionPixelSize(R.dimen.main_bottom_margin);
        mCalendarObserveLayout.setLayoutParams(observeParams);
    }

    //加载缓存的背景
    private void loadMainBg() {
        // The drawable in AppContextHolder, which applyMainBg stores, is shown only when a saved
        // background record also exists, and only then does the base image get it too. Otherwise
        // the bundled default_main_bg is used. The blur runs in every case, so the cover matches
        // whatever is shown.
        if (AppContextHolder.getInstance().getAppIcon() != null) {
            mainBg = MainBgRepository.loadLastBg();
            if (mainBg != null) {
                mCalendarBgImg.setImageDrawable(AppContextHolder.getInstance().getAppIcon());
                mCalendarBaseBgImg.setImageDrawable(AppContextHolder.getInstance().getAppIcon());
            } else {
                mCalendarBgImg.setImageResource(R.drawable.default_main_bg);
            }
        } else {
            mCalendarBgImg.setImageResource(R.drawable.default_main_bg);
        }
        blurCoverImage();
    }

    //设置背景
    private boolean handleChangeBgIntent(Intent intent) {
        // Returns true after telling the presenter to load a new background. onNewIntent then
        // skips the city reload and protocol handling for that intent.
        if (intent != null) {
            if (intent.getBooleanExtra("isChangeBg", false)) {
                mPresenter.loadNewMainBg();
                return true;
            }
        }
        return false;
    }

    private void handleProtocolIntent(Intent intent) {
        // A null argument means the activity's current intent; initCalendar passes null.
        if (intent == null) {
            intent = getIntent();
        }
        // The protocol extra takes priority. Only when it is empty is the intent's data URI
        // URL-decoded and used instead.
        String protocol = intent.getStringExtra("protocol");
        boolean fromPush = intent.getBooleanExtra("push", false);
        //检查uri中的参数
        if (StringUtils.isNull(protocol) && intent.getData() != null) {
            protocol = URLDecoder.decode(intent.getData().toString());
        }
        Logger.d("Main receiver protocol is [" + protocol + "]，from push is [" + fromPush + "]");
        if (!StringUtils.isNull(protocol)) {
            showProtocol(protocol);
        }

        //推送反馈
        if (fromPush) {
            // The flag is cleared on the intent object itself, so a later pass over the same
            // intent through getIntent() does not report the push again.
            intent.putExtra("push", false);
            String taskId = intent.getStringExtra("taskId");
            String msgId = intent.getStringExtra("msgId");
            String category = intent.getStringExtra("pushType");
            // Feedback is sent only when both the task id and the message id are present.
            if (!StringUtils.isNull(taskId) && !StringUtils.isNull(msgId)) {
                PushManager.getInstance().sendFeedbackMessage(AppContextHolder.appContext, taskId, msgId, 90004);
            }
            // The category picks the event: channel_weather and the widget values 1 and 2 each
            // have their own click event. Any other non-empty category counts as a push click, and
            // an empty or null category records nothing.
            if (StringUtils.equals(category, "channel_weather")) {
                EventTracker.trackClick(MainActivity.this, -1L, 3);
            } else if (StringUtils.equals(category, "1")
                    || StringUtils.equals(category, "2")) {
                EventTracker.trackClick(MainActivity.this, -1L, 4, EventTracker.buildArgsJson("widgets", category));
            } else if (!StringUtils.isNull(category)) {
                EventTracker.trackPushClick(this, -2L, 3, EventTracker.buildArgsJson("category", category));
            }
        }
    }

    private void initCalendar() {
        //日历
        mCalendarView.setChangeListener(this);
        // The change listener is set on the line above, so any day change from this reset can
        // reach onDayChanged.
        mCalendarView.resetToToday();
        mCalendarFestivalView.loadFestivals();
        mPresenter.initMain();
        bindCityCallback();
        //协议处理逻辑
        handleProtocolIntent(null);
        //更新桌面组件
        refreshWidgetsOnStart();
    }

    //延迟上报曝光
    private void scheduleScrollReport(boolean delayed) {
        // Checks the exposure of the scroll view's content against the range 0 to screen height.
        // It waits 1000 ms when delayed is true, as on resume, and runs at once when a scroll
        // stops.
        runDelayed(() -> ExposureChecker.checkExposure(mCalendarScrollView, 0, AppCollector.getInstance().getScreenHeight()), delayed ? 1000 : 0);
    }

    //模糊封面图片
    private void blurCoverImage() {
        // Posted so it runs after the current UI work, once mCalendarBgImg holds its drawable.
        // BlurKit blurs that view with radius 20 at scale 0.2. A failure is only logged, and the
        // cover keeps its previous bitmap.
        mCalendarBgImg.post(() -> {
            try {
                mCalendarCoverImg.setImageBitmap(BlurKit.getInstance().fastBlur(mCalendarBgImg, 20, 0.2f));
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        });
    }

    /**
     * Fades the background from 0.1 to full alpha over 600 ms. It is built in initViews and is
     * null before that.
     */
    private AlphaAnimation fadeAnimation;
    /**
     * Created along with the activity, before onCreate, and attached to fadeAnimation in
     * initFadeAnimation.
     */
    private Animation.AnimationListener animationListener = new CalendarBgAnimationListener(this);

    private void initFadeAnimation() {
        fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeAnimation.setAnimationListener(animationListener);
        fadeAnimation.setDuration(600);
    }

    private void registerTimeReceiver() {
        // Only ACTION_TIME_CHANGED is listened for.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        timeSetReceiver = new TimeSetReceiver();
        registerReceiver(timeSetReceiver, filter);
    }

    /**
     * Clears CalendarDataManager's cache and releases the bus and receiver registrations made in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalendarDataManager.getInstance().clearCache();
        RxBus.get().unregister(this);
        if (timeSetReceiver != null) unregisterReceiver(timeSetReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent() calls, including those in handleProtocolIntent, see the new
        // intent.
        setIntent(intent);
        // A background-change intent is handled on its own. Any other intent restarts location and
        // runs the protocol and push handling.
        if (!handleChangeBgIntent(intent)) {
            reloadCity();
            handleProtocolIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            mPresenter.checkAppLaunchActions();
        }
        // Every resume records a page start and schedules a delayed exposure check.
        EventTracker.trackPageStart(MainActivity.this, -1L, 2);
        scheduleScrollReport(true);
    }

    @OnClick({R.id.calendar_setting_img, R.id.calendar_share_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_setting_img:
                // The dialog is created once and reused on later clicks.
                if (settingDialog == null) {
                    settingDialog = new SettingDialog(this);
                }
                settingDialog.showIfAlive(MainActivity.this);
                EventTracker.trackClick(MainActivity.this, -105L, 2);
                EventTracker.trackView(MainActivity.this, -105L, 2);
                break;
            case R.id.calendar_share_img:
                // Passes the selected day through TempObjectStore under the key share. currentDate
                // is null until the first onDayChanged.
                MainShareActivity.start(this, TempObjectStore.put(currentDate, "share"));
                break;
            default:
                break;
        }
    }

    //天气回调
    @Override
    public void setWeather(WeathersBean bean) {
        // Both weather views get the same bean, and then the widgets are refreshed after
        // refreshWidgets' 500 ms delay.
        mCalendarWeatherTrendView.setWeather(bean);
        mCalendarWeatherView.setWeather(bean);
        //更新桌面组件
        refreshWidgets();
    }


    /***** 日历回调开始 *****/

    @Override
    public void onDayChanged(CnDayBean currentDate) {
        // Every selected day is stored for sharing and handed to the hour view.
        this.currentDate = currentDate;
        mCalendarHourYjView.setCurrentYiJiDate(this.currentDate);
        mCalendarAlmanacView.setCurrentDate(currentDate);
        mCalendarObserveLayout.setCurrentDate(currentDate);
    }

    /***** 日历回调结束 *****/

    //初始化主页背景
    @Override
    public void setMainBg(MainBgBean bg) {
        //存储变量
        mainBg = bg;
        //设置标题
        mCalendarObserveLayout.setCalendarTitleTxt(bg.subtitle);
        //请求图片
        ImageLoaderProvider.getInstance().loadDrawable(this, bg.url, LoadOptions.defaults(), new MainBgDrawableTarget(this, bg));
    }

    //设置图片，显示和缓存
    void applyMainBg(MainBgBean bg, Drawable fitXyDrawable) {
        // A null drawable keeps the current image on screen, but null is still passed to
        // setAppIcon. The record is saved only after display, fade and blur. Any exception is
        // logged and skips both the save and the page-view event.
        try {
            if (fitXyDrawable != null) {
                mCalendarBgImg.setImageDrawable(fitXyDrawable);
            }
            AppContextHolder.getInstance().setAppIcon(fitXyDrawable);
            mCalendarBgImg.startAnimation(fadeAnimation);
            blurCoverImage();

            //缓存
            MainBgRepository.saveLastBg(bg);
            EventTracker.trackPageView(this, bg.pic_id, 2);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void bindCityCallback() {
        // Each call starts a new location request with a fresh MainLocationListener for this
        // activity.
        LocationHelper.getInstance().startLocation(this, new MainLocationListener(this));
    }

    private void reloadCity() {
        // Used by onNewIntent and does the same as bindCityCallback.
        bindCityCallback();
    }

    //刷新桌面组件
    private void refreshWidgets() {
        // Waits 500 ms, then refreshes the channel and broadcasts the widget-refresh action. Each
        // caller schedules its own run: setWeather, onLocationFailed, onActivityResult and
        // refreshWidgetsOnStart.
        runDelayed(() -> {
            ChannelHelper.refreshChannel(MainActivity.this);
            WidgetIntents.sendRefreshBroadcast(MainActivity.this, "cn.lannenia.calendar.WIDGET.REFRESH");
        }, 500);
    }

    //监听系统时间修改
    private class TimeSetReceiver extends BroadcastReceiver {

        /**
         * An inner class, so it can call refreshCalendar on this activity. A null context, intent
         * or action is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) return;
            String action = intent.getAction();

            if (StringUtils.isNull(action)) return;

            if (StringUtils.equals(action, Intent.ACTION_TIME_CHANGED)) {
                MainActivity.this.refreshCalendar();
            }
        }
    }

    private void refreshWidgetsOnStart() {
        // Called once, from initCalendar, and does the same as refreshWidgets.
        refreshWidgets();
    }

}
