/*
 * Robolectric tests that drive the account screens the way a user would: signing up, logging in by
 * email, Facebook or Google, resetting a forgotten password, editing the profile and logging out.
 * Each test runs against its own freshly started MuseumBackend. The tests click and type into real
 * views and then check the toasts, dialogs and stored preferences the app leaves behind. Where a
 * result lives on the server, they read the backend directly through get and post. Shared helpers
 * follow every click with a short AppHost.runUntil run so that posted work can finish, and they
 * poll for asynchronous answers within a bounded number of steps.
 */
package com.talrato.aerospace_museum;

import static com.talrato.aerospace_museum.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrato.aerospace_museum.activities.ForgotpasswordActivity;
import com.talrato.aerospace_museum.activities.LoginActivity;
import com.talrato.aerospace_museum.activities.SignUpActivity;
import com.talrato.aerospace_museum.activities.SplashActivity;
import com.talrato.aerospace_museum.activities.UserProfileActivity;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.MuseumBackend;

/** The account jobs (sign up, log in by email / Facebook / Google, forgotten password, profile, log out). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A new backend is started for every test; newHampshireLoadsItsCities swaps it for one whose
     * first user was edited, so teardown always stops whichever backend is current.
     */
    MuseumBackend backend;
    /**
     * Reads and writes the same preferences the app uses, through the application context, so the
     * tests can log a user in and check the stored user id and registration type.
     */
    PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        // Started before any activity exists, so the app's first requests find it.
        backend = AppHost.startBackend();
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // Set before anything launches, so every activity the tests open sees this preference
        // already stored.
        prefs.setBoolean("isgetstartedscreen", true);
        // spinners select as on a device (Robolectric's default calls the listener with no item view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // Stops the backend this field holds at the end of the test, including a replacement
        // started inside it.
        backend.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // These static settings outlive a test, so they are cleared here; otherwise an account or
        // picture set by one test would leak into the next.
        LoginManager.setStandInAccount(null, null, null);
        GoogleSignInApi.setStandInAccount(null, null, null);
        CropImageActivity.setStandInPicture(null);
    }

    // ---- J1 sign up ----

    @Test
    public void signUpWithEmailFromLogin() throws Exception {
        // Reaches sign-up the way a user does: side menu, then the login entry, then the footer
        // link.
        Activity login = openLogin(AppHost.launch());
        click(login, R.id.footer_layout);
        Activity signUp = AppHost.startNext(login);
        type(signUp, R.id.username_edittext, "Bessie Coleman");
        type(signUp, R.id.email_edittext, "bessie@museum.test");
        EditText mobile = signUp.findViewById(R.id.mobileno_edittext);
        // The digits are appended one at a time so the formatting runs after each keystroke; the
        // ten digits must come out as 555-010-0005.
        for (char c : "5550100005".toCharArray()) {
            mobile.append(String.valueOf(c));
        }
        assertEquals("555-010-0005", mobile.getText().toString());
        type(signUp, R.id.age_edittext, "29");
        click(signUp, R.id.female_layout);
        select(signUp, R.id.state_edit_text, "Texas");
        select(signUp, R.id.city_edit_text, "Dallas");
        click(signUp, R.id.signup_button);

        // The screen closes once the backend answers, so the test waits for the toast first and
        // then for the activity to finish.
        assertTrue(waitToast("You are registered. Check your email to set your password."));
        assertTrue(AppHost.runUntil(signUp::isFinishing, 50));
        assertEquals("", prefs.getUserId()); // not logged in yet: the password comes by email
        // The new account gets user id 5, the same id the Facebook test expects for a new
        // registration, so the stored profile can be read back by that id.
        JsonObject profile = get("get_profile/5/1").getAsJsonObject("data");
        // Only the first word of the typed name ends up in first_name, the phone keeps its dashes,
        // and the gender comes from the tapped layout.
        assertEquals("Bessie 555-010-0005 29 female Dallas Texas", String.join(" ", profile.get("first_name").getAsString(),
                profile.get("phone").getAsString(), profile.get("age").getAsString(), profile.get("gender").getAsString(),
                profile.get("city").getAsString(), profile.get("state").getAsString()));
        // A forgot-password request answering pending shows that the account exists without a
        // password yet.
        assertEquals("pending", post("forgot_password", "{\"email\":\"bessie@museum.test\"}").get("status").getAsString());
    }

    @Test
    public void signUpWithARegisteredEmail() throws Exception {
        // The signUp helper returns the toast it receives: an account that already has a password
        // is told to log in, and one still pending is told to check its email.
        assertEquals("You are already registered. Please log in.", signUp("amelia@museum.test"));
        assertEquals("You are already registered. Check your email to set your password.", signUp("glenn@museum.test"));

        // This email belongs to a Facebook account, so the app asks whether to connect; accepting
        // logs in as that account, user 3.
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.username_edittext, "Sally Ride");
        type(signUp, R.id.email_edittext, "sally@museum.test");
        click(signUp, R.id.signup_button);
        Dialog connect = waitDialog("You have already registered with Aerospace Museum, Do you want to connect with that account ?");
        connect.findViewById(R.id.yesbutton).performClick();
        assertTrue(AppHost.runUntil(signUp::isFinishing, 50));
        assertEquals("3", prefs.getUserId());
        // the Facebook account now has an email account too (its password still to be set)
        assertEquals("pending", post("forgot_password", "{\"email\":\"sally@museum.test\"}").get("status").getAsString());
    }

    @Test
    public void signUpChecks() {
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each click reports only the first failing field, so the test fixes one field at a time
        // and clicks again.
        click(signUp, R.id.signup_button);
        assertEquals("Please enter your name.", toast());
        type(signUp, R.id.username_edittext, " ");
        assertEquals("", text(signUp, R.id.username_edittext)); // a leading space is cleared
        type(signUp, R.id.username_edittext, "Bessie");
        click(signUp, R.id.signup_button);
        assertEquals("Please enter your email address.", toast());
        type(signUp, R.id.email_edittext, "bessie@museum");
        click(signUp, R.id.signup_button);
        assertEquals("Please enter a valid email address.", toast());
        type(signUp, R.id.email_edittext, "bessie@museum.test");
        // A partial number is rejected; clearing the field lets validation move on to age, so an
        // empty phone is allowed.
        type(signUp, R.id.mobileno_edittext, "555-01");
        click(signUp, R.id.signup_button);
        assertEquals("Please enter a valid 10-digit mobile number.", toast());
        type(signUp, R.id.mobileno_edittext, "");
        type(signUp, R.id.age_edittext, "17");
        click(signUp, R.id.signup_button);
        assertEquals("You must be at least 18 years old.", toast());
        // The reset is needed because 101 gives the same message as 17; without it, toast() would
        // already match from the earlier click.
        ShadowToast.reset();
        // The upper bound reuses the under-18 text, so an age of 101 fails with that message.
        type(signUp, R.id.age_edittext, "101");
        click(signUp, R.id.signup_button);
        assertEquals("You must be at least 18 years old.", toast());
    }

    // ---- J2 email login ----

    @Test
    public void emailLoginFromTheSideMenu() {
        Activity dashboard = AppHost.launch();
        Activity login = openLogin(dashboard);
        type(login, R.id.username_edittext, "amelia@museum.test");
        type(login, R.id.password_edittext, "electra37");
        // The login screen closes only after the backend answers, so its finishing is polled
        // rather than checked at once.
        click(login, R.id.login_layout);
        assertTrue(AppHost.runUntil(login::isFinishing, 50));
        assertEquals("1", prefs.getUserId());
        assertEquals("normal", prefs.getRegType());
        // The dashboard underneath must now show the logged-in menu, with the login entry hidden.
        assertLoggedInMenu(dashboard);
    }

    @Test
    public void loginChecksAndSkip() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_layout);
        assertEquals("Please enter your email address.", toast());
        type(login, R.id.username_edittext, "amelia@museum");
        click(login, R.id.login_layout);
        assertEquals("Please enter a valid email address.", toast());
        type(login, R.id.username_edittext, "amelia@museum.test");
        click(login, R.id.login_layout);
        assertEquals("Please enter your password.", toast());
        // A wrong password gives the failure toast and stores no user id.
        type(login, R.id.password_edittext, "electra38");
        click(login, R.id.login_layout);
        assertTrue(waitToast("Login failed. Please check your email and password."));
        assertEquals("", prefs.getUserId());

        login.onBackPressed(); // Back does nothing
        click(login, R.id.skip_text); // the first Skip only remembers it
        assertFalse(login.isFinishing());
        assertTrue(prefs.isSkipped());
        // A second Skip closes the screen, with the skip already recorded by the first.
        click(login, R.id.skip_text);
        assertTrue(login.isFinishing());
    }

    // ---- J3, J4 Facebook and Google ----

    @Test
    public void facebookLoginRegistersANewAccount() throws Exception {
        // The Facebook button signs in with this account, and because no account uses its email
        // yet, the app registers it as user 5 with reg type facebook.
        LoginManager.setStandInAccount("fb-9001", "Bessie Coleman", "bessie@museum.test");
        Activity dashboard = AppHost.launch();
        Activity login = openLogin(dashboard);
        click(login, R.id.fb_btn);
        assertTrue(AppHost.runUntil(login::isFinishing, 50));
        assertEquals("5", prefs.getUserId());
        assertEquals("facebook", prefs.getRegType());
        assertLoggedInMenu(dashboard);
        assertEquals("Bessie Coleman", name(get("get_profile/5/1")));
        // The backend now accepts a Facebook login for that email, so the new account was stored
        // as a Facebook one.
        assertEquals("success", post("social_login",
                "{\"email\":\"bessie@museum.test\",\"social_type\":\"facebook\"}").get("status").getAsString());
    }

    @Test
    public void googleLoginConnectsAnEmailAccount() throws Exception {
        // This email already belongs to user 1, an email-and-password account, so the Google
        // sign-in asks before linking.
        GoogleSignInApi.setStandInAccount("g-1001", "Amelia Earhart", "amelia@museum.test");
        Activity dashboard = AppHost.launch();
        Activity login = openLogin(dashboard);
        click(login, R.id.google_btn);
        Dialog connect = waitDialog("You have already registered with Aerospace Museum, Do you want to connect with that account ?");
        // For this dialog the confirm button reads Connect.
        assertEquals("Connect", ((TextView) connect.findViewById(R.id.yesbutton)).getText().toString());
        connect.findViewById(R.id.yesbutton).performClick();
        assertTrue(AppHost.runUntil(login::isFinishing, 50));
        assertEquals("1", prefs.getUserId());
        assertLoggedInMenu(dashboard);
        // After linking, the same email also logs in through Google.
        assertEquals("success", post("social_login",
                "{\"email\":\"amelia@museum.test\",\"social_type\":\"google\"}").get("status").getAsString());
    }

    @Test
    public void socialLoginBranches() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.google_btn); // no account chosen: the user backed out
        assertEquals("Google sign-in failed. Please try again.", toast());
        // With no Facebook account set, the button leaves the login screen open.
        click(login, R.id.fb_btn);
        assertFalse(login.isFinishing());

        GoogleSignInApi.setStandInAccount("g-2002", "Chuck Yeager", "chuck@museum.test"); // already a Google account
        click(login, R.id.google_btn);
        // An email already registered with Google logs straight in as user 2; no connect dialog is
        // awaited.
        assertTrue(AppHost.runUntil(login::isFinishing, 50));
        assertEquals("2", prefs.getUserId());
        assertEquals("google", prefs.getRegType());
    }

    // ---- J5 forgotten password ----

    @Test
    public void forgotPasswordFromLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login link opens the reset screen; a successfully sent email then closes it.
        click(login, R.id.forgotpassword_textview);
        Activity forgot = AppHost.startNext(login);
        assertEquals(ForgotpasswordActivity.class, forgot.getClass());
        type(forgot, R.id.enteremailedittext, "amelia@museum.test");
        click(forgot, R.id.reset_password_layout);
        assertTrue(waitToast("We have sent you an email to reset your password."));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordChecksAndAnswers() {
        Activity forgot = Robolectric.buildActivity(ForgotpasswordActivity.class).setup().get();
        click(forgot, R.id.reset_password_layout);
        assertEquals("Please enter your email address.", toast());
        type(forgot, R.id.enteremailedittext, "amelia@museum");
        click(forgot, R.id.reset_password_layout);
        assertEquals("Please enter a valid email address.", toast());
        // The forgot helper returns the toast for each kind of account: an unknown email, a
        // Facebook-only account, and an account whose password is still pending.
        assertEquals("This email is not registered with Aerospace Museum.", forgot("nobody@museum.test"));
        assertEquals("This email signs in with Facebook. Please log in with Facebook.", forgot("sally@museum.test"));
        assertEquals("You are registered but have not set a password yet. Check your email.", forgot("glenn@museum.test"));
    }

    // ---- J17 profile ----

    @Test
    public void profileEditAndPicture() throws Exception {
        // Logs in as user 1 by writing the preference directly, skipping the login screen.
        prefs.setUserId("1");
        Activity dashboard = AppHost.launch();
        click(dashboard, R.id.menuicon);
        click(dashboard, R.id.userprofile_layout);
        Activity profile = AppHost.startNext(dashboard);
        // The fields fill only after the profile download, so the test waits for the first name
        // before reading the rest.
        assertTrue(AppHost.runUntil(() -> text(profile, R.id.firstname_edit_text).equals("Amelia"), 100));
        // The header shows the full name in upper case, and state and city are read from the
        // spinners' current selections.
        assertEquals(Arrays.asList("AMELIA EARHART", "amelia@museum.test", "555-010-0001", "39", "Kansas", "Atchison"),
                Arrays.asList(text(profile, R.id.username_textview), text(profile, R.id.email_edit_text),
                        text(profile, R.id.phn_edit_text), text(profile, R.id.age_edit_text),
                        selected(profile, R.id.state_edit_text), selected(profile, R.id.city_edit_text)));
        // The email field is shown but cannot be edited.
        assertFalse(profile.findViewById(R.id.email_edit_text).isEnabled());

        type(profile, R.id.lastname_edit_text, "Putnam");
        type(profile, R.id.age_edit_text, "40");
        assertTrue(profile.findViewById(R.id.updatebutton).isEnabled());
        // Saving sends the new last name and age; reading the profile back checks that both were
        // stored and that the city was kept.
        click(profile, R.id.updatebutton);
        assertTrue(waitToast("Your profile was updated."));
        JsonObject saved = get("get_profile/1/1").getAsJsonObject("data");
        assertEquals("Amelia Putnam 40 Atchison", name(get("get_profile/1/1")) + " " + saved.get("age").getAsString()
                + " " + saved.get("city").getAsString());

        // The cropper hands back this picture, and its result is passed to the profile by hand,
        // because Robolectric does not deliver activity results by itself.
        CropImageActivity.setStandInPicture(picture());
        click(profile, R.id.profileimage);
        Activity cropper = AppHost.startNext(profile);
        shadowOf(profile).receiveResult(cropper.getIntent(), shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
        ImageView picView = profile.findViewById(R.id.profileimage);
        // The view shows a bitmap once the upload finishes, and the stored profile_image URL must
        // then serve image/jpeg, even though a PNG was picked.
        assertTrue(AppHost.runUntil(() -> picView.getDrawable() instanceof BitmapDrawable, 100));
        String image = get("get_profile/1/1").getAsJsonObject("data").get("profile_image").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(image).openConnection();
        assertEquals("image/jpeg", c.getContentType());
    }

    @Test
    public void profileChecks() {
        prefs.setUserId("1");
        Activity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> text(profile, R.id.firstname_edit_text).equals("Amelia"), 100));
        // The profile applies the same one-field-at-a-time checks as sign-up, here for first name,
        // phone and age.
        type(profile, R.id.firstname_edit_text, "");
        click(profile, R.id.updatebutton);
        assertEquals("Please enter your first name.", toast());
        type(profile, R.id.firstname_edit_text, "Amelia");
        type(profile, R.id.phn_edit_text, "555-010");
        click(profile, R.id.updatebutton);
        assertEquals("Please enter a valid 10-digit mobile number.", toast());
        type(profile, R.id.phn_edit_text, "");
        type(profile, R.id.age_edit_text, "17");
        click(profile, R.id.updatebutton);
        assertEquals("You must be at least 18 years old.", toast());
        // The reset is needed again because 101 gives the same message as 17.
        ShadowToast.reset();
        type(profile, R.id.age_edit_text, "101");
        click(profile, R.id.updatebutton);
        assertEquals("You must be at least 18 years old.", toast());
    }

    @Test
    public void newHampshireLoadsItsCities() throws Exception {
        // Restarts the backend with user 1's state and city changed before it starts, so the
        // profile opens on that state.
        backend.stop();
        backend = AppHost.startBackend(data -> {
            JsonObject amelia = data.getAsJsonArray("users").get(0).getAsJsonObject();
            amelia.addProperty("state", "New Hampshire");
            amelia.addProperty("city", "Nashua");
        });
        prefs.setUserId("1");
        Activity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertTrue(AppHost.runUntil(() -> text(profile, R.id.firstname_edit_text).equals("Amelia"), 100));
        // Extra steps let the spinners settle, with the state's cities loaded, before their
        // selections are read.
        AppHost.runUntil(() -> false, 2);
        assertEquals("New Hampshire Nashua", selected(profile, R.id.state_edit_text) + " "
                + selected(profile, R.id.city_edit_text));

        // Sign-up must also offer a city of that state once the state is selected; select asserts
        // the choice took effect.
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        select(signUp, R.id.state_edit_text, "New Hampshire");
        select(signUp, R.id.city_edit_text, "Concord");
    }

    // ---- logout ----

    @Test
    public void logoutFromTheSideMenu() {
        prefs.setUserId("1");
        Activity dashboard = AppHost.launch();
        click(dashboard, R.id.menuicon);
        click(dashboard, R.id.logout_layout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to log out?", ((TextView) confirm.findViewById(R.id.confirm_text)).getText().toString());
        SecurityManager before = System.getSecurityManager();
        // The manager turns an exit into a SecurityException, so the test survives and can check
        // what the app did beforehand; checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() { // the app ends its process with System.exit
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            confirm.findViewById(R.id.yesbutton).performClick();
            // This line is reached only if the click returns normally, which means exit was never
            // called.
            throw new AssertionError("the app did not end");
        } catch (SecurityException expected) {
            // the process ends here
        } finally {
            // Restores the previous manager whether the click threw or not.
            System.setSecurityManager(before);
        }
        // Before exiting, the app cleared the user id, killed its own process and started the
        // splash screen.
        assertEquals("", prefs.getUserId());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent next = shadowOf(dashboard).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // A fresh launch shows the logged-out menu: the login entry is visible and logout is
        // hidden.
        Activity started = AppHost.launch();
        click(started, R.id.menuicon);
        assertEquals(View.VISIBLE, started.findViewById(R.id.plugin_layout).getVisibility());
        assertEquals(View.GONE, started.findViewById(R.id.logout_layout).getVisibility());
    }

    // ---- helpers ----

    private Activity openLogin(Activity dashboard) {
        // Opens the side menu, taps the login entry and returns the activity that this started.
        click(dashboard, R.id.menuicon);
        click(dashboard, R.id.plugin_layout);
        return AppHost.startNext(dashboard);
    }

    private void assertLoggedInMenu(Activity dashboard) {
        click(dashboard, R.id.menuicon);
        // The list of visible texts is passed as the assertion message, so a failure shows what
        // the menu actually held.
        List<String> texts = AppHost.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Favorites", "My Profile", "Available Offers", "Logout")));
        assertEquals(View.GONE, dashboard.findViewById(R.id.plugin_layout).getVisibility());
    }

    private String signUp(String email) {
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.username_edittext, "Someone");
        type(signUp, R.id.email_edittext, email);
        // The reset makes the wait below see this click's toast rather than one left over from
        // before.
        ShadowToast.reset();
        click(signUp, R.id.signup_button);
        // Waits for any toast to appear; if none arrives within the bound, the helper returns
        // whatever toast() gives.
        AppHost.runUntil(() -> toast() != null, 100);
        return toast();
    }

    private String forgot(String email) {
        Activity forgot = Robolectric.buildActivity(ForgotpasswordActivity.class).setup().get();
        type(forgot, R.id.enteremailedittext, email);
        ShadowToast.reset();
        click(forgot, R.id.reset_password_layout);
        AppHost.runUntil(() -> toast() != null, 100);
        return toast();
    }

    private Dialog waitDialog(String text) {
        // Polls until the newest dialog has a confirm_text view showing exactly this text,
        // checking each lookup for null first.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text)).getText().toString()), 100));
        return ShadowDialog.getLatestDialog();
    }

    private Uri picture() throws Exception {
        // Writes a solid 40x30 PNG into the cache directory and returns it as a file Uri for the
        // cropper.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff285aa0);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private JsonObject get(String path) throws Exception {
        // A GET sends no body; call receives null for json.
        return call(path, null);
    }

    private JsonObject post(String path, String json) throws Exception {
        // A POST sends the given JSON string as its body.
        return call(path, json);
    }

    private JsonObject call(String path, String json) throws Exception {
        // Parses the backend's reply as a single JSON object; a reply that is not an object throws
        // and fails the test.
        return JsonParser.parseString(AppHost.call(backend, path, json)).getAsJsonObject();
    }

    private static String name(JsonObject profile) {
        JsonObject d = profile.getAsJsonObject("data");
        // Joins first and last name with one space; after the profile edit, the last name is
        // Putnam.
        return d.get("first_name").getAsString() + " " + d.get("last_name").getAsString();
    }

    private static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, which fails the test;
        // the single step afterwards lets posted work run.
        assertTrue(a.findViewById(id).performClick());
        AppHost.runUntil(() -> false, 1);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void select(Activity a, int id, String item) {
        Spinner spinner = a.findViewById(id);
        // Selects each matching position in turn, so with duplicates the last one wins; an item
        // that is missing fails the assertion below.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // The selection reaches its listener only after the looper runs, hence the steps before
        // the check.
        AppHost.runUntil(() -> false, 2);
        assertEquals(item, selected(a, id));
    }

    private static String selected(Activity a, int id) {
        Object item = ((Spinner) a.findViewById(id)).getSelectedItem();
        // Returns null when nothing is selected, for example when the spinner is empty.
        return item == null ? null : item.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean waitToast(String text) {
        // True once the latest toast has exactly this text within the bound; a different toast
        // keeps it waiting.
        return AppHost.runUntil(() -> text.equals(toast()), 100);
    }
}
