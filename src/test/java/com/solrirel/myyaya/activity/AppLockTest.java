/*
 * Robolectric tests of the app lock, each starting from a logged-in main screen and a settings
 * screen reached through AccountTest. One test switches on the start-up password and relaunches
 * the app to check the panel on the main screen. The others switch on the lock after time away and
 * use awayFor, which sends the home-key broadcast, waits for the app to react, moves the main
 * looper clock on and resumes the screen. In each test the login password 888888 is the one
 * expected to open the lock.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.holder.PassCheckHolder;
import com.solrirel.myyaya.util.CarSet;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.Start;

/** The app lock: the panel at the main screen's start and the lock screen after five minutes away. */
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", instrumentedPackages = "com.solrirel.myyaya")
public class AppLockTest extends AppTest {

    /**
     * Toast text expected for any rejected password, whether a wrong six-digit one or a short one.
     */
    private static final String WRONG = "密码不正确，请重新输入密码";

    /** The system's home key: the app's receiver is told, then the screen goes to the background for a while. */
    private static void awayFor(Activity screen, Duration away) {
        screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Waits until the home-key handling has run. With the lock off, needCheckPass is false and
        // the wait ends at once, which lets the third test call this helper before the lock is
        // switched on.
        Run.until(() -> !PassCheckHolder.needCheckPass(screen) || CarSet.get(screen, "isBackRunning", false));
        // Moves Robolectric's main looper clock on by the given time and runs what falls due, so
        // the app sees that long away.
        shadowOf(Looper.getMainLooper()).idleFor(away);
        // After this resume the second test finds the lock screen started.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    @Test
    public void lockPanelAtTheMainScreensStartOpensWithThePassword() throws Exception {
        Activity settings = AccountTest.settings(mainScreen("10012345", "888888"));
        Run.click(settings, "启动密码设置");
        Activity need = Start.open(Run.started());
        Run.click(need, R.id.my_rbtn);
        Run.click(need, "返回");
        // The choice is kept in CarSet under this key, spelled as it stands.
        assertTrue(CarSet.get(need, "isNeedPasswore", false));

        // A new launch from the start, which is where the panel appears.
        MainActivity main = (MainActivity) Start.launch();
        View panel = main.findViewById(R.id.password_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Run.type(main, R.id.num, "666666");
        Run.click(main, R.id.btn_check_pwd);
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());
        Run.type(main, R.id.num, "888888");
        Run.click(main, R.id.btn_check_pwd);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_view).getVisibility());
    }

    @Test
    public void lockScreenAfterFiveMinutesAwayOpensWithThePassword() throws Exception {
        Activity settings = AccountTest.settings(mainScreen("10012345", "888888"));
        Run.click(settings, "启动密码保护");
        awayFor(settings, Duration.ofMinutes(5));
        Intent started = Run.started();
        // Exactly five minutes away is enough to start the lock screen.
        assertEquals(CheckPasswordActivity.class.getName(), started.getComponent().getClassName());

        Activity lock = Start.open(started);
        // Back leaves the lock screen open; only the right password finishes it.
        lock.onBackPressed();
        assertTrue(!lock.isFinishing());
        Run.type(lock, R.id.num, "123");
        Run.click(lock, R.id.btn_check_pwd);
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertTrue(!lock.isFinishing());
        Run.type(lock, R.id.num, "888888");
        Run.click(lock, R.id.btn_check_pwd);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockOnlyAfterFiveMinutesAndOnlyWhenSwitchedOn() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        Activity settings = AccountTest.settings(main);
        awayFor(settings, Duration.ofMinutes(10));
        Run.click(settings, "启动密码保护");
        // Ten minutes away before the switch was on started nothing. Now 4 min 50 s away, under
        // the five-minute limit, must start nothing either.
        awayFor(settings, Duration.ofMinutes(4).plusSeconds(50));
        // Runs anything already posted, without moving time on, before checking that no screen was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The main screen records itself when it goes to the background, and shows its own panel.
        main.moveTaskToBack(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.password_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_view).getVisibility());
    }
}
