/*
 * Collects a description, media object, thumbnail and share type through chained setters; share()
 * then registers the app with WeChat and sends one message. The WeChat app id is read from the
 * Activity's manifest metadata at send time, so the builder holds only what the setters gave it.
 */
package cn.lannenia.calendar.share;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.lannenia.calendar.util.AppInfo;
import cn.lannenia.calendar.util.ImageUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Builds one WeChat message and sends it. Share type 0 goes to a chat, 1 to the timeline.
 */
public class WeChatShareBuilder {
    private static final int THUMB_SIZE = 150;

    private Activity mActivity;
    private String description;
    /**
     * Defaults to 0, a chat. Only 1 picks the timeline; any other value sends to a chat.
     */
    private int shareType;
    private WXMediaMessage.IMediaObject mediaObject;
    private Bitmap thumb;

    public WeChatShareBuilder(Activity activity) {
        mActivity = activity;
    }

    public WeChatShareBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public WeChatShareBuilder setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public WeChatShareBuilder setMediaObject(WXMediaMessage.IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
        return this;
    }

    public WeChatShareBuilder setThumb(Bitmap thumb) {
        this.thumb = thumb;
        return this;
    }

    public boolean share() {
        String appId = AppInfo.getMetaData(mActivity, "WX_APP_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId, true);
        api.registerApp(appId);

        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.description = description;
        if (thumb != null) {
            // WeChat takes only a small thumbnail, so the picture is scaled down first.
            int height = Math.max(1, THUMB_SIZE * thumb.getHeight() / Math.max(1, thumb.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, height, true);
            message.thumbData = ImageUtils.bitmapToPngBytes(scaled, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag only needs to differ between sends, so the current time is appended.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Returns what the SDK reports about handing the request over, not whether the user
        // completed the share.
        return api.sendReq(req);
    }
}
