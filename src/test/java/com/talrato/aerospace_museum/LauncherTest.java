/*
 * Checks where a launch lands. A fresh start opens GetStartedActivity, and once the
 * isgetstartedscreen preference is true a second launch opens DashBoardActivity. Each test starts
 * its own backend through AppHost and stops it afterwards.
 */
package com.talrato.aerospace_museum;

import static org.junit.Assert.assertEquals;

import com.talrato.aerospace_museum.activities.DashBoardActivity;
import com.talrato.aerospace_museum.activities.GetStartedActivity;
import com.talrato.aerospace_museum.tools.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.MuseumBackend;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    MuseumBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void firstStartGoesToGetStartedThenToTheDashboard() {
        assertEquals(GetStartedActivity.class, AppHost.launch().getClass());

        // This writes the same flag that the last get-started page stores, so the next launch
        // skips those pages.
        new PrefManager(RuntimeEnvironment.getApplication()).setBoolean("isgetstartedscreen", true);
        assertEquals(DashBoardActivity.class, AppHost.launch().getClass());
    }
}
