/*
 * Starts the app from its splash screen with permissions granted, then follows each activity it
 * starts, printing every screen reached and finally the backend's request log. Each step waits for
 * the next started intent and builds that activity with it. It then acts on the views it finds: a
 * check box and an enter button are clicked, or a pay screen has its price awaited and its pay
 * button clicked. Any other screen ends the walk.
 */
package com.ralrotix.commonproject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralrevio.clean.R;
import com.ralrotix.commonproject.main.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B -Pstart test): starts the app in Robolectric against the
 * stand-in backend on this machine, as a fresh install, and walks its first screens as a user
 * would (splash, agreement: tick and enter, pay: open), printing each screen reached. Kept out
 * of the normal test run.
 */
public class AppLauncher extends AppTestCase {

    @BeforeClass
    public static void printBackend() {
        // Printed once for the class so the run shows which local port the backend took, since it
        // starts on port 0.
        System.out.println("Backend stand-in: " + AppTestCase.server().rootUrl());
    }

    @Test
    public void start() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted before the splash is built, so the app's permission checks already see them as
        // held.
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // At most three transitions are followed after the splash; the loop ends early on a screen
        // with neither known button.
        for (int step = 0; step < 3; step++) {
            // A one-element array lets the lambda store the intent it polls, since a local
            // captured by a lambda must be effectively final.
            Intent[] next = new Intent[1];
            AppTestCase.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
            screen = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
            print(screen);
            if (screen.findViewById(R.id.iv_check) != null) {
                screen.findViewById(R.id.iv_check).performClick();
                screen.findViewById(R.id.rt_enter).performClick();
            } else if (screen.findViewById(R.id.tv_pay) != null) {
                TextView price = screen.findViewById(R.id.tv_final_price);
                // Waits until the price text is anything other than "--", then prints what the
                // backend answered.
                AppTestCase.waitFor(() -> !"--".contentEquals(price.getText()));
                System.out.println("  price from the backend: " + price.getText());
                screen.findViewById(R.id.tv_pay).performClick();
            } else {
                break;
            }
        }
        System.out.println("Backend requests: " + AppTestCase.server().requests());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("Screen reached: " + screen.getClass().getName());
    }
}
