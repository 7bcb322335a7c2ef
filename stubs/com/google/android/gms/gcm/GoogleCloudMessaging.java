// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (GCM is gone).
// deliver() plays the GCM service: it broadcasts the message as com.google.android.c2dm.intent.RECEIVE to
// the app, whose manifest receiver handles it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public String getMessageType(Intent intent) {
        if (!RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /** Stand-in only: pushes a message (its data as String extras) to the app. */
    public static void deliver(Context context, Map<String, String> data) {
        Intent intent = new Intent(RECEIVE).setPackage(context.getPackageName()).addCategory(context.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.sendBroadcast(intent);
    }
}
