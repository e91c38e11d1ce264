/*
 * A confirm-style dialog built on BaseDialog. Callers set the title, message and one or two button
 * labels through chainable setters. Those values reach the views only when the window attaches.
 * onCreate inflates the layout into contentLayout and binds the views with ButterKnife. Each
 * button dismisses the dialog before calling its listener.
 */
package cn.lannenia.calendar.common.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import cn.lannenia.calendar.util.AppCollector;

public class NormalDialog extends BaseDialog {

    @BindView(R.id.mContainer)
    LinearLayout container;

    @BindView(R.id.normal_dialog_title_text)
    TextView mTitleText;
    @BindView(R.id.normal_dialog_content_text)
    TextView mContentText;
    @BindView(R.id.normal_dialog_button_cancel)
    TextView mCancelBtn;
    @BindView(R.id.normal_dialog_button_certain)
    TextView mCertainBtn;

    private int contentColor;

    private String mContent;
    private String certainBtnText;
    private String mCancelBtnText;
    private String mTitle;

    public NormalDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Dismisses first, then calls rightListener, the first listener given to setButtonListeners.
     */
    @OnClick(R.id.normal_dialog_button_certain)
    void onRightBtnClick() {
        dismiss();
        if (rightListener != null) {
            rightListener.onClick();
        }
    }

    /**
     * Calls leftListener, the second listener given to setButtonListeners.
     */
    @OnClick(R.id.normal_dialog_button_cancel)
    void onLeftBtnClick() {
        dismiss();
        if (leftListener != null) {
            leftListener.onClick();
        }
    }

    public NormalDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog setTitleText(String title) {
        mTitle = title;
        return this;
    }

    /**
     * The first text labels the confirm button and an optional second one labels the cancel
     * button; zero texts or more than two throw IllegalStateException.
     */
    public NormalDialog setButtonTexts(String... texts) {
        if (texts.length < 1 || texts.length > 2) {
            throw new IllegalStateException(" range of param btnTexts length is [1,2]!");
        }
        if (texts.length == 1) {
            certainBtnText = texts[0];
        } else if (texts.length == 2) {
            certainBtnText = texts[0];
            mCancelBtnText = texts[1];
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        // Setter values reach the views only here, so changes made while the dialog is showing
        // appear on the next attach.
        super.onAttachedToWindow();
        initViews();
        applyLayoutParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal, null);
        // Turns cancelation back on after BaseDialog.onCreate turned it off, so back press and
        // outside touches dismiss this dialog.
        setCancelable(true);
        contentLayout.addView(view);
        // These params are replaced by applyLayoutParams when the window attaches.
        setContentView(contentLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels,
                (int) mMaxHeight));
        ButterKnife.bind(this, view);
    }

    private void initViews() {
        float corner = AppCollector.dp2px(getContext(), 16.0F);
        // White background with 16dp rounded corners.
        container.setBackground(createCornerDrawable(Color.parseColor("#ffffff"), corner));
        mTitleText.setTypeface(FontHelper.getTypeface(mContext));

        // Only non-empty values are applied; otherwise the view keeps the text and visibility from
        // its layout.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(mTitle);
            mTitleText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mContent)) {
            mContentText.setText(mContent);
            mContentText.setVisibility(View.VISIBLE);
        }

        // 0 means no color was set, so the layout's color stays.
        if (contentColor != 0) {
            mContentText.setTextColor(contentColor);
        }

        if (!TextUtils.isEmpty(mCancelBtnText)) {
            mCancelBtn.setText(mCancelBtnText);
            mCancelBtn.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(certainBtnText)) {
            mCertainBtn.setText(certainBtnText);
            mCertainBtn.setVisibility(View.VISIBLE);
        }
    }
}
