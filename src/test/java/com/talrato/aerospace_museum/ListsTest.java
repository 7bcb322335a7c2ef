/*
 * These Robolectric tests drive the app's list, detail, media and camera screens against a local
 * MuseumBackend, checking what the screens show against the backend's data. A screen is reached in
 * one of three ways: through the launch routing (AppHost.launch), by a click followed by
 * AppHost.startNext, or directly with open and the intent extras the screen reads. List checks go
 * through rows, which waits until the adapter view has child views and then reads every visible
 * text on the screen, so headings are matched along with the rows. The prefs object writes the
 * flags and ids that screens read before they start, and emptyAnswersShowTheirMessage swaps in a
 * backend whose lists are all empty.
 */
package com.talrato.aerospace_museum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.talrato.aerospace_museum.activities.ArtistProfileActivity;
import com.talrato.aerospace_museum.activities.BusinessInfoOnlineActivity;
import com.talrato.aerospace_museum.activities.BusinessListActivity;
import com.talrato.aerospace_museum.activities.DashBoardActivity;
import com.talrato.aerospace_museum.activities.EventsListActivity;
import com.talrato.aerospace_museum.activities.ExhibitListActivity;
import com.talrato.aerospace_museum.activities.ImageMapActivity;
import com.talrato.aerospace_museum.activities.MusicVideoPlayerActivity;
import com.talrato.aerospace_museum.activities.NewsActivityScan;
import com.talrato.aerospace_museum.activities.SelfieActivity;
import com.talrato.aerospace_museum.activities.SpeakerDetailActivity;
import com.talrato.aerospace_museum.activities.SpeakersActivity;
import com.talrato.aerospace_museum.activities.SponsorsActivity;
import com.talrato.aerospace_museum.activities.WebViewActivity;
import com.talrato.aerospace_museum.tools.CustomStaggeredGridView;
import com.talrato.aerospace_museum.tools.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.MuseumBackend;

