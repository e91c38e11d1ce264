/*
 * Shows the app's static about screen: the version line and links to the privacy policy and the
 * user agreement. onCreate builds the toolbar and status bar and fills in the version. onResume
 * records a page event each time the screen comes back. The click handlers run only after binding,
 * which wires the logo and the two entry rows to them.
 */
package cn.lannenia.calendar.module.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.common.helper.DeviceInfo;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.ui.AppBaseActivity;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.module.main.ui.WebViewActivity;
import cn.lannenia.calendar.presenter.SettingPresenter;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.util.StatusBarUtils;

// 关于我们
public class AboutUsActivity extends AppBaseActivity<SettingPresenter, BaseView> implements BaseView {

    @BindView(R.id.about_version_txt)
    TextView mVersionTxt;

    /**
     * The Intent has no new-task flag, so the caller should pass an activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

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
        setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView, because every bound view is looked up in the layout
        // just set and a missing one throws.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.about_us_title, R.color.toolbar_title, FontHelper.getTypeface(this));
        setToolbarBackground(R.color.toolbar_bg);
        setNavigationIcon(R.drawable.ic_back);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary), false);
        // DeviceInfo.getVerName() fills the placeholder in the about_version string resource.
        mVersionTxt.setText(getString(R.string.about_version, DeviceInfo.getVerName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume and not in onCreate, every return to the screen, for
        // example from the web pages, records the page again.
        EventTracker.trackPageStart(this, -1057L, 2);
    }

    /**
     * Shows the version together with the channel the app was built for.
     */
    @OnClick(R.id.about_logo_img)
    public void onAppLogoClick() {
        Toast.makeText(this, getString(R.string.about_version_channel, DeviceInfo.getVerName(), DeviceInfo.getChannel()), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.about_privacy_layout)
    public void onUserPrivacyLayoutClicked() {
        // Both legal pages open in the app's WebViewActivity. The address comes from
        // AppPreferences at click time, not from a value cached when the screen was created.
        WebViewActivity.launch(this, AppPreferences.getPrivacyPolicyUrl());
    }

    @OnClick(R.id.about_protocol_layout)
    public void onUserProtocolLayoutClicked() {
        WebViewActivity.launch(this, AppPreferences.getUserAgreementUrl());
    }
}
