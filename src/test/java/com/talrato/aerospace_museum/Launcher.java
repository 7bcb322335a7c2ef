package com.talrato.aerospace_museum;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.MuseumBackend;

/** The start command (README): runs the app in its host here, Robolectric, and prints the screen after the splash. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        MuseumBackend backend = AppHost.startBackend();
        try {
            Activity screen = AppHost.launch();
            // Lets the splash run its course so the printed screen is the one that follows it.
            AppHost.runUntil(() -> false, 30);
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : AppHost.visibleTexts(screen)) {
                System.out.println(text);
            }
        } finally {
            backend.stop();
        }
    }
}
