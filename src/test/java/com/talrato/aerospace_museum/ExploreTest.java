/*
 * Robolectric tests place beacons with ExhibitHost.UUID at chosen (major, minor) pairs, run the
 * scan job and check which screen explore moves to. One exhibit in range opens its proximity page,
 * several open the choice grid, and none keeps explore open, with campaign beacons showing popups.
 * Further tests cover the campaign popup's Interested and Not interested buttons, retries while
 * the service is down, and the my-offers popup from the dashboard and from the exhibits list. A
 * fresh backend is started for each test, and the beacon singletons are reset around each test.
 */
package com.talrato.aerospace_museum;

import static com.talrato.aerospace_museum.AppHost.call;
import static com.talrato.aerospace_museum.ExhibitHost.dashboard;
import static com.talrato.aerospace_museum.ExhibitHost.explore;
import static com.talrato.aerospace_museum.ExhibitHost.find;
import static com.talrato.aerospace_museum.ExhibitHost.loggedIn;
import static com.talrato.aerospace_museum.ExhibitHost.popup;
import static com.talrato.aerospace_museum.ExhibitHost.texts;
import static com.talrato.aerospace_museum.ExhibitHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.talrato.aerospace_museum.activities.BusinessNoDetectionActivity;
import com.talrato.aerospace_museum.activities.CollisionActivity;
import com.talrato.aerospace_museum.activities.ProximityBusinessInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.MuseumBackend;
import ble.SimulatedBeacons;

