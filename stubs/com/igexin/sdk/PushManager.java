// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. Plain: initialize
// makes a client id and, once an intent service is registered, starts it with that id;
// deliverMessage hands the service a transparent message, as the push server would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> intentService;
    private Context context;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            // The client id is a random 32-character hex string made on the device; the Getui SDK
            // gets its id by registering with its server.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        sendClientId();
    }

    public void registerPushIntentService(Context context, Class<?> serviceClass) {
        this.intentService = serviceClass;
        sendClientId();
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        // Sends no feedback and always returns true.
        return true;
    }

    /**
     * What the push server does: a transparent message with this payload reaches the registered
     * intent service.
     */
    public void deliverMessage(String taskId, String messageId, byte[] payload) {
        if (context == null || intentService == null) {
            return;
        }
        Intent intent = new Intent(context, intentService);
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE_DATA);
        intent.putExtra(GTIntentService.EXTRA_TASK_ID, taskId);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
    }

    private void sendClientId() {
        if (context == null || intentService == null || clientId == null) {
            return;
        }
        Intent intent = new Intent(context, intentService);
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        context.startService(intent);
    }
}
