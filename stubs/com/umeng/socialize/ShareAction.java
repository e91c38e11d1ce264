// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: share() hands
// WEIXIN and WEIXIN_CIRCLE to the WeChat open SDK as a web page (the UMWeb's link, title,
// description and its UMImage as thumbnail, an http(s) one read first off the main thread) with
// the WeChat app id PlatformConfig was given; other platforms are only logged.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        // Ignores the images, while Umeng's ShareAction attaches them to the share.
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        // Sina shares, and shares with no web page, are only logged in this stub, while Umeng's
        // SDK sends them to the platform.
        if (platform == SHARE_MEDIA.SINA || web == null) {
            Log.i("ShareAction", "share to " + platform + ": " + (web != null ? web.getUrl() : text));
            return;
        }
        UMImage image = web.getThumbImage();
        if (image != null && image.isRemote()) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                image.fetch();
                main.post(this::sendToWeChat);
            }).start();
        } else {
            sendToWeChat();
        }
    }

    private void sendToWeChat() {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(web.getUrl()));
        message.title = web.getTitle();
        message.description = web.getDescription();
        Bitmap thumb = web.getThumbImage() == null ? null : web.getThumbImage().asBitmap();
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 150,
                    Math.max(1, 150 * thumb.getHeight() / thumb.getWidth()), true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinId, true).sendReq(req);
    }
}
