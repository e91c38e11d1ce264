/*
 * Shows a settings panel pinned to the top of the screen, with entries for changing the
 * background, feedback and about. Each entry opens its screen, records a click event and closes
 * the panel. The constructor sets the layout, binds the views, and applies the title font and the
 * window animation; onAttachedToWindow widens the window to the full display width.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.module.setting.ui.AboutUsActivity;
import cn.lannenia.calendar.module.setting.ui.ChangeBgActivity;
import cn.lannenia.calendar.module.setting.ui.FeedbackActivity;
import cn.lannenia.calendar.statistics.EventTracker;

public class SettingDialog extends BaseDialog {
    @BindView(R.id.setting_title_txt)
    TextView mSettingTitleTxt;
    @BindView(R.id.setting_top_layout)
    RelativeLayout mSettingTopLayout;
    @BindView(R.id.setting_bg_txt)
    TextView mSettingBgTxt;
    @BindView(R.id.setting_feedback_txt)
    TextView mSettingFeedbackTxt;
    @BindView(R.id.setting_about_txt)
    TextView mSettingAboutTxt;

    public SettingDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_setting);
        ButterKnife.bind(this);
        // This uses the title field, so it has to follow ButterKnife.bind.
        mSettingTitleTxt.setTypeface(FontHelper.getTypeface(context));
        Window window = getWindow();
        if (window != null) {
            // The animation style is applied only when a window exists.
            window.setWindowAnimations(R.style.DialogAlmanacAnimation);
        }
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        if (window != null) {
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            // Full display width with TOP gravity makes the panel span the top edge; the params
            // only take effect once written back with setAttributes.
            p.width = d.getWidth();
            p.gravity = Gravity.TOP;
            window.setAttributes(p);
        }
    }

    @OnClick({R.id.setting_bg_txt, R.id.setting_feedback_txt, R.id.setting_about_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_bg_txt:
                // The background screen is started with a plain Intent, while the other two
                // entries use each activity's own start helper.
                mContext.startActivity(new Intent(mContext, ChangeBgActivity.class));
                EventTracker.trackClick(mContext, -1051L, 2);
                break;
            case R.id.setting_feedback_txt:
                FeedbackActivity.start(mContext);
                EventTracker.trackClick(mContext, -1056L, 2);
                break;
            case R.id.setting_about_txt:
                AboutUsActivity.start(mContext);
                EventTracker.trackClick(mContext, -1057L, 2);
                break;
        }
        // Reached for every bound entry, so the panel closes after navigating.
        dismiss();
    }
}
