/*
 * Builds broadcast intents limited to this app's package, either sending one at once or returning
 * it for a PendingIntent; only sendRefreshBroadcast tolerates a null context.
 */
package cn.lannenia.calendar.widget;

import android.content.Context;
import android.content.Intent;

public class WidgetIntents {

    public static void sendRefreshBroadcast(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static Intent createRefreshIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
