package com.talrato.aerospace_museum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.talrato.aerospace_museum.activities.NotifyCampaigns;
import com.talrato.aerospace_museum.tools.PrefManager;

import org.altbeacon.beacon.BeaconLocalBroadcastProcessor;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.ScanJobScheduler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.MuseumBackend;
import ble.SimulatedBeacons;

@RunWith(RobolectricTestRunner.class)
public class NotifyCampaignsTest {

    static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    MuseumBackend backend;
    ServiceController<NotifyCampaigns> service;

    @Before
    public void setUp() throws Exception {
        resetAltBeaconSingletons();
        backend = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        SimulatedBeacons.stopScanJob();
        SimulatedBeacons.clear();
        if (service != null) {
            service.destroy();
        }
        resetAltBeaconSingletons();
        backend.stop();
    }

    static void resetAltBeaconSingletons() {
        ReflectionHelpers.setStaticField(BeaconManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BeaconManager.class, "beaconSimulator", null);
        ReflectionHelpers.setStaticField(ScanJobScheduler.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BeaconLocalBroadcastProcessor.class, "mInstance", null);
    }

    @Test
    public void aBeaconWithCampaignsNearbyPostsOneNotificationPerCampaign() {
        Application app = RuntimeEnvironment.getApplication();
        PrefManager prefs = new PrefManager(app);
        // the dashboard fetches the museum's beacons (get_unique_beacons) and keeps the beacon -> sensor map
        prefs.setBoolean("isgetstartedscreen", true);
        AppHost.launch();
        assertTrue(AppHost.runUntil(() -> prefs.getSensorIDList(UUID + "2202").trim().equals("4"), 100));

        SimulatedBeacons.install(app);
        SimulatedBeacons.set(UUID, 2, 202, -60);
        service = Robolectric.buildService(NotifyCampaigns.class).create().startCommand(0, 1);
        SimulatedBeacons.runScanJob(app);

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(AppHost.runUntil(() -> notifications.size() >= 2, 150));
        AppHost.runUntil(() -> false, 30); // more scan cycles: no campaign is notified twice
        List<String> titles = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        titles.sort(null);
        assertEquals(List.of("Cafe Discount", "Simulator Ride"), titles);
    }
}
