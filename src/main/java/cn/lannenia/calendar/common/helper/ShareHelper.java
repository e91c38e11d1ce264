/*
 * Static sharing helpers: detect WeChat through the package manager, share an image file to WeChat
 * through WeChatShareBuilder, and copy text to the clipboard. The share call checks the installed
 * app and the file first, and shows a toast for each missing precondition instead of sharing.
 */
package cn.lannenia.calendar.common.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.util.ImageUtils;
import cn.lannenia.calendar.share.WeChatShareBuilder;
import cn.lannenia.calendar.toast.ToastHelper;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.File;

public class ShareHelper {
	public static boolean isWeChatInstalled(Context context) {
		return isAppInstalled(context, "com.tencent.mm");
	}

	/**
	 * shareType is passed through to the builder unchanged; any exception is printed and
	 * swallowed, so the caller gets no failure signal.
	 */
	public static void shareImageToWeChat(Activity activity, File file,
			String description, int shareType) {
		try {
			if (!isAppInstalled(activity, "com.tencent.mm")) {
				ToastHelper.getInstance().showToast(activity, R.string.msg_share_wechat_not_installed);
				return;
			}
			if (!file.exists()) {
				ToastHelper.getInstance().showToast(activity, R.string.msg_share_image_not_exist);
				return;
			}
			WXImageObject imageObject = new WXImageObject();
			imageObject.setImagePath(file.getAbsolutePath());
			WeChatShareBuilder builder = new WeChatShareBuilder(activity);
			builder.setDescription(description);
			builder.setShareType(shareType);
			builder.setMediaObject(imageObject);
			// The thumbnail is decoded from the same file as the shared image.
			builder.setThumb(ImageUtils.decodeBitmap(file));
			builder.share();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when PackageManager finds the package; NameNotFoundException leaves packageInfo
	 * null, giving false.
	 */
	public static boolean isAppInstalled(Context context, String appPackage) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(appPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboardManager != null) {
			// The clip carries the label "share" and the plain text as given.
			clipboardManager.setPrimaryClip(ClipData.newPlainText("share", text));
		}
	}
}
