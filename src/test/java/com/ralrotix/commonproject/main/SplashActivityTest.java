/*
 * Robolectric tests of the splash screen and its error logger. The first two tests start
 * SplashActivity after either granting the five phone, storage and location permissions or
 * refusing all of them while each may still be asked again. Both then poll the application's queue
 * of started activities until the next start targets AgreementActivity. The last test passes as
 * long as the error consumer accepts an exception that has no message without throwing.
 */
package com.ralrotix.commonproject.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import com.ralrevio.clean.agree.AgreementActivity;
import com.ralrotix.commonproject.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void freshInstallActivatesThenOpensAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // The lambda can capture only effectively final locals, so it stores into a one-element
        // array. Because waitFor re-runs the check, the array ends up holding the intent that
        // satisfied it.
        AppTestCase.waitFor(() -> (next[0] = shadowApp.getNextStartedActivity()) != null);
        assertEquals(AgreementActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionThatMayBeAskedAgainStillMovesOn() {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : asked) {
            // Marking every permission as one whose rationale may be shown is what makes this the
            // "may be asked again" case rather than a permanent refusal.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Fragment[] request = new Fragment[1];
        waitFor(() -> (request[0] = splash.getSupportFragmentManager().findFragmentByTag("permission_request")) != null);
        // The five -1 entries equal PackageManager.PERMISSION_DENIED, one per asked permission.
        // They go straight to the fragment tagged permission_request, so no system dialog is
        // involved.
        request[0].onRequestPermissionsResult(1025, asked, new int[]{-1, -1, -1, -1, -1});
        ShadowApplication shadowApp = shadowOf(app);
        Intent[] next = new Intent[1];
        // Each poll consumes one queued intent, and one with no component is skipped, so the
        // assertion below can always read a class name.
        waitFor(() -> (next[0] = shadowApp.getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(AgreementActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aCountdownErrorWithoutAMessageIsLogged() throws Exception {
        // No assertion follows, so the test fails only if accept throws on an exception whose
        // getMessage() is null.
        ErrorLogConsumer.INSTANCE.accept(new NullPointerException());
    }
}
