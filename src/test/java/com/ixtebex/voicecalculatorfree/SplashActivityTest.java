/*
 * Checks the splash hand-off: left alone, the splash starts DashboardActivity and finishes within
 * the five seconds waitForSplash allows; given Back, it finishes at once and never starts the
 * dashboard.
 */
package com.ixtebex.voicecalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensDashboardAndFinishes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppLauncher.waitForSplash(splash, 5000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringSplashQuitsWithoutDashboard() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The Back key goes straight to onKeyDown, the path the splash handles.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());

        // Waits in real time and then runs the main looper, so a hand-off still pending would have
        // started an activity by now.
        Thread.sleep(2500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
