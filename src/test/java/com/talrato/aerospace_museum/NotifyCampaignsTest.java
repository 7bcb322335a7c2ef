/*
 * Follows a campaign notification end to end. The dashboard first stores the beacon-to-sensor map
 * it gets from the backend, and a simulated beacon is then put in range. After that, the repeating
 * alarm set for AlarmReceiver fires and starts the NotifyCampaigns service, and a scan job lets
 * the service post its notifications. The test expects two notifications, titled Cafe Discount and
 * Simulator Ride, and still only those two after further scan cycles. Beacon state is reset before
 * and after each test.
 */
package com.talrato.aerospace_museum;

import static com.talrato.aerospace_museum.ExhibitHost.UUID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talrato.aerospace_museum.activities.NotifyCampaigns;
import com.talrato.aerospace_museum.tools.AlarmReceiver;
import com.talrato.aerospace_museum.tools.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import backend.MuseumBackend;
import ble.SimulatedBeacons;

@RunWith(RobolectricTestRunner.class)
public class NotifyCampaignsTest {

    MuseumBackend backend;
    /**
     * This stays null unless the test got as far as building the service, so tearDown destroys it
     * only then.
     */
    ServiceController<NotifyCampaigns> service;

    @Before
    public void setUp() throws Exception {
        ExhibitHost.resetBeacons();
        backend = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        ExhibitHost.resetBeacons();
        backend.stop();
    }

    @Test
    public void theAlarmSetAtStartRunsTheServiceThatPostsOneNotificationPerCampaign() {
        Application app = RuntimeEnvironment.getApplication();
        PrefManager prefs = new PrefManager(app);
        // the dashboard fetches the museum's beacons (get_unique_beacons) and keeps the beacon -> sensor map
        prefs.setBoolean("isgetstartedscreen", true);
        AppHost.launch();
        // The stored key is the UUID followed by the major and minor numbers, so UUID, 2 and 202
        // give UUID + "2202", which must map to sensor 4.
        assertTrue(AppHost.runUntil(() -> prefs.getSensorIDList(UUID + "2202").trim().equals("4"), 100));

        SimulatedBeacons.install(app);
        // This puts in range the same beacon whose key was checked just above.
        SimulatedBeacons.set(UUID, 2, 202, -60);
        // the alarm that the splash scheduled for AlarmReceiver goes off; the receiver starts the service
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // filterEquals compares action, data, type, class and categories, not extras, so this
        // finds the alarm whose pending intent targets AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> a.operation != null
                        && new Intent(app, AlarmReceiver.class).filterEquals(shadowOf(a.operation).getSavedIntent()))
                .findFirst().orElseThrow();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.interval);
        // Draining the services already started means the one read after the alarm fires is the
        // service that the receiver started.
        while (shadowOf(app).getNextStartedService() != null) {
            // forget what was started before
        }
        alarms.fireAlarm(alarm);
        AppHost.runUntil(() -> false, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotifyCampaigns.class.getName(), started.getComponent().getClassName());
        // The service is built from the intent the receiver produced and started with flags 0 and
        // start id 1.
        service = Robolectric.buildService(NotifyCampaigns.class, started).create().startCommand(0, 1);
        SimulatedBeacons.runScanJob(app);

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(AppHost.runUntil(() -> notifications.size() >= 2, 150));
        AppHost.runUntil(() -> false, 30); // more scan cycles: no campaign is notified twice
        List<String> titles = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        // Sorting makes the comparison independent of the order in which the notifications were
        // posted.
        titles.sort(null);
        assertEquals(List.of("Cafe Discount", "Simulator Ride"), titles);
    }
}
