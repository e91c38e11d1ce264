/*
 * Modal privacy consent dialog. The constructor sets up a transparent, dimmed, untitled window,
 * inflates the layout, binds views through ButterKnife and builds the body text with two tappable
 * spans. Once the dialog is attached, its width is scaled to the display. Either button reports to
 * the optional PrivacyListener and then dismisses the dialog.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.utils.SpanTextBuilder;

public class UserPrivacyDialog extends BaseDialog {

    @BindView(R.id.tv_privacy_title)
    TextView mPrivacyTitleTxt;
    @BindView(R.id.tv_privacy_content)
    TextView mPrivacyContentTxt;
    /**
     * Kept so strings, colors and the typeface can be read after the constructor's super call.
     */
    Context mContext;

    /**
     * Optional; when it is null the buttons still dismiss the dialog but report nothing.
     */
    private PrivacyListener listener;

    public interface PrivacyListener {
        void onAgreeClicked();
        void onDenyClicked();
    }

    public UserPrivacyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // initWindow has to run before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        initWindow();
        setContentView(R.layout.dialog_user_privacy_layout);
        // Binding must follow setContentView so the views exist; the bound TextView fields stay
        // null until this call, and the typeface line below depends on it.
        ButterKnife.bind(this);
        // With cancel disabled, back presses and outside taps leave the dialog open, so the user
        // closes it with the agree and deny buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mPrivacyTitleTxt.setTypeface(FontHelper.getTypeface(mContext));
        //setup
        setupContent();
    }

    private void setupContent() {
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
        // Segments are appended in reading order: front text, user permission link, middle text,
        // policy link, then tail text.
        spanTextBuilder.append(mContext.getText(R.string.privacy_content_front));
        spanTextBuilder.setForegroundColor(mContext.getResources().getColor(R.color.black_34));
        spanTextBuilder.append(mContext.getText(R.string.user_permission));
        spanTextBuilder.setClickSpan(new UserPrivacyAgreementSpan(this));
        spanTextBuilder.append(mContext.getText(R.string.privacy_content_middle));
        spanTextBuilder.setClickSpan(new UserPrivacyPolicySpan(this));
        spanTextBuilder.append(mContext.getText(R.string.privacy_content_tail));
        spanTextBuilder.setForegroundColor(mContext.getResources().getColor(R.color.black_34));
        mPrivacyContentTxt.setText(spanTextBuilder.create());
        // Without LinkMovementMethod the TextView does not pass taps to its click spans, so both
        // links would do nothing.
        mPrivacyContentTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void initWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void showIfAlive(Activity activity) {
        // Showing a dialog for an activity that is finishing or destroyed can fail with a bad
        // window token, so in that case the call does nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            super.show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window win = getWindow();
        if (win != null) {
            Display d = win.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = win.getAttributes();
            // For example, a 1080 px wide display gives 1080 * 0.83 = 896.4, which the cast
            // truncates to 896 px.
            lp.width = (int) (d.getWidth() * 0.83f); // 宽度设置为屏幕的0.83
            win.setAttributes(lp);
        }
    }

    @OnClick({R.id.btn_agree, R.id.btn_deny})
    public void onViewClicked(View v) {
        // One method serves both buttons, so the view id picks which listener callback runs.
        switch (v.getId()) {
            case R.id.btn_agree:
               if (listener != null) {
                   listener.onAgreeClicked();
               }
                break;
            case R.id.btn_deny:
                if (listener != null) {
                    listener.onDenyClicked();
                }
                break;
            default:
                break;
        }
        // Runs after every branch, so the dialog closes whether or not a listener was set.
        dismiss();
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }
}