/** Get started, events, news, speakers, sponsors, exhibit lists, maps, favourites grid and the issue 8 screens. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * emptyAnswersShowTheirMessage replaces this field, so tearDown stops whichever backend is
     * current at the end of the test.
     */
    MuseumBackend backend;
    PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        ExhibitHost.setUp();
        backend = AppHost.startBackend();
        // Tests write preferences here before opening a screen that reads them, such as
        // isgetstartedscreen, the user id or e_id.
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ExhibitHost.tearDown();
        backend.stop();
    }

    /** Starts a screen that only the manifest declares, as Android would: an Intent with the extras it reads. */
    static Activity open(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the screen's list shows its rows; the texts then on screen. */
    static List<String> rows(Activity screen, int listId) {
        AdapterView<?> list = screen.findViewById(listId);
        // The assertion fails when runUntil reports that the list got no child view within its
        // limit of 100. A list that stays empty therefore fails here, not at the later text
        // checks.
        assertTrue(AppHost.runUntil(() -> list.getChildCount() > 0, 100));
        // These texts come from the whole screen, not only the list, which is why titles like
        // "Events" or "Speakers" can be matched alongside the rows.
        return AppHost.visibleTexts(screen);
    }

    @Test
    public void getStartedPagesEndWithLetsGoToTheDashboard() {
        // The prefs are fresh, so the launch routing opens the get-started pages first.
        Activity start = AppHost.launch();
        String letsGo = start.getString(R.string.lets_go);
        // The first page does not show the lets-go text, so the later assertion proves that
        // turning to page index 3, the fourth page, is what reveals it.
        assertFalse(AppHost.visibleTexts(start).contains(letsGo));
        ((ViewPager) start.findViewById(R.id.getstarted_viewpager)).setCurrentItem(3);
        assertTrue(AppHost.visibleTexts(start).contains(letsGo));

        // Tapping lets-go finishes the get-started screen, starts the dashboard and stores the
        // flag. The three assertions that follow check each of these.
        start.findViewById(R.id.letsgo_img).performClick();
        assertTrue(start.isFinishing());
        assertEquals(DashBoardActivity.class, AppHost.startNext(start).getClass());
        assertTrue(prefs.getBoolean("isgetstartedscreen"));
    }

    @Test
    public void eventsTileListsTheEventsAndTheDetailShowsItsPlaceOnTheMap() {
        // This skips the get-started pages so the launch lands on the dashboard.
        prefs.setBoolean("isgetstartedscreen", true);
        Activity dashboard = AppHost.launch();
        dashboard.findViewById(R.id.events_img).performClick();
        Activity events = AppHost.startNext(dashboard);
        assertTrue(rows(events, R.id.news_list).containsAll(
                Arrays.asList("Events", "Open Cockpit Day", "2025-06-14", "Space Night", "2025-07-20")));

        AdapterView<?> list = events.findViewById(R.id.news_list);
        // Position 1 is the second row, Space Night, and the detail that follows must show that
        // event's date, place and text.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = AppHost.startNext(events);
        assertTrue(AppHost.visibleTexts(detail).containsAll(Arrays.asList("Space Night", "2025-07-20",
                "North Lawn, 1 Hangar Road", "Telescopes and talks on the museum lawn.")));

        detail.findViewById(R.id.lay_map).performClick();
        AppCompatActivity map = (AppCompatActivity) AppHost.startNext(detail);
        List<GoogleMap> maps = new ArrayList<>();
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(maps::add);
        AppHost.runUntil(() -> !maps.isEmpty(), 10);
        // The first marker stands for the event's place. Its title is the address, and its
        // coordinates are compared with a tolerance of 1e-9.
        Marker marker = maps.get(0).getMarkers().get(0);
        assertEquals("North Lawn, 1 Hangar Road", marker.getTitle());
        assertEquals(39.7822, marker.getPosition().latitude, 1e-9);
        assertEquals(-84.1088, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void newsListsTheNewsAndVisitWebsiteOpensTheArticle() {
        Activity news = open(NewsActivityScan.class, "title", "News");
        assertTrue(rows(news, R.id.news_list).containsAll(Arrays.asList("News", "New Apollo Gallery Opens",
                "2025-03-01", "Engine Hall Restored", "2025-02-12")));

        ((AdapterView<?>) news.findViewById(R.id.news_list)).getChildAt(0).findViewById(R.id.website_layout).performClick();
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The link is built from the backend's own URL, whose pages path answers with a small HTML
        // page.
        assertEquals(backend.baseUrl() + "pages/news-apollo", next.getStringExtra("link"));
    }

    @Test
    public void speakersListOpensTheSpeakerWithHisSessions() {
        Activity speakers = open(SpeakersActivity.class, "title", "Speakers");
        assertTrue(rows(speakers, R.id.speakers_list).containsAll(Arrays.asList("Speakers", "Dr. Kay Rivers",
                "Curator of Propulsion", "Cmdr. Lee Park", "Retired Astronaut")));

        ((AdapterView<?>) speakers.findViewById(R.id.speakers_list)).getChildAt(1).findViewById(R.id.speakers_layout)
                .performClick();
        Activity detail = AppHost.startNext(speakers);
        assertEquals(SpeakerDetailActivity.class, detail.getClass());
        assertTrue(rows(detail, R.id.sessions_listview).containsAll(Arrays.asList("Cmdr. Lee Park",
                "Lee flew two Space Shuttle missions.", "A Day on the Shuttle", "Questions from Kids")));
    }

    @Test
    public void sponsorsListsTheSponsorsAndVisitWebsiteOpensTheirPage() {
        Activity sponsors = open(SponsorsActivity.class, "title", "Sponsors");
        assertTrue(rows(sponsors, R.id.sponsors_listview).containsAll(
                Arrays.asList("Sponsors", "Skyline Aviation", "Orbit Foods")));

        ((AdapterView<?>) sponsors.findViewById(R.id.sponsors_listview)).getChildAt(1).findViewById(R.id.website_layout)
                .performClick();
        assertEquals(backend.baseUrl() + "pages/orbit-foods",
                shadowOf(sponsors).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void exhibitsOfOneTypeCollectionsAndMapPicturesAreListed() {
        // The business list reads both the title and business_type extras. Its heading shows the
        // title in upper case ("Engines" becomes "ENGINES"), and the rows show the engine-category
        // exhibits with plain-text descriptions.
        assertTrue(rows(open(BusinessListActivity.class, "title", "Engines", "business_type", "engine"), R.id.allabt_list)
                .containsAll(Arrays.asList("ENGINES", "General Electric J47",
                        "Axial-flow turbojet that powered the F-86 Sabre and the B-47 Stratojet.",
                        "Pratt & Whitney R-2800")));
        assertTrue(rows(open(ExhibitListActivity.class), R.id.exhibits_list).containsAll(Arrays.asList("Early Flight",
                "Gliders and aeroplanes from 1890 to 1914.", "Jet Age")));

        // This screen's extra key is spelled tile, and its value appears as the screen's heading.
        Activity maps = open(ImageMapActivity.class, "tile", "Museum map");
        ViewPager pager = maps.findViewById(R.id.map_viewpager);
        // The pager's adapter is only set once the maps have loaded. The test then expects two map
        // pages, with "Ground Floor" among the visible texts.
        assertTrue(AppHost.runUntil(() -> pager.getAdapter() != null, 100));
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(AppHost.visibleTexts(maps).containsAll(Arrays.asList("Museum map", "Ground Floor")));
    }

    @Test
    public void favouritesGridShowsTheSavedExhibitAndATapOpensIt() throws Exception {
        // The grid loads favourites for this user id. The backend keeps favourites only in memory
        // and starts with none, so the exhibit saved on the next line is the grid's only item.
        prefs.setUserId("1");
        AppHost.call(backend, "exhibit_favorites", "{\"user_id\":\"1\",\"company_id\":\"1\",\"exhibit_id\":\"2\"}");
        Activity grid = open(CustomStaggeredGridView.class, "from", "");
        assertTrue(rows(grid, R.id.fav_gridview).contains("General Electric J47"));

        ((AdapterView<?>) grid.findViewById(R.id.fav_gridview)).getChildAt(0).findViewById(R.id.image).performClick();
        Activity exhibit = AppHost.startNext(grid);
        assertEquals(BusinessInfoOnlineActivity.class, exhibit.getClass());
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(exhibit).contains("General Electric J47"), 100));
    }

    @Test
    public void emptyAnswersShowTheirMessage() throws Exception {
        backend.stop();
        // The lambda edits the backend's data, replacing each of these seven lists with an empty
        // array, so every list screen gets an empty answer.
        backend = AppHost.startBackend(data -> {
            for (String key : Arrays.asList("events", "news", "speakers", "sponsors", "collections", "maps", "exhibits")) {
                data.add(key, new JsonArray());
            }
        });

        // Each case pairs a screen with the string resource of the message it should toast when
        // its list comes back empty.
        Object[][] cases = {
                {EventsListActivity.class, R.string.noData},
                {NewsActivityScan.class, R.string.noNews},
                {SpeakersActivity.class, R.string.noNews},
                {SponsorsActivity.class, R.string.noSponsors},
                {BusinessListActivity.class, R.string.noshops},
                {ExhibitListActivity.class, R.string.noexhibitData},
                {ImageMapActivity.class, R.string.dashhboardMapData},
                {CustomStaggeredGridView.class, R.string.noFavoritesData},
        };
        for (Object[] c : cases) {
            // Clearing earlier toasts means AppHost.toast can only match a message shown by the
            // screen opened in this pass.
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) c[0], "title", "Shops", "business_type", "", "from", "");
            String message = screen.getString((Integer) c[1]);
            assertTrue(c[0] + " shows " + message, AppHost.runUntil(() -> message.equals(AppHost.toast()), 100));
            // This gives the screen time to react after the toast. It must then either be
            // finishing or have started another screen.
            AppHost.runUntil(() -> false, 25);
            assertTrue(c[0] + " leaves", screen.isFinishing() || shadowOf(screen).getNextStartedActivity() != null);
        }
    }

    @Test
    public void exhibitVideoPlaysInThePlayer() {
        // No intent is passed here, so the exhibit screen takes its exhibit id from the e_id
        // preference; id 1 is the Wright Flyer.
        prefs.setString("e_id", "1");
        Activity exhibit = Robolectric.buildActivity(BusinessInfoOnlineActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(exhibit).contains("Wright Flyer"), 100));
        exhibit.findViewById(R.id.video_play).performClick();

        Activity player = AppHost.startNext(exhibit);
        assertEquals(MusicVideoPlayerActivity.class, player.getClass());
        // The player's only view is expected as the first child of the content root. Robolectric's
        // VideoView shadow records the URI that was set.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The backend answers every media path with half a second of silent WAV, so loading the
        // video never fails.
        assertEquals(backend.baseUrl() + "media/youtube-wright-flyer", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    @Test
    public void artistProfilesListThePeopleAndOpenTheirPage() {
        // Artist profiles reuse the speakers_list view and the speakers data, so the same two
        // names appear.
        Activity artists = open(ArtistProfileActivity.class);
        assertTrue(rows(artists, R.id.speakers_list).containsAll(Arrays.asList("Dr. Kay Rivers", "Cmdr. Lee Park")));
        ((AdapterView<?>) artists.findViewById(R.id.speakers_list)).getChildAt(0).findViewById(R.id.speakers_layout)
                .performClick();
        // Row 0 is Dr. Kay Rivers, and her detail lists the session "Radial Engines Up Close".
        assertTrue(rows(AppHost.startNext(artists), R.id.sessions_listview).contains("Radial Engines Up Close"));
    }

    @Test
    public void selfieTakesAPictureWithTheCameraAndShowsIt() {
        Activity selfie = open(SelfieActivity.class);
        // The selfie screen asks the camera for a picture as soon as it opens, so that request is
        // already queued here.
        Intent camera = shadowOf(selfie).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // This plays the camera's reply: a 4x4 bitmap in the data extra with RESULT_OK. The screen
        // must then show that same bitmap as its content.
        shadowOf(selfie).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView shown = (ImageView) ((ViewGroup) selfie.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

}