/** Explore (beacons near), the choice grid, campaign popups and my offers (jobs J6, J7, J13, J14). */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    MuseumBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.startBackend();
        ExhibitHost.setUp();
    }

    @After
    public void tearDown() {
        ExhibitHost.tearDown();
        backend.stop();
    }

    @Test
    public void oneExhibitNearOpensItsPage() {
        Activity explore = explore(dashboard(), 1, 101);

        // The line break inside the toast text is part of the approach message.
        assertEquals(Arrays.asList("You are approaching \nWright Flyer"), toast());
        Activity page = AppHost.startNext(explore);
        assertEquals(ProximityBusinessInfo.class, page.getClass());
        AppHost.runUntil(() -> find(page, "Wright Flyer") != null, 50);
        assertTrue(AppHost.visibleTexts(page).containsAll(Arrays.asList("Booth No. - A1", "Wright Flyer")));
    }

    @Test
    public void severalExhibitsNearOpenTheChoiceGrid() {
        Activity explore = explore(dashboard(), 1, 101, 1, 102, 2, 201);

        Activity grid = AppHost.startNext(explore);
        // Three beacons bring up the CollisionActivity grid, which lists four exhibits and an
        // Offers section.
        assertEquals(CollisionActivity.class, grid.getClass());
        AppHost.runUntil(() -> find(grid, "Engine Hall Tour") != null, 50);
        assertTrue(AppHost.visibleTexts(grid).containsAll(Arrays.asList("Wright Flyer", "General Electric J47",
                "Pratt & Whitney R-2800", "Apollo 15 Command Module", "Offers", "Engine Hall Tour")));

        ((View) find(grid, "Apollo 15 Command Module").getParent()).performClick();
        // An exhibit opened from the grid comes up as BusinessNoDetectionActivity, not the
        // proximity page.
        Activity page = AppHost.startNext(grid);
        assertEquals(BusinessNoDetectionActivity.class, page.getClass());
        AppHost.runUntil(() -> find(page, "Apollo 15 Command Module") != null, 50);
        assertTrue(AppHost.visibleTexts(page).contains("Booth No. - C1"));

        ((View) find(grid, "Engine Hall Tour").getParent()).performClick();
        // A campaign row opens a popup instead of starting a screen.
        AppHost.runUntil(() -> popup("Engine Hall Tour") != null, 50);
        assertTrue(texts(popup("Engine Hall Tour")).containsAll(Arrays.asList("Engine Hall Tour",
                "Free guided tour of the engine hall at 2 pm.", "Not interested", "Interested")));
    }

    @Test
    public void theChoiceGridOpensThePageOfTheOneExhibitLeftNear() {
        Activity grid = AppHost.startNext(explore(dashboard(), 1, 101, 1, 102));
        // Only beacon 1/102 is left in range. The grid must finish by itself and open that
        // exhibit's proximity page, and the 400 rounds give the scans time to notice.
        SimulatedBeacons.set(ExhibitHost.UUID, 1, 102, -60);
        assertTrue(AppHost.runUntil(grid::isFinishing, 400));

        Activity page = AppHost.startNext(grid);
        assertEquals(ProximityBusinessInfo.class, page.getClass());
        AppHost.runUntil(() -> find(page, "General Electric J47") != null, 50);
        assertTrue(AppHost.visibleTexts(page).contains("Booth No. - B2"));
    }

    @Test
    public void anExhibitFoundWhileExploreWasCoveredOpensOnReturn() {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.explore_img).performClick();
        ActivityController<? extends Activity> explore = AppHost.build(shadowOf(dashboard).getNextStartedActivity());
        // Explore is paused before the scan, so a beacon found while the screen is covered must
        // not make it move on.
        explore.pause();
        SimulatedBeacons.set(ExhibitHost.UUID, 1, 101, -60);
        SimulatedBeacons.runScanJob(explore.get());
        AppHost.runUntil(() -> false, 50);
        assertFalse(explore.get().isFinishing());

        explore.resume();
        // The match found while covered is acted on at resume: explore finishes and opens the
        // page.
        assertTrue(AppHost.runUntil(explore.get()::isFinishing, 100));
        assertEquals(ProximityBusinessInfo.class, AppHost.startNext(explore.get()).getClass());
    }

    @Test
    public void withTheServiceDownExploreAsksAgainAfterAWhileUntilItIsLeft() throws Exception {
        Activity dashboard = dashboard();
        // Every connection is accepted and closed at once, so the app's requests fail as if the
        // service were down, and each one is counted.
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            AtomicInteger calls = new AtomicInteger();
            new Thread(() -> {
                try {
                    while (true) {
                        down.accept().close();
                        calls.incrementAndGet();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            // The app is pointed at this socket through the museum.api.base_url property.
            System.setProperty("museum.api.base_url", "http://127.0.0.1:" + down.getLocalPort() + "/service/");
            dashboard.findViewById(R.id.explore_img).performClick();
            ActivityController<? extends Activity> explore = AppHost.build(shadowOf(dashboard).getNextStartedActivity());
            AppHost.runUntil(() -> false, 20);
            assertEquals(1, calls.get());
            // The first request comes at once; a second comes only after more rounds, which shows
            // the retry is delayed rather than immediate.
            assertTrue(AppHost.runUntil(() -> calls.get() == 2, 50));

            explore.get().findViewById(R.id.backicon).performClick();
            explore.pause().stop().destroy();
            // After explore is left and destroyed, 100 more rounds bring no third request, so the
            // retries stop with the screen.
            AppHost.runUntil(() -> false, 100);
            assertEquals(2, calls.get());
        }
    }

    @Test
    public void noExhibitNearStaysOnlyCampaignsNearShowTheirPopup() {
        // Beacon 9/999 matches nothing, so no dialog or toast appears and explore stays open.
        Activity explore = explore(dashboard(), 9, 999);
        assertFalse(explore.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());

        SimulatedBeacons.set(ExhibitHost.UUID, 2, 202, -60);
        AppHost.runUntil(() -> popup("Cafe Discount") != null, 100);
        assertFalse(explore.isFinishing());
        // One popup holds both campaigns in this order, each with its own pair of buttons.
        assertEquals(Arrays.asList("Cafe Discount", "10% off any drink today.", "Not interested", "Interested",
                "Simulator Ride", "Two rides for the price of one.", "Show this offer at the simulator desk.",
                "Not interested", "Interested"), texts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void campaignPopupSendsInterestedAndNotInterested() throws Exception {
        loggedIn("1");
        explore(dashboard(), 2, 202);
        Dialog popup = popup("Cafe Discount");

        // find returns the first match depth-first, so this hits the Cafe Discount row's
        // Interested button because that row comes first.
        find(popup.getWindow().getDecorView(), "Interested").performClick();
        AppHost.runUntil(() -> !texts(popup).contains("Cafe Discount"), 50);
        assertEquals(Arrays.asList("Saved to your offers."), toast());
        // With Cafe Discount gone from the popup, the first Not interested now belongs to
        // Simulator Ride, and the popup closes once it is empty.
        find(popup.getWindow().getDecorView(), "Not interested").performClick();
        AppHost.runUntil(() -> !popup.isShowing(), 50);

        assertTrue(call(backend, "get_viewed_campaigns/1/1", null).contains("\"campaign_name\":\"Cafe Discount\""));
        // Only the offer marked Interested is kept as viewed; Simulator Ride, refused, must be
        // absent.
        assertFalse(call(backend, "get_viewed_campaigns/1/1", null).contains("Simulator Ride"));
    }

    @Test
    public void loggedOutInterestedAsksLoginFirst() throws Exception {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.explore_img).performClick();
        // A controller is kept so that logInFrom can pause and resume explore around the login.
        ActivityController<? extends Activity> explore = AppHost.build(shadowOf(dashboard).getNextStartedActivity());
        SimulatedBeacons.set(ExhibitHost.UUID, 2, 202, -60);
        SimulatedBeacons.runScanJob(explore.get());
        AppHost.runUntil(() -> popup("Cafe Discount") != null, 100);

        find(popup("Cafe Discount").getWindow().getDecorView(), "Interested").performClick();
        // A logged-out Interested tap opens the login; after the login the offer is saved without
        // another tap.
        ExhibitHost.logInFrom(explore, "amelia@museum.test", "electra37");
        AppHost.runUntil(() -> !toast().isEmpty(), 50);

        assertEquals(Arrays.asList("Saved to your offers."), toast());
        assertTrue(call(backend, "get_viewed_campaigns/1/1", null).contains("\"campaign_name\":\"Cafe Discount\""));
    }

    @Test
    public void myOffersShowTheCampaignsTaken() throws Exception {
        loggedIn("1");
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.availableoffers_layout).performClick();
        AppHost.runUntil(() -> !toast().isEmpty(), 50);
        assertEquals(Arrays.asList("No offers available."), toast());

        // This call leaves the service holding the Simulator Ride offer for user 1, which the
        // popup below then lists.
        call(backend, "campaign_viewed/3/1/1/device/Yes", null);
        dashboard.findViewById(R.id.availableoffers_layout).performClick();
        AppHost.runUntil(() -> popup("Close") != null, 50);
        assertEquals(Arrays.asList("Simulator Ride", "Two rides for the price of one.",
                "Show this offer at the simulator desk.", "Close"), texts(popup("Close")));
    }

    @Test
    public void exhibitsListMenuShowsMyOffers() throws Exception {
        loggedIn("1");
        // The offer is stored before launch; the exhibits list's own offers item must show the
        // same popup as the dashboard's.
        call(backend, "campaign_viewed/3/1/1/device/Yes", null);
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.exhibitors_img).performClick();
        Activity list = AppHost.startNext(dashboard);
        list.findViewById(R.id.availableoffers_layout).performClick();
        AppHost.runUntil(() -> popup("Close") != null, 50);
        assertEquals(Arrays.asList("Simulator Ride", "Two rides for the price of one.",
                "Show this offer at the simulator desk.", "Close"), texts(popup("Close")));
    }
}
