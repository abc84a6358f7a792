package com.solrirel.myyaya;

import android.app.Activity;

import java.time.Duration;

import com.solrirel.myyaya.activity.LoginActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.util.SocketTcpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import host.Start;
import vehicleservice.VehicleService;

/** A test of the app run from its start against the vehicle-service stand-in, which each test starts anew. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected VehicleService service;

    @Before
    public void startService() throws Exception {
        // frames run only as the app's time passes, so that endless animations don't hold the main looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        service = VehicleService.start(8080, 20226);
    }

    @After
    public void stopService() {
        service.stop();
        MainActivity.stopTimer();
        // the push link is static: let it end before the next test logs in
        SocketTcpClient.disconnect();
        Run.until(() -> SocketTcpClient.socket == null);
    }

    /** From the splash to the login screen, agreeing to the privacy dialog it shows. */
    protected static LoginActivity loginScreen() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        return login;
    }

    /** Types the id and password, ticks the consent box if asked, and taps the login button. */
    protected static void login(Activity login, String id, String password, boolean consent) {
        Run.type(login, R.id.id, id);
        Run.type(login, R.id.psd, password);
        if (consent) {
            Run.click(login, R.id.xieyi_cb);
        }
        Run.click(login, "登录");
    }

    /**
     * Logs in from the splash and opens the main screen that the login starts, once the heartbeat that it sends as it
     * opens has had its answer (which writes the account's state).
     */
    protected MainActivity mainScreen(String id, String password) throws Exception {
        login(loginScreen(), id, password, true);
        MainActivity main = (MainActivity) Start.open(Run.started());
        Run.until(() -> service.state().calls.contains("Heartbeat"));
        Thread.sleep(300);
        Run.until(() -> true);
        return main;
    }
}
