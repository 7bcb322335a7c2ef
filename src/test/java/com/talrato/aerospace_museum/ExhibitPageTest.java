/*
 * Robolectric tests drive the exhibit page, the exhibits list and favourites against a backend
 * started fresh for each test. ExhibitHost installs simulated beacons and a media player before
 * each test and clears the beacon singletons after it. A page is reached in one of three ways: by
 * the dashboard's explore tile with chosen (major, minor) beacons in range, through the choice
 * grid, or through the exhibits list. Each test then taps views and reads back visible texts, the
 * latest toast, dialogs and started intents. What the service stores is read directly with
 * AppHost.call, so one test can check both the screen and the backend.
 */
package com.talrato.aerospace_museum;

import static com.talrato.aerospace_museum.AppHost.call;
import static com.talrato.aerospace_museum.ExhibitHost.dashboard;
import static com.talrato.aerospace_museum.ExhibitHost.explore;
import static com.talrato.aerospace_museum.ExhibitHost.find;
import static com.talrato.aerospace_museum.ExhibitHost.loggedIn;
import static com.talrato.aerospace_museum.ExhibitHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.sun.net.httpserver.HttpServer;
import com.talrato.aerospace_museum.activities.BusinessInfoOnlineActivity;
import com.talrato.aerospace_museum.activities.MusicVideoPlayerActivity;
import com.talrato.aerospace_museum.activities.WebViewActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import backend.MuseumBackend;

/** The exhibit page and what the user does there, favourites and the exhibits list (jobs J8-J11, J19). */
@RunWith(RobolectricTestRunner.class)
public class ExhibitPageTest {

    /**
     * Not final, because one test stops this backend and starts another in its place; tearDown
     * then stops whichever one is current.
     */
    MuseumBackend backend;

    @Before
    public void setUp() throws Exception {
        // The backend is started before ExhibitHost.setUp installs the beacons and media player
        // answers that every test below relies on.
        backend = AppHost.startBackend();
        ExhibitHost.setUp();
    }

    @After
    public void tearDown() {
        ExhibitHost.tearDown();
        backend.stop();
    }

    /** The Wright Flyer's page, opened by its beacon. */
    private Activity wrightFlyer() {
        // A single beacon at major 1, minor 101 makes explore open that one exhibit's page
        // directly. The wait on the title is needed because the page fills in from the service
        // after it is created.
        Activity page = AppHost.startNext(explore(dashboard(), 1, 101));
        AppHost.runUntil(() -> find(page, "Wright Flyer") != null, 50);
        return page;
    }

