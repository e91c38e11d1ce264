/*
 * Bottom-anchored share sheet that sends a page link to WeChat Moments or a WeChat chat, or copies
 * it to the clipboard. Callers pass the content through setShareInfo. Until that is set, share and
 * copy do nothing, but the click is still tracked and the dialog still closes. Clicks arrive
 * through the binding's listeners in onViewClicked, which checks for WeChat on the two share
 * targets, runs the action, records an event and then dismisses. Window width and gravity are
 * applied in onAttachedToWindow.
 */
package cn.lannenia.calendar.module.calendar.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.common.helper.ShareHelper;
import cn.lannenia.calendar.module.main.model.bean.ShareInfoBean;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.toast.ToastHelper;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

public class FesShareDialog extends BaseDialog {

    private ShareInfoBean shareInfo;

    public FesShareDialog(@NonNull Context context) {
        super(context);
        // The layout must be set before ButterKnife.bind, so that the three clickable ids exist
        // when the listeners are attached.
        setContentView(R.layout.dialog_fes_share);
        ButterKnife.bind(this);

        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.FesShareDialogAnim);
        }
    }

    private void copyLink() {
        // With no share info set yet, nothing is copied and no toast appears.
        if (shareInfo != null) {
            ShareHelper.copyToClipboard(mContext, shareInfo.linkUrl);
            ToastHelper.getInstance().showToast(mContext, R.string.fes_link_copied);
        }
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final Window window = getWindow();
        if (null != window) {
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width comes from the default display, so the sheet spans the full screen width
            // and sits on the bottom edge.
            lp.width = d.getWidth();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @OnClick({R.id.tv_share_to_circle, R.id.tv_share_to_weixin, R.id.tv_copy_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share_to_circle:
                // Without WeChat installed, a toast shows and the method returns early. No event
                // is tracked and the dialog stays open.
                if (!ShareHelper.isWeChatInstalled(mContext)) {
                    ToastHelper.getInstance().showToast(mContext, R.string.wechat_not_installed);
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                // The event arguments name the target with a short code: pyq, wx or copy.
                EventTracker.trackShare(mContext, -1031L, 2,
                        EventTracker.buildArgsJson("share_to", "pyq"));
                break;
            case R.id.tv_share_to_weixin:
                if (!ShareHelper.isWeChatInstalled(mContext)) {
                    ToastHelper.getInstance().showToast(mContext, R.string.wechat_not_installed);
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                EventTracker.trackShare(mContext, -1031L, 2,
                        EventTracker.buildArgsJson("share_to", "wx"));
                break;
            case R.id.tv_copy_link:
                copyLink();
                EventTracker.trackShare(mContext, -1031L, 2,
                        EventTracker.buildArgsJson("share_to", "copy"));
                break;
        }
        // Reached after every handled id, including a copy with no share info.
        dismiss();
    }

    /**
     * 分享
     */
    private void share(SHARE_MEDIA mediaType) {
        if (shareInfo == null) {
            return;
        }

        // ContextUtil is given the dialog's context only when it has none, before any share
        // objects are built.
        if (ContextUtil.getContext() == null) {
            ContextUtil.setContext(mContext);
        }

        UMImage image;
        // A null or empty image URL falls back to the bundled ic_share_thumb resource.
        if (TextUtils.isEmpty(shareInfo.imgUrl)) {
            image = new UMImage(getContext(), R.mipmap.ic_share_thumb);
        } else {
            image = new UMImage(getContext(), shareInfo.imgUrl);
        }

        UMWeb web = new UMWeb(shareInfo.linkUrl);
        web.setTitle(shareInfo.title);
        web.setThumb(image);
        web.setDescription(shareInfo.subTitle);
        // mContext is cast to Activity, so the dialog must be built with an Activity context or
        // this throws ClassCastException.
        ShareAction shareAction = new ShareAction(((Activity) mContext)).setPlatform(mediaType);
        if (mediaType == SHARE_MEDIA.SINA) {
            // 微博以图片加文字分享
            shareAction.withMedias(image).withText(shareInfo.subTitle + shareInfo.linkUrl);
        } else {
            // Other platforms get a web card carrying the link, title, thumbnail and subtitle.
            shareAction.withMedia(web);
        }
        shareAction.share();
    }
}
