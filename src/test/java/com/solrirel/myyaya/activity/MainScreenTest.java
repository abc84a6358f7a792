/*
 * Opens the main screen logged in as one of two seeded accounts and checks how it follows the
 * service's state. This covers the status page at start, changes picked up by the heartbeat or by
 * a pushed update, and remote commands from the drawer with their toasts. It also covers the
 * checks that refuse a command before any call is made. The static helpers read text, visibility
 * and background resources off the screen and wait for toasts and dialogs; MainServicesTest and
 * MoreSetTest reuse several of them. Every change to an account is made while holding the service
 * state's lock.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.SocketTcpClient;
import com.solrirel.myyaya.util.WebServiceUtils;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vehicleservice.State;

/** The main screen's status page, its remote commands and the push link, run in zh-CN as the app's users do. */
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class MainScreenTest extends AppTest {

    /**
     * The two seeded accounts; mainScreen is given these same numbers as text for the login name.
     */
    static final int A = 10012345;
    static final int B = 10012346;

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the drawable resource the view's background was created from, so icons can be
     * compared directly with R.drawable values.
     */
    static int picture(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static int stateIcon(MainActivity main) {
        return picture(main.findViewById(R.id.state_viewone));
    }

    /** Pulls the command drawer open (a drag; the handle's tap animation is unreliable under Robolectric). */
    static void openDrawer(MainActivity main) {
        ((SlidingDrawer) main.findViewById(R.id.sliding_drawer)).open();
        Run.until(() -> true);
    }

    static void toast(String text) {
        // Only the latest toast is compared, so a toast equal to the one already showing passes at
        // once without waiting for a new one.
        Run.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void dialogShows(String text) {
        // Waits for the latest dialog to exist and be showing, then requires the text in its
        // window. Run.text fails with an AssertionError when the text is absent, which
        // MoreSetTest.shows relies on.
        Run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Run.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * The lock on the service state keeps an edit from being read half done while the service is
     * using the same account.
     */
    void account(int id, Consumer<State.Account> change) {
        synchronized (service.state()) {
            change.accept(service.state().account(id));
        }
    }

    @Test
    public void statusShowsTheVehicleAndTheHeartbeatRefreshesIt() throws Exception {
        // The expected values are those account 10012345 starts with: speed 0 and the left-front
        // door icon hidden until the change below.
        MainActivity main = mainScreen("10012345", "888888");
        assertEquals("0", text(main, R.id.pv_state_speed));
        assertEquals("12.6V", text(main, R.id.pv_state_voltage));
        assertEquals("24°C", text(main, R.id.wendu_id));
        assertEquals("北京市东城区东长安街", text(main, R.id.address));
        assertEquals("右前开", text(main, R.id.iv_winfr));
        assertTrue(shown(main, R.id.iv_handbrake));
        assertFalse(shown(main, R.id.iv_fl_door));
        assertEquals(R.drawable.ico_guansuo, picture(main.findViewById(R.id.iv_garrison_anim)));
        assertEquals(R.drawable.state_zaixian, stateIcon(main));

        // changed without a push: only the 10 s heartbeat brings it
        account(A, a -> {
            a.vehicle.spd = 66;
            a.vehicle.doorfl = true;
            a.vehicle.cla = true;
            a.vehicle.address = "北京市西城区西长安街";
        });
        // 15 is passed as Run.until's second argument only here and at the offline check, the two
        // waits that depend on the heartbeat rather than on a push.
        Run.until(() -> text(main, R.id.pv_state_speed).equals("66"), 15);
        assertTrue(shown(main, R.id.iv_fl_door));
        // The doorfl and cla flags set above show up as the iv_fl_door and pengzhuangbaojing
        // views.
        assertTrue(shown(main, R.id.pengzhuangbaojing));
        assertEquals("北京市西城区西长安街", text(main, R.id.address));

        // the car stops reporting: a heartbeat more than 2 minutes old shows offline
        account(A, a -> {
            a.vehicle.online = false;
            // Five minutes back is past the two-minute limit, so the icon must turn to
            // state_lixian from the time and the online flag alone.
            a.vehicle.lasthbdt = System.currentTimeMillis() - 5 * 60_000L;
        });
        Run.until(() -> stateIcon(main) == R.drawable.state_lixian, 15);

        // the password changed elsewhere: the heartbeat logs out to the start
        account(A, a -> a.password = "777777");
        // The changed password alone is enough to send the app to IndexActivity and clear the
        // saved id back to 0, CarSet's default.
        assertEquals(IndexActivity.class.getName(), Run.started().getComponent().getClassName());
        assertEquals(0, CarSet.get(main, "id", 0));
    }

    @Test
    public void commandsChangeTheVehicleAndShowTheResult() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        // Each command's effect is checked on this vehicle's fields as well as on screen, right
        // after its toast.
        State.Vehicle car = service.state().account(A).vehicle;
        openDrawer(main);
        Run.click(main, "撤防");
        toast(main.getString(R.string.vehicle_unlocked));
        assertEquals(0, car.astate);
        Run.until(() -> picture(main.findViewById(R.id.iv_garrison_anim)) == R.drawable.ico_kaisuo);
        Run.click(main, "设防");
        toast(main.getString(R.string.vehicle_locked));
        assertEquals(1, car.astate);
        Run.click(main, "寻车");
        toast(main.getString(R.string.seek_vehicle_success));
        // Seeking changes no status field, so its effect is checked through the vehicle's command
        // list.
        assertTrue(car.commands.contains("SeekVehicle"));
        Run.click(main, R.id.qidong);
        toast(main.getString(R.string.engine_started));
        assertTrue(car.acc);
        Run.until(() -> shown(main, R.id.speed_biao));

        // refused by the stand-in: the reason follows the failure text
        account(A, a -> a.vehicle.immobilized = true);
        Run.click(main, R.id.qidong);
        toast(main.getString(R.string.failed_to_start) + main.getString(R.string.fail_state_1));
        // Without class 1113, account A's next seek fails with authentication_failed appended to
        // seek_vehicle_fail.
        account(A, a -> a.classes.remove(Integer.valueOf(1113)));
        Run.click(main, "寻车");
        toast(main.getString(R.string.seek_vehicle_fail) + main.getString(R.string.authentication_failed));
        // each web call's thread ends once its answer is handed on, and none waits in a looper
        Run.until(() -> Thread.getAllStackTraces().entrySet().stream()
                .noneMatch(t -> t.getKey().getClass().getName().startsWith(WebServiceUtils.class.getName() + "$")
                        && Arrays.stream(t.getValue()).anyMatch(f -> f.getMethodName().equals("loop"))));
    }

    @Test
    public void secondBackKeyExitsAndStopsTheHeartbeat() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        // The first back press only warns and leaves the screen open. The second, sent straight
        // after, finishes it and must also leave the static timer null, so no heartbeat outlives
        // the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertNull(MainActivity.timer);
    }

    @Test
    public void defaultPasswordIsRefusedByTheScreen() throws Exception {
        // Account B's real password is set to 123456, so the screen refuses 设防 with
        // need_password_todo and SetSecurityOn never reaches the service.
        account(B, a -> a.password = "123456");
        MainActivity main = mainScreen("10012346", "123456");
        openDrawer(main);
        Run.click(main, "设防");
        dialogShows(main.getString(R.string.need_password_todo));
        assertFalse(service.state().calls.contains("SetSecurityOn"));
    }

    @Test
    public void commandWithoutPermissionIsNotSent() throws Exception {
        // With class 1112 removed, account B's 撤防 is answered by the device_not_support dialog and
        // SetSecurityOff is never called.
        account(B, a -> a.classes.remove(Integer.valueOf(1112)));
        MainActivity main = mainScreen("10012346", "666666");
        openDrawer(main);
        Run.click(main, "撤防");
        dialogShows(main.getString(R.string.device_not_support));
        assertFalse(service.state().calls.contains("SetSecurityOff"));
    }

    @Test
    public void offlineVehicleGetsNoWebCommand() throws Exception {
        account(B, a -> {
            a.vehicle.online = false;
            // Ten minutes without a heartbeat makes B offline from the start, and the status icon
            // must show it before the drawer is used.
            a.vehicle.lasthbdt = System.currentTimeMillis() - 10 * 60_000L;
        });
        MainActivity main = mainScreen("10012346", "666666");
        Run.until(() -> stateIcon(main) == R.drawable.state_lixian);
        openDrawer(main);
        Run.click(main, "设防");
        dialogShows("设备当前不在线，是否通过短信发送指令？");
        // Accepting the SMS offer still sends no web command; the device_not_support dialog
        // follows instead.
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        dialogShows(main.getString(R.string.device_not_support));
        assertFalse(service.state().calls.contains("SetSecurityOn"));
        View car = main.findViewById(R.id.iv_car_anim);
        // Three taps on the car picture ask for a forced restart. Offline this gives the
        // device_not_online toast, instead of the confirmation dialog that MainServicesTest sees
        // online.
        car.performClick();
        car.performClick();
        car.performClick();
        toast(main.getString(R.string.device_not_online));
        assertFalse(service.state().calls.contains("ForceRestart"));
    }

    @Test
    public void pushedLocationUpdatesTheStatusAndARefusedLinkLoginLogsOut() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        // Stopping the heartbeat first means any change seen below can only have arrived through
        // the push link.
        MainActivity.stopTimer();
        service.changeVehicle(A, v -> {
            v.spd = 42;
            v.hood = true;
        });
        Run.until(() -> text(main, R.id.pv_state_speed).equals("42"));
        assertTrue(shown(main, R.id.iv_hood));
        // a push longer than one read, and a second one right behind it
        String street = "北京市东城区东长安街".repeat(40);
        service.changeVehicle(A, v -> v.address = street);
        service.changeVehicle(A, v -> v.spd = 43);
        Run.until(() -> text(main, R.id.pv_state_speed).equals("43"));
        assertEquals(street, text(main, R.id.address));

        // the link drops while the app is away; back on the screen, the link login is refused
        account(A, a -> a.password = "777777");
        SocketTcpClient.disconnect();
        // Waiting until the socket field is null makes sure the resume below must log in again,
        // with a password that no longer matches.
        Run.until(() -> SocketTcpClient.socket == null);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        // The pause and resume lead to the refused link login, which must start IndexActivity,
        // clear the saved id to 0 and finish the main screen.
        instrumentation.callActivityOnResume(main);
        assertEquals(IndexActivity.class.getName(), Run.started().getComponent().getClassName());
        Run.until(() -> CarSet.get(main, "id", 0) == 0);
        assertTrue(main.isFinishing());
    }
}