    @Test
    public void exhibitPageShowsWhatTheServiceGives() {
        Activity page = wrightFlyer();

        // The expected list is complete and ordered, so any text added, dropped or moved on the
        // page fails this check, not just a missing one.
        assertEquals(Arrays.asList("Booth No. - A1", "Wright Flyer", "Kitty Hawk", "Museum Audio Guide",
                "Play / Pause", "Play", "Videos", "Donate", "0", "0", "Comment", "Favorite", "Like", "Share"),
                AppHost.visibleTexts(page));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The exhibit's description reaches the WebView through loadDataWithBaseURL, so the
        // shadow's record of the last such call holds the text.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("flown at Kitty Hawk in 1903"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.exhibit_ads_layout).getVisibility());

        page.findViewById(R.id.video_play).performClick();
        Activity video = AppHost.startNext(page);
        assertEquals(MusicVideoPlayerActivity.class, video.getClass());
        assertEquals(backend.baseUrl() + "media/youtube-wright-flyer", video.getIntent().getStringExtra("video_url"));
        // The video screen must still be open after it starts; if it finished at once, the URL
        // check above would pass on its own.
        assertFalse(video.isFinishing());
        page.findViewById(R.id.exhibit_ads_img).performClick();
        // The ad tap is checked only through the intent it starts, so no web screen is launched
        // here.
        Intent ad = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "pages/flight-simulator", ad.getStringExtra("link"));
    }

    @Test
    public void likeFavouriteCommentAndShare() throws Exception {
        // The user id is stored before launch, so the page loads with user 1's flags and the like,
        // favourite and comment taps are sent at once instead of asking for a login.
        loggedIn("1");
        Activity page = wrightFlyer();

        page.findViewById(R.id.fab_like).performClick();
        // The test waits until the button turns disabled rather than for a fixed time, because the
        // like goes to the service in the background.
        AppHost.runUntil(() -> !page.findViewById(R.id.fab_like).isEnabled(), 50);
        page.findViewById(R.id.fab_favorite).performClick();
        AppHost.runUntil(() -> !page.findViewById(R.id.fab_favorite).isEnabled(), 50);
        // toast() reads only the latest toast, so this checks that the favourite's message was the
        // last one shown.
        assertEquals(Arrays.asList("Added to your favorites."), toast());

        page.findViewById(R.id.fab_comment).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        comments.findViewById(R.id.submitImgView).performClick();
        // An empty comment is refused with a prompt, and nothing is posted.
        assertEquals(Arrays.asList("Please write a comment."), toast());
        comment(comments, "A fine replica");
        page.findViewById(R.id.fab_comment).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening the dialog keeps the text typed last time in the entry field.
        assertEquals("A fine replica", ((EditText) again.findViewById(R.id.entercomment)).getText().toString());
        comment(again, "The first aeroplane");
        // Two comments were posted, yet both counters read 1; the service's answer below must also
        // say comments 1 and hold the second text.
        assertEquals("1", ((TextView) page.findViewById(R.id.likeCount_txtview)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.cmtcount_txtview)).getText().toString());

        String held = heldForAmelia("1");
        // The check is a plain substring match, so it pins the order of the answer's fields as
        // well as their values.
        assertTrue(held, held.contains("\"like\":\"yes\",\"save\":\"yes\",\"comment\":\"yes\",\"likes\":\"1\",\"comments\":\"1\""));
        assertTrue(held, held.contains("\"comment\":\"The first aeroplane\""));

        page.findViewById(R.id.fab_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.facebook_icon).performClick();
        List<ShareLinkContent> shared = ShareDialog.getStandInSharedContents();
        // Only the last shared item is checked, so shares made before this one do not matter.
        assertEquals("Wright Flyer", shared.get(shared.size() - 1).getContentTitle());
        page.findViewById(R.id.fab_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.email_icon).performClick();
        // The email choice starts a chooser, so the mail intent itself sits inside the started
        // intent's EXTRA_INTENT.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Wright Flyer"));
    }

    /**
     * Each post is followed by a wait for its toast. The assert then requires that toast to be the
     * latest one and its only text.
     */
    private static void comment(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.entercomment)).setText(text);
        dialog.findViewById(R.id.submitImgView).performClick();
        AppHost.runUntil(() -> toast().contains("Your comment was posted."), 50);
        assertEquals(Arrays.asList("Your comment was posted."), toast());
    }

    @Test
    public void exhibitsListOpensAnExhibitsPage() {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.exhibitors_img).performClick();
        Activity list = AppHost.startNext(dashboard);
        AppHost.runUntil(() -> find(list, "General Electric J47") != null, 50);
        // The exact list shows this screen holds only its heading and these two exhibits.
        assertEquals(Arrays.asList("Exhibits", "General Electric J47", "Pratt & Whitney R-2800"),
                AppHost.visibleTexts(list));

        clickTile(list, "General Electric J47");
        Activity page = AppHost.startNext(list);
        // A page opened from the list is a BusinessInfoOnlineActivity, not the proximity page that
        // explore opens.
        assertEquals(BusinessInfoOnlineActivity.class, page.getClass());
        AppHost.runUntil(() -> find(page, "General Electric J47") != null, 50);
        assertTrue(AppHost.visibleTexts(page).containsAll(Arrays.asList("Booth No. - B2", "Engine Run-up")));
    }

    @Test
    public void loggedOutLikeAsksLoginFirstAndALikeCountsOnce() {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.exhibitors_img).performClick();
        Activity list = AppHost.startNext(dashboard);
        AppHost.runUntil(() -> find(list, "General Electric J47") != null, 50);
        clickTile(list, "General Electric J47");
        // A controller is built here instead of using startNext, because logInFrom needs it to
        // pause the page and bring it back after the login.
        ActivityController<? extends Activity> page = AppHost.build(shadowOf(list).getNextStartedActivity());
        AppHost.runUntil(() -> find(page.get(), "General Electric J47") != null, 50);

        // A logged-out like opens the login screen; logInFrom fails with an AssertionError if
        // anything else opens.
        page.get().findViewById(R.id.fab_like).performClick();
        ExhibitHost.logInFrom(page, "amelia@museum.test", "electra37");
        // the page reloads its data and sends the like at once: the service holds the like once
        assertTrue(AppHost.runUntil(() -> heldForAmelia("2").contains("\"like\":\"yes\",\"save\":\"no\",\"comment\":\"no\",\"likes\":\"1\""), 50));

        clickTile(list, "General Electric J47");
        Activity again = AppHost.startNext(list);
        AppHost.runUntil(() -> find(again, "General Electric J47") != null, 50);
        // A fresh copy of the page reads the stored like from the service: the button is disabled
        // and the count stays at 1.
        assertFalse(again.findViewById(R.id.fab_like).isEnabled());
        assertEquals("1", ((TextView) again.findViewById(R.id.likeCount_txtview)).getText().toString());
    }

    @Test
    public void favouritesListWhatTheUserSaved() throws Exception {
        loggedIn("1");
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.favorite_layout).performClick();
        Activity none = AppHost.startNext(dashboard);
        // With no favourites the screen shows a toast and then finishes itself, which the wait
        // below relies on.
        AppHost.runUntil(() -> !toast().isEmpty(), 50);
        assertEquals(Arrays.asList("You have no favorites yet."), toast());
        AppHost.runUntil(none::isFinishing, 30);

        // The favourite for exhibit 3 is stored through the service directly, so only the list's
        // reading of it is under test.
        call(backend, "exhibit_favorites", "{\"user_id\":\"1\",\"company_id\":\"1\",\"exhibit_id\":\"3\"}");
        dashboard.findViewById(R.id.favorite_layout).performClick();
        Activity favourites = AppHost.startNext(dashboard);
        AppHost.runUntil(() -> find(favourites, "Pratt & Whitney R-2800") != null, 50);
        clickTile(favourites, "Pratt & Whitney R-2800");
        Activity page = AppHost.startNext(favourites);
        assertEquals(BusinessInfoOnlineActivity.class, page.getClass());
        AppHost.runUntil(() -> find(page, "Pratt & Whitney R-2800") != null, 50);
        assertTrue(AppHost.visibleTexts(page).contains("Booth No. - B3"));
    }

    @Test
    public void pagesShowAllWhenTheAnswerLacksTheUsersFlagsAndAskTheSharePictureOnce() throws Exception {
        // Port 0 lets the system pick a free port. Each request is counted and answered 404 with
        // no body, so the app never gets a share picture.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // has no share picture
        AtomicInteger asked = new AtomicInteger();
        pictures.createContext("/", ex -> {
            asked.incrementAndGet();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        pictures.start();
        backend.stop();
        // The replacement backend nulls the like, save and comment flags of every exhibit and
        // points every image at the counting server.
        backend = AppHost.startBackend(data -> {
            for (JsonElement exhibit : data.getAsJsonArray("exhibits")) {
                for (String flag : new String[]{"like", "save", "comment"}) {
                    exhibit.getAsJsonObject().add(flag, JsonNull.INSTANCE);
                }
                exhibit.getAsJsonObject().addProperty("image", "http://127.0.0.1:" + pictures.getAddress().getPort() + "/");
            }
        });
        try {
            Activity page = wrightFlyer();
            // Extra rounds give the page time to make any image requests before they are counted.
            AppHost.runUntil(() -> false, 20);
            assertEquals(Arrays.asList("Booth No. - A1", "Wright Flyer", "Kitty Hawk", "Museum Audio Guide",
                    "Play / Pause", "Play", "Videos", "Donate", "0", "0", "Comment", "Favorite", "Like", "Share"),
                    AppHost.visibleTexts(page));
            assertEquals(2, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
            // At most two picture requests are allowed per opened page: no more than 2 after the
            // first page and no more than 4 after the second. A page that kept retrying would
            // break these limits.
            assertTrue("asked " + asked, asked.get() <= 2);

            Activity other = fromTheGrid("Apollo 15 Command Module").get();
            AppHost.runUntil(() -> false, 20);
            assertTrue(AppHost.visibleTexts(other).containsAll(Arrays.asList("Booth No. - C1", "Apollo 15 Command Module")));
            assertEquals(2, ((ViewPager) other.findViewById(R.id.viewpager)).getAdapter().getCount());
            assertTrue("asked " + asked, asked.get() <= 4);
        } finally {
            // The picture server is stopped even when an assertion above fails.
            pictures.stop(0);
        }
    }

    @Test
    public void audioGuidePlaysWithoutAPlayerError() throws Exception {
        // The guide is played twice: once on the page opened by a single beacon and once on a page
        // opened from the grid. Neither may report a player error.
        assertEquals(Arrays.asList(), playAudioGuide(wrightFlyer()));
        assertEquals(Arrays.asList(), playAudioGuide(fromTheGrid("Wright Flyer").get()));
    }

    @Test
    public void reloadAfterLoginAutoplaysAgain() {
        ActivityController<? extends Activity> page = fromTheGrid("General Electric J47");
        // A page opened from the grid starts playing on its own, which this waits for before the
        // login round trip.
        assertTrue(AppHost.runUntil(() -> playing(page.get()), 50));

        page.get().findViewById(R.id.fab_like).performClick();
        ExhibitHost.logInFrom(page, "amelia@museum.test", "electra37");
        assertTrue(AppHost.runUntil(() -> playing(page.get()), 50));
    }

    private static boolean playing(Activity page) {
        // The page's MediaPlayer is read from its private field "player"; it is null until the
        // page creates one.
        MediaPlayer player = ReflectionHelpers.getField(page, "player");
        return player != null && player.isPlaying();
    }

    /** Taps play with a player that answers as a device's, whose stream takes a moment to prepare; its errors. */
    private static List<Integer> playAudioGuide(Activity page) throws InterruptedException {
        List<Integer> errors = new ArrayList<>();
        MediaPlayer player = ReflectionHelpers.getField(page, "player");
        // With EMULATE, a call made in the wrong player state reports an error through the error
        // listener, as a device does, instead of throwing.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.setOnErrorListener((mp, what, extra) -> errors.add(what));
        // From here on each new stream has a duration of 500 and takes 50 ms to prepare, in place
        // of setUp's instant 0. The provider is static, so it stays in force for the rest of the
        // test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 50));
        View play = page.findViewById(R.id.play_icon);
        play.performClick();
        // Real time is slept here while the main looper only runs what is due, because the
        // background task hands back on its own thread. There are at most 100 rounds of 10 ms,
        // which is about one second.
        for (int i = 0; i < 100 && !play.isEnabled(); i++) { // the background task hands back; the clock stands
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Running the clock forward then lets the 50 ms preparation finish so that playback can
        // start.
        assertTrue(AppHost.runUntil(player::isPlaying, 10));
        return errors;
    }

    /** The page that a tap on this exhibit's tile opens, in the choice grid of several exhibits near. */
    private ActivityController<? extends Activity> fromTheGrid(String exhibit) {
        // Three beacons (1/101, 1/102 and 2/201) open the choice grid instead of a single page.
        Activity grid = AppHost.startNext(explore(dashboard(), 1, 101, 1, 102, 2, 201));
        AppHost.runUntil(() -> find(grid, exhibit) != null, 50);
        clickTile(grid, exhibit);
        ActivityController<? extends Activity> page = AppHost.build(shadowOf(grid).getNextStartedActivity());
        AppHost.runUntil(() -> find(page.get(), exhibit) != null, 50);
        return page;
    }

    /** What the service holds about the exhibit on this sensor, for user 1 (amelia). */
    private String heldForAmelia(String sensorId) {
        try {
            // Asks sensor_assigned for user 1 and the given sensor. IOException is wrapped so the
            // method can be called inside runUntil's lambdas.
            return call(backend, "sensor_assigned", "{\"user_id\":\"1\",\"company_id\":\"1\",\"sensor_ids\":\"" + sensorId + "\"}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Taps the tile or row that shows this text. */
    private static void clickTile(Activity screen, String text) {
        // find gives null when no visible view shows the text, and the loop below would then
        // throw. The loop climbs parents until it reaches a view with a click listener, because
        // rows often put the listener on a container.
        View view = find(screen, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
