package com.talrato.aerospace_museum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.MuseumBackend;

/** Host helpers of the dashboard and content tests: a backend on own data, the network switch, what was started. */
final class DashHost {

    private DashHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend on the stand-in's data changed by edit, and points the app at it. */
    static MuseumBackend startBackend(Consumer<JsonObject> edit) throws Exception {
        JsonObject data;
        try (InputStreamReader r = new InputStreamReader(
                MuseumBackend.class.getResourceAsStream("/backend/museum-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        edit.accept(data);
        Path file = Files.createTempFile("museum-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        MuseumBackend backend = MuseumBackend.start(0, file);
        System.setProperty("museum.api.base_url", backend.baseUrl());
        return backend;
    }

    /** Switches the device's network off. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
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

    /** Starts the activity the intent names, as Android would. */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(opened(intent)).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the app's latest toast (CustomToast's own view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
