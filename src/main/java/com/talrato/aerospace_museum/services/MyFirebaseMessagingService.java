/*
 * Handles incoming Firebase Cloud Messaging messages. A notification payload's body is broadcast
 * locally while the app is in the foreground; a data payload's custom entry is parsed as nested
 * JSON and shown either as a plain notice or as a campaign notification. Both notice paths open
 * DashBoardActivity with the details as extras through NotificationUtils.
 */
package com.talrato.aerospace_museum.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.DashBoardActivity;
import com.talrato.aerospace_museum.tools.NotificationUtils;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The notification and data checks below are independent, so a message carrying both
        // payloads triggers both paths.
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String body = remoteMessage.getNotification().getBody();
            handleNotification(body);
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            if (remoteMessage.getData().size() > 0) {
                try {
                    Map<String, String> params = remoteMessage.getData();
                    Log.d(TAG, "onMessageReceived: " + remoteMessage.getData().toString());
                    Log.d(TAG, "onMessageReceived2: " + remoteMessage.toString());
                    // The value must be a JSON object whose string field a holds a second JSON
                    // object, hence the two parses; if that inner object has Notice, for example
                    // {"Notice":"Hi"}, the text Hi is shown as a plain notice.
                    String json = params.get("custom");
                    if (json != null && !json.isEmpty()) {
                        JSONObject jObject = new JSONObject(json);
                        String notification = jObject.getString("a");
                        JSONObject jobj = new JSONObject(notification);
                        if (jobj.has("Notice")) {
                            String message = jobj.getString("Notice");
                            handleDataMessage(message);
                        } else {
                            // getString throws if any of these five keys is missing, and the catch
                            // below only logs it, so a campaign lacking one field produces no
                            // notification.
                            String title = jobj.getString("name");
                            String content_type = jobj.getString("campaign_content_type");
                            String content = jobj.getString("campaign_content");
                            String description = jobj.getString("description");
                            String id = jobj.getString("campaign_id");
                            handleCampaignDataMessage(title, content_type, content, description, id);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "data", e);
                }
            }

        }

    }

    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            // Uses LocalBroadcastManager, so only receivers registered in this app for the action
            // pushNotification get the text, under the extra key message.
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        }
    }


    /**
     * The campaign name becomes the notification title and the description its text, while all
     * five values travel as extras to DashBoardActivity.
     */
    private void handleCampaignDataMessage(String name, String content_type, String content, String description, String id) {
        try {
            Intent resultIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
            resultIntent.putExtra("name", name);
            resultIntent.putExtra("content_type", content_type);
            resultIntent.putExtra("description", description);
            resultIntent.putExtra("content", content);
            resultIntent.putExtra("id", id);
            // CLEAR_TOP reuses a DashBoardActivity already in the task, closing any activities
            // above it.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            showNotificationMessage(getApplicationContext(), name, description, resultIntent);

        } catch (Exception e) {
        }
    }

    private void handleDataMessage(String message) {
        try {
            // A notice uses the app name as its title and passes the notice text to
            // DashBoardActivity under pop_message.
            String title = getApplicationContext().getString(R.string.app_name);
            Intent resultIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
            resultIntent.putExtra("pop_message", message);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            showNotificationMessage(getApplicationContext(), title, message, resultIntent);
        } catch (Exception e) {
        }
    }


    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        // A new NotificationUtils is created for each message and stored in the field, replacing
        // the previous one.
        notificationUtils = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(title, message, intent);
    }
}
