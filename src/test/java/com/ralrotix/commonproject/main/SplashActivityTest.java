package com.ralrotix.commonproject.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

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
        AppTestCase.waitFor(() -> (next[0] = shadowApp.getNextStartedActivity()) != null);
        assertEquals(AgreementActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
