/*
 * Checks the app's start as launched from the manifest. On creation, the App registers two
 * notification channels. The launcher intent opens WelcomeActivity, whose button leads to Login.
 * Once the onboarding flag is stored, a second Welcome start moves to Login without a tap.
 */
package com.garvidor.app.demo.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.garvidor.app.demo.App;
import com.garvidor.app.demo.R;
import com.garvidor.app.demo.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromManifestOnWelcomeWhoseButtonLeadsToLoginThenGoesOnByItself() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // App injected (its template's channel is the manifest's app key), library initialized (its status channel)
        assertNotNull(notifications.getNotificationChannel("demo-app-key"));
        assertNotNull(notifications.getNotificationChannel("GARVIDOR_STATUS"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher activity must be the Welcome screen.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        View button = welcome.findViewById(R.id.onboarding_button);
        assertTrue(button.isShown());
        // Before the button is tapped, no screen may be started within a second.
        assertNull(awaitStarted(welcome, 1000));
        button.performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(welcome, 5000).getComponent().getClassName());

        // the flag is written in the background; a later start comes after it is stored
        for (int i = 0; i < 250 && !welcome.storage.isOnboardingDone().blockingGet(); i++) {
            Thread.sleep(20);
        }
        // A new Welcome built from the same launch intent must move on to Login without a tap.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), awaitStarted(again, 5000).getComponent().getClassName());
    }

    /**
     * Idles the main looper and polls every 20 ms, returning null once millis is used up; only the
     * sleeps are counted, so the real wait can be longer.
     */
    private static Intent awaitStarted(WelcomeActivity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
