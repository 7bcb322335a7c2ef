/*
 * Handles GCM intents on a simpler path: send-error and deleted-message intents become a toast
 * plus a notification whose text is the raw extras bundle, while ordinary data messages are only
 * logged. Each notification opens DashBoardActivity with the text in the pop_message extra. Once
 * handling ends, the wake lock held since delivery is released.
 */
package com.talrato.aerospace_museum.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.DashBoardActivity;

public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;

    private static final String TAG = "GcmIntentService";


    public GcmIntentService() {
        super("GcmIntentService");
    }
    /**
     * Starts at 113 and rises by one per notification; being static it is shared by all instances
     * and resets with the process. It is the id actually posted and also the PendingIntent request
     * code.
     */
    static int mNotificationId = 113;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
            }
           else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Data messages show nothing to the user; only the receipt time and the bundle
                // contents reach the log.
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                Log.i(TAG, "Received: " + extras.toString());
            }
        }

        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Called from the worker thread; the toast is handed to the main thread first, then the
     * notification is built and posted.
     */
    private void sendNotification(String msg) {
        showToast(msg);

        Intent i = new Intent(this,DashBoardActivity.class);
        i.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("pop_message", msg);

        // Using the per-notification id as the request code keeps each notification's pop_message
        // separate under FLAG_UPDATE_CURRENT.
        PendingIntent contentIntent = PendingIntent.getActivity(this,mNotificationId,i,PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
        Notification notification = mBuilder.setColor(getResources().getColor(R.color.black))
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentTitle(getApplicationContext().getString(R.string.app_name) + " - ")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .addAction(R.drawable.ic_notification,"View",contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(msg)
                .build();

        // This is the same object posted below, so the flag change applies to what the user sees.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mNotificationId , notification);
        mNotificationId = mNotificationId + 1;
    }

    /**
     * Toast needs a thread with a Looper, which the IntentService worker lacks, so the call is
     * posted to the main looper; msg is final so the anonymous Runnable can capture it.
     */
    public void showToast(final String msg){
        // Helper for showing a toast on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
