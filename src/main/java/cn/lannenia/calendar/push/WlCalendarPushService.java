/*
 * Push SDK service subclass that forwards start commands unchanged. On destroy it drops every
 * pending callback and message on a shared Handler.
 */
package cn.lannenia.calendar.push;

import android.content.Intent;
import android.os.Handler;

import com.igexin.sdk.PushService;

public class WlCalendarPushService extends PushService {

    /**
     * Created at class load and bound to the Looper of the loading thread. It is static, so it
     * outlives individual service instances.
     */
    private static Handler sHandler = new Handler();

    private Runnable placeholderTask = new NoopRunnable();

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    protected static class NoopRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
