// Stand-in for the Getui push SDK's PushService (com.igexin.sdk), which no registry serves: a
// plain service that does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps no push connection, unlike the Getui service.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
