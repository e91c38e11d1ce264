/*
 * Shows the agreement and privacy prompt, which the user must accept or decline. It cannot be
 * cancelled, so one of its two buttons always ends it. onCreate inflates, binds and builds the
 * linked text; onAttachedToWindow then applies the rounded background and the title font. Both
 * buttons dismiss first and then call the base class's leftListener or rightListener when that
 * listener is set.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.utils.SpanTextBuilder;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.util.AppCollector;

public class ProtocolTipsDialog extends BaseDialog {
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tipsContent_txt)
    TextView mTipsContentTxt;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;

    public ProtocolTipsDialog(@NonNull Context context) {
        super(context);
    }

    private void setupContentText() {
        // The text is assembled from four segments (welcome, user agreement, privacy policy,
        // permit), with a style call after each append. The first and last segments get a theme
        // color, and the two document segments get click spans that carry this dialog.
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.append(mContext.getText(R.string.welcome_content_str));
        builder.setForegroundColor(ContextCompat.getColor(mContext, R.color.wl_theme));
        builder.append(mContext.getText(R.string.user_agreement_str));
        builder.setClickSpan(new ProtocolTipsAgreementSpan(this));
        builder.append(mContext.getText(R.string.privacy_policy_str));
        builder.setClickSpan(new ProtocolTipsPolicySpan(this));
        builder.append(mContext.getText(R.string.permit_str));
        builder.setForegroundColor(ContextCompat.getColor(mContext, R.color.wl_theme));
        mTipsContentTxt.setText(builder.create());
        // Without LinkMovementMethod, the TextView does not pass taps to the click spans.
        mTipsContentTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void applyStyle() {
        // The corner radius is 16 dp converted to pixels, so it scales with screen density.
        int radius = AppCollector.dp2px(getContext(), 16.0f);
        container.setBackground(createCornerDrawable(Color.parseColor("#ffffff"), radius));
        mTitleTxt.setTypeface(FontHelper.getTypeface(mContext));
    }

    @OnClick(R.id.denied_tv)
    public void onDeniedTvClicked() {
        dismiss();
        // The dialog is dismissed before the listener is notified; with no listener set, the
        // button only closes the dialog.
        if (leftListener != null) {
            leftListener.onClick();
        }
    }

    @OnClick(R.id.agreeEnter_btn)
    public void onAgreeEnterBtnClicked() {
        dismiss();
        if (rightListener != null) {
            rightListener.onClick();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_protocol_tips, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentLayout.addView(view);
        setContentView(contentLayout,
                new ViewGroup.LayoutParams(displayMetrics.widthPixels, (int) mMaxHeight));
        // Binding must precede setupContentText, which writes to mTipsContentTxt.
        ButterKnife.bind(this, view);
        setupContentText();
    }
}
