package com.talrato.aerospace_museum;

import static com.talrato.aerospace_museum.AppHost.click;
import static com.talrato.aerospace_museum.AppHost.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.talrato.aerospace_museum.activities.DashBoardActivity;
import com.talrato.aerospace_museum.activities.DonationActivity;
import com.talrato.aerospace_museum.activities.LoginActivity;
import com.talrato.aerospace_museum.activities.QuizActivity;
import com.talrato.aerospace_museum.activities.SurveyWebviewActivity;
import com.talrato.aerospace_museum.activities.WebViewActivity;
import com.talrato.aerospace_museum.tools.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.MuseumBackend;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Assigned by every test; tearDown stops only the instance held here at the end, so a test
     * that starts a second backend must stop the first itself before reassigning.
     */
    MuseumBackend backend;
    /**
     * Built fresh for each test over the application context; tests use it to store the flag and
     * the user id and to read the device id back.
     */
    PrefManager prefs;

    @Before
    public void setUp() {
        prefs = new PrefManager(AppHost.app());
        // Written before any activity is built, so every screen created in the test reads it as
        // already true.
        prefs.setBoolean("isgetstartedscreen", true);
    }

    @After
    public void tearDown() {
        // Null when a test fails before its backend started, leaving nothing to stop.
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the activity has no such view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Null until the WebView has been asked to load something, which is why callers poll it with
     * runUntil instead of reading it once.
     */
    static String loaded(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void museumInfoShowsTheServiceInfoTheMapMarkerAndCallsOrMails() throws Exception {
        backend = AppHost.startBackend();
        Activity info = AppHost.build(click(AppHost.launch(), R.id.expoinfo_img)).get();
        // The company name filling in is the sign that the background fetch has reached the main
        // looper; the other fields are read after it, from the same loaded data.
        assertTrue(AppHost.runUntil(() -> text(info, R.id.companyname_textview).equals("AEROSPACE MUSEUM"), 100));
        assertEquals("Museum Info", text(info, R.id.mmhofheading));
        assertEquals("info@aerospace-museum.test", text(info, R.id.memail_txtvw));
        assertEquals("555-010-2000", text(info, R.id.mphne_txtvw));
        assertTrue(text(info, R.id.mdesc_txtvw).startsWith("A hands-on museum of flight"));
        assertTrue(text(info, R.id.mloc_txtvw).contains("1 Hangar Road"));

        GoogleMap map = map(info);
        // The single marker and the camera target both sit on the backend's coordinates, and the
        // zoom of 15 is compared with no tolerance.
        assertEquals(new LatLng(39.7811, -84.1094), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(39.7811, -84.1094), map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        Intent mail = click(info, R.id.memail_layout);
        // The mail tile starts a chooser, so the real send intent travels inside it as
        // EXTRA_INTENT and the address is read from that inner intent.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@aerospace-museum.test", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // the call asks for the phone permission first, then confirms
        info.findViewById(R.id.mphne_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button posts the permission request, so the looper is idled before the
        // requested permission is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer a permission request by itself, so the test grants it on the
        // shadow application and hands the result to the activity directly with request code 1023.
        info.onRequestPermissionsResult(1023, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant the newest dialog is the app's own confirmation; its yes button is what
        // starts the ACTION_CALL intent with a tel: URI.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Call to 555-010-2000?", ((TextView) confirm.findViewById(R.id.confirm_text)).getText().toString());
        confirm.findViewById(R.id.yesbutton).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-010-2000", call.getDataString());
    }

    /** The map that the screen's map fragment hands out. */
    static GoogleMap map(Activity a) {
        // A one-element array lets the callback lambda store the map, since a local captured by a
        // lambda must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        // At most 10 steps of 100 ms fake time; if the callback never comes this returns null and
        // the caller's assertion fails with a NullPointerException.
        AppHost.runUntil(() -> map[0] != null, 10);
        return map[0];
    }

    @Test
    public void donateOpensTheDonationPageAndALinkThatIsNoUrlSaysSo() throws Exception {
        backend = AppHost.startBackend();
        Activity donate = AppHost.build(click(AppHost.launch(), R.id.donation_img)).get();
        assertTrue(AppHost.runUntil(() -> loaded(donate, R.id.donation_webview) != null, 100));
        // The loaded URL is the backend base URL joined directly to pages/donate.
        assertEquals(backend.baseUrl() + "pages/donate", loaded(donate, R.id.donation_webview));
        // Stopped by hand because the next line overwrites the field that tearDown relies on.
        backend.stop();

        backend = AppHost.startBackend(data -> data.addProperty("donation_link", "donate at the front desk"));
        // Built straight from an intent, since only the changed link matters here.
        Activity bad = AppHost.build(new Intent(AppHost.app(), DonationActivity.class)).get();
        assertTrue(AppHost.runUntil(bad::isFinishing, 100));
        assertEquals("url is not valid", AppHost.toast());
    }

    @Test
    public void quizAfterLoginScoresTheAnswersAndShowsTheLeaderboard() throws Exception {
        backend = AppHost.startBackend();
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity dash = dashboard.get();
        // No user id is stored in this test, so the trivia tile leads to the login screen first.
        Intent login = click(dash, R.id.trivia_img);
        assertEquals(LoginActivity.class.getName(), opened(login));
        Activity loginScreen = AppHost.build(login).get();
        ((EditText) loginScreen.findViewById(R.id.username_edittext)).setText("amelia@museum.test");
        ((EditText) loginScreen.findViewById(R.id.password_edittext)).setText("electra37");
        loginScreen.findViewById(R.id.login_layout).performClick();
        assertTrue(AppHost.runUntil(loginScreen::isFinishing, 100));
        // After this round trip, the dashboard's next started activity is expected to be the quiz.
        dashboard.pause().resume();

        Activity quiz = AppHost.build(shadowOf(dash).getNextStartedActivity()).get();
        assertEquals(QuizActivity.class, quiz.getClass());
        assertTrue(AppHost.runUntil(() -> text(quiz, R.id.question_textView).startsWith("In which year"), 100));
        assertEquals("1 of 8", text(quiz, R.id.countQuestion));
        // right, right (one of two right answers), wrong, right, right, right, wrong, wrong: 5 of 8
        int[] picks = {2, 3, 1, 1, 4, 2, 2, 1};
        // Indexed by pick minus one: a pick of 2 clicks options[1], option2_btn; the first option
        // is clicked through its layout rather than a button.
        int[] options = {R.id.optionA_layout, R.id.option2_btn, R.id.option3_btn, R.id.option4_btn};
        for (int i = 0; i < picks.length; i++) {
            // Only the eighth question shows Finish on the submit button.
            if (i == 7) {
                assertEquals("Finish", text(quiz, R.id.submit_btn));
            }
            quiz.findViewById(options[picks[i] - 1]).performClick();
            quiz.findViewById(R.id.submit_btn).performClick();
            // After answer i (counting from 0) the counter should read i+2 of 8, for example 2 of
            // 8 after the first; the wait's result is ignored because after the last answer no 9
            // of 8 ever appears.
            String next = (i + 2) + " of 8";
            AppHost.runUntil(() -> text(quiz, R.id.countQuestion).equals(next), 30);
        }
        ViewGroup board = quiz.findViewById(R.id.top10_layout);
        assertTrue(AppHost.runUntil(() -> board.getChildCount() > 0, 100));
        // The first row's first text joins the user's name and the score line with a newline.
        assertEquals("Amelia Earhart\n(You have scored 5 out of 8)", rowName(board));

        // a user who has taken the quiz sees the leaderboard
        Activity again = AppHost.build(click(dash, R.id.trivia_img)).get();
        // On the second visit the same tile is expected to open a screen that shows the
        // leaderboard again, without a new quiz run.
        ViewGroup board2 = again.findViewById(R.id.top10_layout);
        assertTrue(AppHost.runUntil(() -> board2.getChildCount() > 0, 100));
        assertEquals("Amelia Earhart\n(You have scored 5 out of 8)", rowName(board2));
    }

    static String rowName(ViewGroup board) {
        // Expects each leaderboard row to be a ViewGroup whose first child is the name TextView.
        return ((TextView) ((ViewGroup) board.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** A finger's tap on the view's corner: a disabled view takes no click from it. */
    static void tap(View view) {
        // Down and up with the same time at (1,1) in view coordinates go through the view's touch
        // handling, unlike performClick, so a disabled view ignores them.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idled so that a click posted by the up event runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quizOptionsNotPickedAreBlackAndASubmittedAnswerCannotBeChanged() throws Exception {
        backend = AppHost.startBackend();
        // A stored user id lets the quiz be built directly, with no login step.
        prefs.setUserId("1");
        Activity quiz = AppHost.build(new Intent(AppHost.app(), QuizActivity.class)).get();
        assertTrue(AppHost.runUntil(() -> text(quiz, R.id.question_textView).startsWith("In which year"), 100));
        tap(quiz.findViewById(R.id.option2_btn));
        assertEquals(quiz.getResources().getColor(R.color.black),
                ((TextView) quiz.findViewById(R.id.option1_btn)).getCurrentTextColor());

        // the answer is shown for a while: a tap on the first option and on submit then change nothing
        tap(quiz.findViewById(R.id.submit_btn));
        tap(quiz.findViewById(R.id.optionA_layout));
        tap(quiz.findViewById(R.id.submit_btn));
        // The condition never holds, so this only advances 30 steps, about 3 s of looper time, to
        // let any pending change of question happen.
        AppHost.runUntil(() -> false, 30);
        // Exactly one advance: the second submit did not skip a question.
        assertEquals("2 of 8", text(quiz, R.id.countQuestion));
    }

    @Test
    public void webPagesOpenTheLinkTheyAreGivenAndAnInvalidLinkCloses() throws Exception {
        backend = AppHost.startBackend();
        Activity dash = AppHost.launch();
        dash.findViewById(R.id.menuicon).performClick();
        Activity about = AppHost.build(click(dash, R.id.thinkproxilogo_layout)).get();
        // The company screen loads a fixed page and centres its map on fixed coordinates, not on
        // backend data.
        assertEquals("http://company.example/", loaded(about, R.id.talrato_webview));
        assertEquals(new LatLng(35.097056, -89.869183), map(about).getCameraPosition().target);
        assertEquals(new LatLng(35.097056, -89.869183), map(about).getMarkers().get(0).getPosition());

        String page = backend.baseUrl() + "pages/airshow";
        ActivityController<? extends Activity> webScreen =
                AppHost.build(new Intent(dash, WebViewActivity.class).putExtra("link", page));
        Activity web = webScreen.get();
        assertEquals(page, loaded(web, R.id.incidentreport_webview));
        assertFalse(web.isFinishing());
        // the user follows a link, leaves the app and comes back: the page stays
        ((WebView) web.findViewById(R.id.incidentreport_webview)).loadUrl(backend.baseUrl() + "pages/cafe");
        // After the pause and resume the last loaded URL is still the followed link, so resuming
        // does not reload the starting link.
        webScreen.pause().resume();
        assertEquals(backend.baseUrl() + "pages/cafe", loaded(web, R.id.incidentreport_webview));
        // The link airshow has no scheme, and the screen is already finishing once setup returns.
        Activity bad = AppHost.build(new Intent(dash, WebViewActivity.class).putExtra("link", "airshow")).get();
        assertTrue(bad.isFinishing());

        String survey = backend.baseUrl() + "pages/survey";
        Activity fam = AppHost.build(new Intent(dash, SurveyWebviewActivity.class)
                .putExtra("survey_link", survey).putExtra("survey_type", "fam")).get();
        // For survey type fam the device id is appended after a slash; the visit type below loads
        // the link unchanged.
        assertEquals(survey + "/" + prefs.getDeviceId(), loaded(fam, R.id.survey_webview));
        Activity plain = AppHost.build(new Intent(dash, SurveyWebviewActivity.class)
                .putExtra("survey_link", survey).putExtra("survey_type", "visit")).get();
        assertEquals(survey, loaded(plain, R.id.survey_webview));
        // a volume key leaves the survey open; back, with no page to go back to, closes it
        plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(plain.isFinishing());
        // The survey WebView has no history, so back finishes the activity.
        plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(plain.isFinishing());
    }
}
