/*
 * Runs the splash screen without AppTest, so nothing is logged in and local settings start empty.
 * Opening IndexActivity must start exactly one activity. It starts the login screen for a
 * first-time user, and the main screen once the version's first-login flag, an id and a password
 * are stored.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solrirel.myyaya.App;
import com.solrirel.myyaya.util.CarSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Start;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void splashLeadsFirstTimeUserToLogin() throws Exception {
        assertEquals(LoginActivity.class, Start.launch().getClass());
        Application app = RuntimeEnvironment.getApplication();
        Start.open(new Intent(app, IndexActivity.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Reading the queue again and getting null shows the splash started only one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashLeadsALoggedInUserToTheMainScreenAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first-login key carries the current app version, so the flag is set for exactly that
        // version.
        CarSet.set(app, "isFirstLogin" + App.getAppVersion(app), false);
        CarSet.set(app, "id", 10012345);
        CarSet.set(app, "psd", "888888");
        Start.open(new Intent(app, IndexActivity.class));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
