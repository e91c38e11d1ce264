/*
 * Carries a push message's ids and parsed bean across an asynchronous bitmap load, then posts the
 * notification once the loader reports back. Both callbacks end in
 * PushMessageHelper.showPushNotification: a usable bitmap becomes the large icon, otherwise the
 * notification goes out without one.
 */
package cn.lannenia.calendar.push;

import android.content.Context;
import android.graphics.Bitmap;

import cn.ralvitor.image.ImageLoader;
import cn.lannenia.calendar.module.main.model.bean.PushBean;

final class PushImageCallback implements ImageLoader.Callback<Bitmap> {
    final Context context;
    final String messageId;
    final String taskId;
    final PushBean pushBean;

    PushImageCallback(Context context,
                      String messageId,
                      String taskId,
                      PushBean pushBean) {
        this.context = context;
        this.messageId = messageId;
        this.taskId = taskId;
        this.pushBean = pushBean;
    }

    @Override
    public void onCleared() {
        PushMessageHelper.showPushNotification(context, messageId, taskId, pushBean, null);
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        // A null or recycled bitmap cannot be drawn, so it is treated like a failed load.
        if (bitmap == null || bitmap.isRecycled()) {
            PushMessageHelper.showPushNotification(context, messageId, taskId, pushBean, null);
        } else {
            PushMessageHelper.showPushNotification(context, messageId, taskId, pushBean, bitmap);
        }
    }

}
