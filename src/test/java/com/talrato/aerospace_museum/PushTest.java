/*
 * Sends a push message by each delivery path and follows it to the popup it opens on the
 * dashboard. The custom helper builds the message's custom field. tapNotification finds the posted
 * notification by title, checks its text and that it opens DashBoardActivity, then builds that
 * activity from the notification's saved intent. dialogText reads a TextView from the latest
 * dialog. The first test delivers a plain notice and a URL campaign through
 * FirebaseMessagingService; in the second, a GoogleCloudMessaging delivery only starts
 * GCMNotificationIntentService, which the test runs by hand.
 */
package com.talrato.aerospace_museum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.talrato.aerospace_museum.activities.DashBoardActivity;
import com.talrato.aerospace_museum.activities.WebViewActivity;
import com.talrato.aerospace_museum.gcm.GCMNotificationIntentService;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.MuseumBackend;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    MuseumBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The push service's "custom" field: {"a": "<the message as a JSON string>"}. */
    static String custom(String... keysAndValues) {
        JsonObject a = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            a.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        JsonObject outer = new JsonObject();
        outer.addProperty("a", a.toString());
        return outer.toString();
    }

    /** The notification with this title, opened as the user taps it: the activity it starts. */
    static Activity tapNotification(String title, String text) throws Exception {
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // When no title matches, the error reports how many notifications were posted, which helps
        // tell a missing post from a wrong title.
        Notification n = all.stream()
                .filter(each -> title.equals(each.extras.getCharSequence(Notification.EXTRA_TITLE).toString()))
                .findFirst().orElseThrow(() -> new AssertionError("no notification " + title + " in " + all.size()));
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's pending intent keeps the intent it would send. Building an activity
        // from it stands in for the user tapping the notification.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DashBoardActivity.class.getName(), open.getComponent().getClassName());
        return AppHost.build(open).get();
    }

    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushedNoticeOrCampaignOpensItsPopupOnTheDashboard() throws Exception {
        FirebaseMessagingService.deliver(AppHost.app(), Collections.singletonMap("custom",
                custom("Notice", "The museum closes at 4 pm today.")));
        // Running the main looper's queued work lets the delivered message be handled and posted
        // before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A notice without its own title is posted and shown in the popup under "Aerospace
        // Museum".
        tapNotification("Aerospace Museum", "The museum closes at 4 pm today.");
        assertEquals("Aerospace Museum", dialogText(R.id.title_textview));
        assertEquals("The museum closes at 4 pm today.", dialogText(R.id.desc_textview));

        String tour = backend.baseUrl() + "pages/engine-tour";
        FirebaseMessagingService.deliver(AppHost.app(), Collections.singletonMap("custom",
                custom("name", "Engine Hall Tour", "campaign_content_type", "URL", "campaign_content", tour,
                        "description", "Free guided tour of the engine hall at 2 pm.", "campaign_id", "1")));
        shadowOf(Looper.getMainLooper()).idle();
        Activity dash = tapNotification("Engine Hall Tour", "Free guided tour of the engine hall at 2 pm.");
        assertEquals("Engine Hall Tour", dialogText(R.id.campign_name));
        assertEquals("Free guided tour of the engine hall at 2 pm.", dialogText(R.id.campaign_desc));
        assertEquals("Close", dialogText(R.id.notInterestedText));
        assertEquals(tour, dialogText(R.id.content_url));
        ShadowDialog.getLatestDialog().findViewById(R.id.content_url).performClick();
        Intent page = shadowOf(dash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(tour, page.getStringExtra("link"));
    }

    @Test
    public void aGcmNoticeGoesThroughTheReceiverAndServiceToTheDashboardPopup() throws Exception {
        GoogleCloudMessaging.deliver(AppHost.app(), Collections.singletonMap("custom",
                custom("business_id", "", "title", "Tonight", "Notice", "Space Night starts at 8 pm.")));
        shadowOf(Looper.getMainLooper()).idle();
        // On this path the receiver only starts the intent service. Nothing is posted until the
        // service has handled the intent.
        Intent service = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GCMNotificationIntentService.class, service).create().handleIntent();

        tapNotification("Aerospace Museum - Tonight", "Space Night starts at 8 pm.");
        assertEquals("Space Night starts at 8 pm.", dialogText(R.id.desc_textview));
    }
}
