package com.talrato.aerospace_museum;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrato.aerospace_museum.activities.LoginActivity;
import com.talrato.aerospace_museum.tools.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconLocalBroadcastProcessor;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.ScanJobScheduler;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ble.SimulatedBeacons;

/** The host's part for the beacon and exhibit jobs: the museum's beacons in the air, the phone's media player,
 *  and reading what the screens, dialogs and toasts show. */
public final class ExhibitHost {

    public static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    private ExhibitHost() {
    }

    /** Before the app starts: the BLE stand-in is installed; a media player answers as a device's does
     *  (a new player's duration is 0; any stream is a short clip). */
    public static void setUp() {
        // Cleared first, since an earlier test may have left beacon state behind.
        resetBeacons();
        Application app = RuntimeEnvironment.getApplication();
        SimulatedBeacons.install(app);
        // Every source gets a duration of 500 and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Robolectric keeps the duration in the private field "mediaInfo"; setting it gives a new
        // player a duration of 0 until a source is set.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0)));
    }

    public static void tearDown() {
        resetBeacons();
    }

    /** AltBeacon keeps singletons in static fields, which Robolectric keeps between tests. */
    static void resetBeacons() {
        // The scan job is stopped before the singletons it uses are cleared.
        SimulatedBeacons.stopScanJob();
        SimulatedBeacons.clear();
        ReflectionHelpers.setStaticField(BeaconManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BeaconManager.class, "beaconSimulator", null);
        ReflectionHelpers.setStaticField(ScanJobScheduler.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BeaconLocalBroadcastProcessor.class, "mInstance", null);
    }

    /** The app started as a user starts it after the first run: the dashboard. */
    public static Activity dashboard() {
        new PrefManager(RuntimeEnvironment.getApplication()).setBoolean("isgetstartedscreen", true);
        Activity dashboard = AppHost.launch();
        // Lets the dashboard's start-up work run.
        AppHost.runUntil(() -> false, 5);
        return dashboard;
    }

    /** From the dashboard's explore tile with these beacons (major, minor pairs) in the air: runs the scan job
     *  until the explore screen moves on or shows a campaign popup. */
    public static Activity explore(Activity dashboard, int... majorMinor) {
        dashboard.findViewById(R.id.explore_img).performClick();
        Activity explore = AppHost.startNext(dashboard);
        AppHost.runUntil(() -> false, 5);
        // Only this call's beacons are in the air.
        SimulatedBeacons.clear();
        // Values come in major, minor pairs, e.g. (1, 2, 1, 3) puts major 1 minor 2 and major 1
        // minor 3 in the air. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < majorMinor.length; i += 2) {
            SimulatedBeacons.add(UUID, majorMinor[i], majorMinor[i + 1], -60);
        }
        SimulatedBeacons.runScanJob(explore);
        // The wait's result is ignored; callers check which of the two happened.
        AppHost.runUntil(() -> explore.isFinishing() || popup("Interested") != null, 100);
        return explore;
    }

    /** The latest dialog if it shows this text, else null. */
    public static Dialog popup(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null ? dialog : null;
    }

    /** The user is logged in as LoginActivity leaves it: its user id stored (the backend's user 1 is amelia). */
    public static void loggedIn(String userId) {
        new PrefManager(RuntimeEnvironment.getApplication()).setUserId(userId);
    }

    /** Logs in on the LoginActivity that the screen opened, and comes back to the screen. */
    public static void logInFrom(ActivityController<? extends Activity> screen, String email, String password) {
        // The screen pauses as the login screen comes on top, and later returns through stop,
        // restart, start and resume.
        screen.pause();
        Activity login = AppHost.startNext(screen.get());
        if (!(login instanceof LoginActivity)) {
            throw new AssertionError("expected the login screen, got " + login);
        }
        ((EditText) login.findViewById(R.id.username_edittext)).setText(email);
        ((EditText) login.findViewById(R.id.password_edittext)).setText(password);
        login.findViewById(R.id.login_layout).performClick();
        AppHost.runUntil(login::isFinishing, 50);
        screen.stop().restart().start().resume();
    }

    /** The texts that the dialog shows, in order. */
    public static List<String> texts(Dialog dialog) {
        return AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** The texts of the latest toast (the app's toasts have their own layout). */
    public static List<String> toast() {
        // With no toast, an empty list.
        return ShadowToast.getLatestToast() == null ? new ArrayList<>()
                : AppHost.visibleTexts(ShadowToast.getLatestToast().getView());
    }

    /** The visible view showing this text. */
    public static View find(View view, String text) {
        // A hidden view's whole subtree is skipped. The search is depth-first, returns the first
        // exact match in child order, and null when there is none.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }
}
