/*
 * Runs the app under Robolectric without a device: main runs the Start test through JUnit and
 * exits 0 or 1 by its outcome. Start builds the splash, waitForSplash pumps the main looper until
 * the splash finishes, then the activity the splash started is built from its intent, and
 * collectTexts walks its view tree to print what is shown.
 */
package com.ixtebex.voicecalculatorfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app with Robolectric as its host: it starts SplashActivity, lets the splash hand
 * over, and prints which activity is then on screen and the texts it shows.
 */
public class AppLauncher {

    /**
     * Exit code 0 only when every test in Start passed.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper until the splash has finished or the time is up. */
    static void waitForSplash(Activity splash, long millis) throws InterruptedException {
        // Real time, not the Robolectric clock, bounds the wait; each 50 ms pause is followed by
        // running everything due on the main looper.
        long end = System.currentTimeMillis() + millis;
        // Stops early once the splash is finishing; otherwise after millis, so 5000 ms gives about
        // 100 rounds.
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view skips its whole subtree, so text inside a hidden layout is never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons count too, since they are TextViews; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            // setup drives the splash through create, start and resume before the wait begins.
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitForSplash(splash, 5000);
            // Pops the intent the splash started, or null if it started none within the wait.
            Intent next = shadowOf(splash).getNextStartedActivity();
            // If nothing started, the splash itself is reported.
            Activity onScreen = splash;
            if (next != null) {
                // The activity class is found by name from the intent's component and built with
                // that same intent, so its extras reach the new screen.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                onScreen = controller.setup().get();
                // Lets work posted during setup run before the texts are read.
                shadowOf(Looper.getMainLooper()).idle();
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(onScreen.getWindow().getDecorView(), texts);
            System.out.println("On screen: " + onScreen.getClass().getSimpleName());
            System.out.print(texts);
        }
    }
}
