package com.talrato.aerospace_museum;

import static com.talrato.aerospace_museum.AppHost.click;
import static com.talrato.aerospace_museum.AppHost.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.talrato.aerospace_museum.activities.AirplaneEnginesActivity;
import com.talrato.aerospace_museum.activities.ArtistProfileActivity;
import com.talrato.aerospace_museum.activities.DashBoardActivity;
import com.talrato.aerospace_museum.activities.Dashboard;
import com.talrato.aerospace_museum.activities.DonationActivity;
import com.talrato.aerospace_museum.activities.EventsListActivity;
import com.talrato.aerospace_museum.activities.ExhibitListActivity;
import com.talrato.aerospace_museum.activities.ExploreActivity;
import com.talrato.aerospace_museum.activities.ExpoInfoActivity;
import com.talrato.aerospace_museum.activities.FavoritesActivityScan;
import com.talrato.aerospace_museum.activities.ImageMapActivity;
import com.talrato.aerospace_museum.activities.LoginActivity;
import com.talrato.aerospace_museum.activities.NewsActivityScan;
import com.talrato.aerospace_museum.activities.QuizActivity;
import com.talrato.aerospace_museum.activities.Talrato_companyinfo;
import com.talrato.aerospace_museum.activities.UserProfileActivity;
import com.talrato.aerospace_museum.activities.WebViewActivity;
import com.talrato.aerospace_museum.tools.PrefManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.MuseumBackend;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    MuseumBackend backend;
    /**
     * Fresh for each test; seeds the user id and device registration id and reads back stored
     * social links.
     */
    PrefManager prefs;

    @Before
    public void setUp() {
        prefs = new PrefManager(AppHost.app());
        // Stored before any dashboard is built, so every screen created afterwards reads it as
        // already true.
        prefs.setBoolean("isgetstartedscreen", true);
    }

    @After
    public void tearDown() {
        // Null in tests that never assign it, so tearDown has nothing to stop.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void eachTileAndMenuEntryOpensItsScreen() throws Exception {
        backend = AppHost.startBackend();
        // Bluetooth is switched on and a user id stored before launch; under these settings each
        // tile is expected to open its own screen rather than login.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        prefs.setUserId("1");
        Activity dash = AppHost.launch();
        assertEquals(DashBoardActivity.class, dash.getClass());

        int[] tiles = {R.id.expoinfo_img, R.id.explore_img, R.id.live_layout, R.id.events_img, R.id.trivia_img,
                R.id.donation_img, R.id.exhibitors_img};
        // Parallel to tiles by index; the explore and live tiles both expect ExploreActivity.
        Class<?>[] screens = {ExpoInfoActivity.class, ExploreActivity.class, ExploreActivity.class,
                EventsListActivity.class, QuizActivity.class, DonationActivity.class, AirplaneEnginesActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // click drains intents started earlier, so each assertion sees only what that tile
            // started.
            assertEquals(screens[i].getName(), opened(click(dash, tiles[i])));
        }
        // the news and map tiles: the screen and its heading
        Activity news = AppHost.build(click(dash, R.id.news_img)).get();
        assertEquals(NewsActivityScan.class, news.getClass());
        assertEquals("News", ((TextView) news.findViewById(R.id.newsheading)).getText().toString());
        // The news and map screens are built as well, since their headings are only checked once
        // the activity exists.
        Activity map = AppHost.build(click(dash, R.id.map_img)).get();
        assertEquals(ImageMapActivity.class, map.getClass());
        assertEquals("Map", ((TextView) map.findViewById(R.id.allabtheading)).getText().toString());
        int[] entries = {R.id.favorite_layout, R.id.userprofile_layout, R.id.thinkproxilogo_layout};
        Class<?>[] menuScreens = {FavoritesActivityScan.class, UserProfileActivity.class, Talrato_companyinfo.class};
        for (int i = 0; i < entries.length; i++) {
            // The menu icon is clicked before every entry.
            dash.findViewById(R.id.menuicon).performClick();
            assertEquals(menuScreens[i].getName(), opened(click(dash, entries[i])));
        }

        // logged out, the menu offers the login instead of the account entries
        prefs.setUserId("");
        // With the user id cleared, the reopened menu hides favorites and its plugin entry starts
        // login.
        dash.findViewById(R.id.menuicon).performClick();
        assertEquals(View.GONE, dash.findViewById(R.id.favorite_layout).getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(click(dash, R.id.plugin_layout)));
    }

    @Test
    public void theOlderDashboardOpensItsOwnTiles() throws Exception {
        backend = AppHost.startBackend();
        Activity old = Robolectric.buildActivity(Dashboard.class, new Intent(AppHost.app(), Dashboard.class))
                .setup().get();

        assertEquals(ImageMapActivity.class.getName(), opened(click(old, R.id.map_layout)));
        assertEquals(ExhibitListActivity.class.getName(), opened(click(old, R.id.exhibitors_layout)));
        assertEquals(ArtistProfileActivity.class.getName(), opened(click(old, R.id.artistprofile_layout)));
        assertEquals(ExpoInfoActivity.class.getName(), opened(click(old, R.id.expoinfo_layout)));
    }

    @Test
    public void theAdsTheServiceNamesShowAndOpenTheirPages() throws Exception {
        // The backend data is edited so both ad slots name an image and a page; the expected URLs
        // below show that {base} ends up as the backend base URL.
        backend = AppHost.startBackend(data -> {
            JsonObject ads = data.getAsJsonObject("ads");
            ads.addProperty("dashboard_ads", "{base}images/ad-airshow.png");
            ads.addProperty("dashboard_ads_link", "{base}pages/airshow");
            ads.addProperty("menu_ads", "{base}images/ad-cafe.png");
            ads.addProperty("menu_ads_link", "{base}pages/cafe");
        });
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity dash = controller.get();
        View ad = dash.findViewById(R.id.dashboard_ads_img);
        // The ad image turns visible only once the ad has loaded, so the test waits up to 100
        // steps.
        assertTrue(AppHost.runUntil(() -> ad.getVisibility() == View.VISIBLE, 100));

        Intent page = click(dash, R.id.dashboard_ads_img);
        Activity web = AppHost.build(page).get();
        assertEquals(backend.baseUrl() + "pages/airshow",
                shadowOf((WebView) web.findViewById(R.id.incidentreport_webview)).getLastLoadedUrl());

        dash.findViewById(R.id.menuicon).performClick();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.menu_ads_img).getVisibility());
        page = click(dash, R.id.menu_ads_img);
        assertEquals(WebViewActivity.class.getName(), opened(page));
        assertEquals(backend.baseUrl() + "pages/cafe", page.getStringExtra("link"));

        // back on the dashboard the ad pictures are checked again, not on the main thread (a device refuses
        // network there), and stay
        List<Thread> connecting = new CopyOnWriteArrayList<>();
        // Saved so the finally block can restore it; the replacement is JVM-wide and would
        // otherwise stay in place after this test.
        ProxySelector plain = ProxySelector.getDefault();
        // A URL connection asks the default ProxySelector for a proxy before connecting, so
        // recording the calling thread in select shows which thread opens each connection, while
        // the saved selector still picks the proxy.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                connecting.add(Thread.currentThread());
                return plain.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // The pause and resume is what makes the dashboard check the two ad pictures again.
            controller.pause().resume();
            // Waits for two connections, one per ad picture.
            AppHost.runUntil(() -> connecting.size() >= 2, 50);
        } finally {
            ProxySelector.setDefault(plain);
        }
        // Neither connection came from the main looper's thread, and there were exactly two.
        assertFalse(connecting.contains(Looper.getMainLooper().getThread()));
        assertEquals(2, connecting.size());
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void aFirstStartAsksTheBeaconListWithTheDeviceIdAndAFailingServiceOnlyAfterAWhile() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        // Port 0 takes a free port and backlog 0 uses the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under /service/ is recorded as the path, a space and the request body, then
        // answered 500 with no body (length -1).
        failing.createContext("/service/", exchange -> {
            calls.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // The base URL keeps its trailing slash, so the app's endpoint paths are joined under
        // /service/.
        System.setProperty("museum.api.base_url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/service/");
        // The token is read from the same instance the app uses, so it can be matched inside the
        // request body.
        String token = FirebaseInstanceId.getInstance().getToken();
        try {
            for (Class<? extends Activity> type : Arrays.asList(DashBoardActivity.class, Dashboard.class)) {
                prefs.setDeviceRegId(""); // a first start: no device id stored yet
                calls.clear();
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
                // The first beacon request is expected within 50 steps, and the body has to carry
                // the token as device_reg_id.
                assertTrue(AppHost.runUntil(() -> !beaconCalls(calls).isEmpty(), 50));
                assertTrue(beaconCalls(calls).get(0).contains("\"device_reg_id\":\"" + token + "\""));

                // After 10 idle steps, about 1 s of looper time, there is still just one beacon
                // call, so the retry does not follow at once.
                AppHost.runUntil(() -> false, 10);
                assertEquals(1, beaconCalls(calls).size());
                // The retry is expected within the next 100 steps.
                assertTrue(AppHost.runUntil(() -> beaconCalls(calls).size() == 2, 100));
                screen.pause().stop().destroy();
                AppHost.runUntil(() -> false, 100);
                // Once the screen is destroyed, 100 more steps bring no third call.
                assertEquals(2, beaconCalls(calls).size());
            }
        } finally {
            // A delay of 0 stops the server at once, even if a test assertion failed.
            failing.stop(0);
        }
    }

    private static List<String> beaconCalls(List<String> calls) {
        // Only beacon requests are counted, since the dashboard also calls other endpoints on the
        // same server.
        return calls.stream().filter(c -> c.contains("get_unique_beacons")).collect(Collectors.toList());
    }

    @Test
    public void theShareIconsFetchTheSocialLinksAndOpenThem() throws Exception {
        backend = AppHost.startBackend();
        Activity dash = AppHost.launch();

        dash.findViewById(R.id.shareimage).performClick();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.social_images).getVisibility());
        // On the first tap the links are not stored yet: nothing is started and the server-error
        // toast shows, then the test waits for facebook_url to be saved.
        assertNull(click(dash, R.id.fbimage));
        assertEquals(dash.getString(R.string.serverError), AppHost.toast());
        assertTrue(AppHost.runUntil(() -> !prefs.getString("facebook_url").isEmpty(), 100));

        int[] icons = {R.id.fbimage, R.id.twitterimage, R.id.instagramimage};
        String[] pages = {"facebook", "twitter", "instagram"};
        for (int i = 0; i < icons.length; i++) {
            // Each icon starts ACTION_VIEW on the backend base URL plus pages/ and the network
            // name.
            Intent view = click(dash, icons[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(backend.baseUrl() + "pages/" + pages[i], view.getDataString());
        }
    }

    @Test
    public void offlineTheDashboardSaysThereIsNoNetwork() {
        // Switched off before the dashboard is built, so the check made during setup already sees
        // no network.
        AppHost.offline();
        Activity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("There is no network connectivity. Please enable your network connection to get the exhibits.",
                ((TextView) dialog.findViewById(R.id.confirm_text)).getText().toString());
        // The yes button only dismisses the dialog; the dashboard stays usable underneath.
        dialog.findViewById(R.id.yesbutton).performClick();
        assertTrue(!dialog.isShowing());

        dash.findViewById(R.id.shareimage).performClick();
        // Offline, the share icon starts nothing and toasts the no-internet string instead.
        assertNull(click(dash, R.id.twitterimage));
        assertEquals(dash.getString(R.string.noInternetConnection), AppHost.toast());
    }
}
