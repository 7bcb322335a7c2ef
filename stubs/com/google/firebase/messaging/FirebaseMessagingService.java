// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (Google's push service is
// not reachable). deliver() plays the push service: it creates the app's service declared for
// com.google.firebase.MESSAGING_EVENT in the manifest and hands it the message on the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Stand-in only: pushes a data message to the app. */
    public static void deliver(Context context, Map<String, String> data) {
        deliver(context, data, null, null);
    }

    /** Stand-in only: pushes a message with a notification (title, body; both null: none) and data to the app. */
    public static void deliver(Context context, Map<String, String> data, String title, String body) {
        final Context app = context.getApplicationContext();
        final RemoteMessage message = new RemoteMessage(new HashMap<>(data),
                title == null && body == null ? null : new RemoteMessage.Notification(title, body));
        Intent event = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("no service for " + MESSAGING_EVENT + " in the manifest");
        }
        final String serviceClass = services.get(0).serviceInfo.name;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FirebaseMessagingService service;
                try {
                    service = (FirebaseMessagingService) app.getClassLoader().loadClass(serviceClass)
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                service.attachBaseContext(app);
                service.onCreate();
                service.onMessageReceived(message);
                service.onDestroy();
            }
        });
    }
}
