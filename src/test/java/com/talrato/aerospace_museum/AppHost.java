package com.talrato.aerospace_museum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.MuseumBackend;

/** The host's part that a device would do: the backend, the launcher intent, the main looper, the screen,
 *  the network switch and what was started. */
public final class AppHost {

    private AppHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend stand-in on a free port of 127.0.0.1 and points the app's API at it. */
    public static MuseumBackend startBackend() throws IOException {
        // Port 0 lets the system pick a free port.
        MuseumBackend backend = MuseumBackend.start(0);
        System.setProperty("museum.api.base_url", backend.baseUrl());
        return backend;
    }

    /** Starts the backend on the stand-in's data changed by edit, and points the app at it. */
    static MuseumBackend startBackend(Consumer<JsonObject> edit) throws IOException {
        JsonObject data;
        try (InputStreamReader r = new InputStreamReader(
                MuseumBackend.class.getResourceAsStream("/backend/museum-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        edit.accept(data);
        Path file = Files.createTempFile("museum-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        MuseumBackend backend = MuseumBackend.start(0, file);
        Files.delete(file); // read at start
        System.setProperty("museum.api.base_url", backend.baseUrl());
        return backend;
    }

    /** What the service answers to a plain call of one of the endpoints the app uses (json null: a GET). */
    public static String call(MuseumBackend backend, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Switches the device's network off. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Lets the main looper run (in fake time) while background threads get real time, until cond holds. */
    public static boolean runUntil(BooleanSupplier cond, int maxSteps) {
        for (int i = 0; i < maxSteps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return cond.getAsBoolean();
    }

    /** Clicks the view and returns the intent of the activity that this started (null: none). */
    static Intent click(Activity activity, int viewId) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // forget what was started before
        }
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String opened(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Builds and starts the activity the intent names, as Android would, keeping its lifecycle in hand. */
    public static ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(opened(intent)).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one has asked for, as Android would. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : build(next).get();
    }

    /** Resolves the LAUNCHER activity of the manifest, starts it, lets the splash go on and starts what follows. */
    public static Activity launch() {
        String pkg = app().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(pkg, info.activityInfo.name);
        Activity splash = build(main).get();
        // Gives the splash up to 50 steps (5 s of app time) to finish before its successor is
        // built.
        runUntil(splash::isFinishing, 50);
        return startNext(splash);
    }

    /** The text of the app's latest toast (CustomToast's own view), null: none. */
    static String toast() {
        // This reads the text view with id R.id.text inside the toast's custom view, not the
        // toast's own message.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The texts that the screen shows, in order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts that the view and its children show, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE (GONE or INVISIBLE) is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. The order is depth-first, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
