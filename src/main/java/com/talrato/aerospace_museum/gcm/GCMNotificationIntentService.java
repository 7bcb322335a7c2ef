/*
 * Turns incoming GCM intents into user-visible notifications. onHandleIntent runs on the
 * IntentService worker thread and sorts each intent by GCM message type. For data messages it
 * unwraps a JSON payload into the shared title and business_id fields, then calls
 * sendNotification. sendNotification reads those fields, stores the notice in PrefManager, picks a
 * target activity and posts the notification. Handling ends by releasing the wake lock that
 * GcmBroadcastReceiver took when it started this service.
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
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.BusinessInfoOnlineActivity;
import com.talrato.aerospace_museum.activities.DashBoardActivity;
import com.talrato.aerospace_museum.models.items.NotificationResponse;
import com.talrato.aerospace_museum.tools.PrefManager;

import org.json.JSONObject;

public class GCMNotificationIntentService extends IntentService {

    public static final String TAG = "GCMNotificationIntentService";
    PrefManager prefManager;
    /**
     * Shared with sendNotification, which reads it to choose the target activity; it keeps the
     * last parsed value across intents handled by the same instance, and stays empty if a
     * send-error or deleted intent comes first.
     */
    String business_id = "";
    String title = "";
    NotificationResponse notificationResponse;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    Intent resultIntent;
    /**
     * Static, so it counts across instances for the life of the process and restarts at 1 when the
     * process does; it serves as both notification id and PendingIntent request code.
     */
    public static int NOTIFICATION_ID = 1;


    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
prefManager = new PrefManager(this);

        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                try {
                    // The payload is wrapped twice: the extra custom holds a JSON object whose a
                    // member is itself JSON carrying business_id, title and Notice. A missing key
                    // or bad JSON throws, lands in the catch below, and no notification is shown.
                    String jsondata = extras.get("custom").toString();
                    JSONObject jsonObject = new JSONObject(jsondata);
                    String mydata = jsonObject.getString("a");
                    JSONObject jsonObject2 = new JSONObject(mydata);
                    business_id = jsonObject2.getString("business_id");
                    title = jsonObject2.getString("title");
                    String m_message = jsonObject2.getString("Notice");

                    // Requires a non-empty title and a non-empty message that is not the literal
                    // text null; otherwise the message is dropped without any notice.
                    if(title != null && !title.equals("") && m_message !=null && !m_message.equals("") && !m_message.equals("null")) {
                        sendNotification(m_message);
                    }
                } catch (Exception e) {
                    Log.e("", "onHandleIntent: ", e);
                }
            }
        }

        // Runs after every branch, including a caught parse failure, so the wake lock taken by
        // startWakefulService is released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }



    private void sendNotification(final String m_message) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Saves the latest notice under fixed keys before the notification is built, so the values
        // are still there after it is dismissed.
        prefManager.setString("push_notification","yes");
        prefManager.setString("pushnoti_title",title);
        prefManager.setString("pushnoti_desc",m_message);



        // A non-empty business_id sends the tap to BusinessInfoOnlineActivity and saves the id
        // plus a navigation_page value; otherwise the tap opens DashBoardActivity with the same
        // extras.
        if(business_id != null && !business_id.equals("")) {

            prefManager.setString("e_id",business_id);
            prefManager.setString("navigation_page","exhibitli");

            resultIntent = new Intent(this, BusinessInfoOnlineActivity.class);
            resultIntent.putExtra("pop_message", m_message);
            resultIntent.putExtra("title", title);
            resultIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        else {
            resultIntent = new Intent(this, DashBoardActivity.class);
            resultIntent.putExtra("pop_message", m_message);
            resultIntent.putExtra("title", title);
            resultIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from rewriting the
        // extras of earlier pending notifications, since intents that differ only in extras would
        // otherwise share one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this,NOTIFICATION_ID,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
         mBuilder.setColor(getResources().getColor(R.color.black))
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentTitle(getApplicationContext().getString(R.string.app_name) + " - " + title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(m_message))
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .addAction(R.drawable.ic_view,"View",contentIntent)
                 .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(m_message);

        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mBuilder.setContentIntent(contentIntent);
        // Posts a fresh build under the current id; auto-cancel on tap comes from setAutoCancel on
        // the builder.
        mNotificationManager.notify(NOTIFICATION_ID , mBuilder.build());
        // Moves to the next id, e.g. the first message posts id 1 and the second posts id 2, so
        // notifications stack instead of replacing each other.
        NOTIFICATION_ID = NOTIFICATION_ID + 1;
    }






}
