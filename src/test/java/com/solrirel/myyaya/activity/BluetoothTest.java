/*
 * Robolectric tests that drive Bluetooth control through the app's screens: log in, open the more
 * screen, then the Bluetooth screen, whose BTService is built here and handed to bindService.
 * BleModule objects advertise a name or an address and record the frames they receive; they can
 * answer, refuse or stay silent. RxJava timers run on a TestScheduler installed before each test,
 * so scan and answer timeouts pass only when a test advances that clock. After each test the hooks
 * are reset and the shared LocalBroadcastManager is dropped. Results are read from toasts, screen
 * text, CarSet values and the server state held by service.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obronia.btc.BTService;
import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.CarSet;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import blemodule.BleModule;
import host.Start;
import vehicleservice.State;

/** Bluetooth control of the car from the more screen, with Robolectric's Bluetooth and the module stand-in. */
public class BluetoothTest extends AppTest {

    /** RxJava's timers (the 5 s scan, the 10 s answer wait) run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void rxClock() {
        // Every request for the computation scheduler, which RxJava's timers use by default, now
        // returns the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    /** Screens of earlier tests stay registered with the app-wide LocalBroadcastManager: start each test with a new one. */
    @After
    public void reset() throws Exception {
        RxJavaPlugins.reset();
        // Clears the private static singleton by reflection, so the next getInstance call builds a
        // new manager. The field name must match the library's.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void byAddress() {
        // Sets the account's blemode to 2; the tests that call this connect by address with a
        // stored PIN. The write is made while holding the state's lock, as the other state access
        // in these tests is.
        synchronized (service.state()) {
            service.state().account(10012345).blemode = "2";
        }
    }

    private static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** From the splash through the more screen to the Bluetooth screen, the system binding its service. */
    private Activity btScreen(MainActivity main) throws Exception {
        Run.click(main, "更多控制");
        Activity more = Start.open(Run.started());
        Run.click(more, "蓝牙控制");
        Intent bt = Run.started();
        // Robolectric does not start services for bindService. This maps the service's component
        // to the binder of a service built here, before the screen that binds to it opens.
        Application app = RuntimeEnvironment.getApplication();
        BTService btService = Robolectric.buildService(BTService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BTService.class), btService.onBind(null));
        return Start.open(bt);
    }

    private static void tapAndWaitFor(Activity bt, int button, String toast) {
        // Clears earlier toasts, so a toast left over from a previous tap cannot end the wait.
        ShadowToast.reset();
        Run.click(bt, button);
        Run.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean shows(Activity screen, String text) {
        // Run.text fails with an AssertionError when the text is absent; this turns the result
        // into a boolean for Run.until.
        try {
            Run.text(screen.getWindow().getDecorView(), text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private Activity connectedByName(BleModule module) throws Exception {
        bluetoothOn();
        module.on();
        Activity bt = btScreen(mainScreen("10012345", "888888"));
        Run.until(() -> shows(bt, "已连接"));
        return bt;
    }

    @Test
    public void connectsByNameAfterSwitchingBluetoothOn() throws Exception {
        BleModule stranger = BleModule.named("Phone_2345", "AA:BB:CC:DD:EE:02", 10012345, "ak102");
        BleModule module = BleModule.named("iCtrl_2345", "AA:BB:CC:DD:EE:01", 10012345, "ak102");
        Activity bt = btScreen(mainScreen("10012345", "888888"));

        // With Bluetooth off, the screen first asks the system to switch it on. The test switches
        // it on and then answers that request with OK.
        Intent ask = shadowOf(bt).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        bluetoothOn();
        stranger.on();
        module.on();
        shadowOf(bt).receiveResult(ask, Activity.RESULT_OK, null);

        Run.until(() -> shows(bt, "已连接"));
        // Main looper time plus a short real wait, so the frames written after connecting reach
        // the module before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        // After connecting by name, the module gets getpw and then test with the password.
        assertEquals(Arrays.asList("&btrc,getpw", "&btrc,test,ak102"), module.frames);
        for (String button : new String[] {"开锁", "关锁", "点火", "熄火"}) {
            Run.text(bt.getWindow().getDecorView(), button);
        }
        // The stranger's name does not match, so no GATT was ever opened to it.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(stranger.address)).getBluetoothGatts().isEmpty());
    }

    @Test
    public void noModuleInRangeShowsNotInRange() throws Exception {
        bluetoothOn();
        Activity bt = btScreen(mainScreen("10012345", "888888"));
        // Ends the five-second scan with no module found.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        Run.until(() -> shows(bt, "不在感应范围内") && shows(bt, "重试"));

        // switched off meanwhile, and left off when asked: the screen says so
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Run.click(bt, "重试");
        // The enable request sent by retry is cancelled, which leaves Bluetooth off.
        shadowOf(bt).receiveResult(shadowOf(bt).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Run.until(() -> shows(bt, "蓝牙已关闭\n点击打开"));
    }

    @Test
    public void connectsByAddressWithTheStoredPin() throws Exception {
        byAddress();
        bluetoothOn();
        BleModule module = BleModule.atAddress("iCtrl_2345", "00:11:22:33:44:55", "246810").on();
        Activity bt = btScreen(mainScreen("10012345", "888888"));
        Run.until(() -> shows(bt, "已连接"));

        tapAndWaitFor(bt, R.id.ul, "车门已解锁");
        // By address, no getpw or test frame is written, and the command carries the stored PIN
        // instead of the password.
        assertEquals(Arrays.asList("&btrc,unlock,246810"), module.frames);
    }

    @Test
    public void commandsReachTheModuleAndItsAnswersAreShown() throws Exception {
        BleModule module = BleModule.named("iCtrl_2345", "AA:BB:CC:DD:EE:01", 10012345, "ak102");
        Activity bt = connectedByName(module);

        tapAndWaitFor(bt, R.id.ul, "车门已解锁");
        // The door state is stored in CarSet: 0 after unlocking and 1 after locking.
        assertEquals(0, CarSet.get(bt, "astate", -1));
        tapAndWaitFor(bt, R.id.lc, "车门已上锁");
        assertEquals(1, CarSet.get(bt, "astate", -1));
        // 27 bytes: written in two pieces, with the stored run and crank times
        tapAndWaitFor(bt, R.id.open_xihuo, "点火成功");
        // The module refuses the stop command, so the screen shows the failure toast.
        module.refused.add("stop");
        tapAndWaitFor(bt, R.id.lock_xihuo, "熄火失败");
        assertEquals(Arrays.asList("&btrc,getpw", "&btrc,test,ak102", "&btrc,unlock,ak102", "&btrc,lock,ak102",
                "&btrc,start,ak102,600,1200", "&btrc,stop,ak102"), module.frames);

        module.silent = true;
        ShadowToast.reset();
        Run.click(bt, R.id.ul);
        // The seventh frame is the unlock just tapped, which the silent module never answers.
        Run.until(() -> module.frames.size() == 7);
        // At 9 s no failure is shown yet. The next second reaches the 10 s answer wait, and the
        // failure toast appears.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        Run.until(() -> true);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Run.until(() -> "开锁失败".equals(ShadowToast.getTextOfLatestToast()));

        // a write the phone refuses is shown as a failure
        shadowOf(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(module.address)).getBluetoothGatts().get(0))
                .setWriteCharacteristicResult(1);
        tapAndWaitFor(bt, R.id.lc, "关锁失败");
    }

    @Test
    public void resetPinIsShownStoredAndUsedByTheNextConnect() throws Exception {
        byAddress();
        bluetoothOn();
        MainActivity main = mainScreen("10012345", "888888");
        Run.click(main, "车辆设置");
        Activity settings = Start.open(Run.started());
        // The PIN screen opens only after the login password is entered in the dialog.
        Run.click(settings, R.id.check_lanya_pin);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("888888");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity pin = Start.open(Run.started());
        assertEquals("246810", ((TextView) pin.findViewById(R.id.pin_num)).getText().toString());

        Run.click(pin, "重置PIN码");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        State.Account account = service.state().account(10012345);
        // Reset stores a new PIN both on the server account and in CarSet under BlePin. The wait
        // ends when the local value differs from the old one.
        Run.until(() -> !"246810".equals(CarSet.get(pin, "BlePin", "246810")));
        String newPin = account.blepin;
        assertEquals(newPin, CarSet.get(pin, "BlePin", ""));
        Run.until(() -> newPin.equals(((TextView) pin.findViewById(R.id.pin_num)).getText().toString()));

        // A module at the same address that expects the new PIN. A lock frame carrying that PIN
        // shows the next connection uses the newly stored one.
        BleModule module = BleModule.atAddress("iCtrl_2345", "00:11:22:33:44:55", newPin).on();
        Activity bt = btScreen(main);
        Run.until(() -> shows(bt, "已连接"));
        tapAndWaitFor(bt, R.id.lc, "车门已上锁");
        assertEquals(Arrays.asList("&btrc,lock," + newPin), module.frames);
    }

    @Test
    public void bluetoothSensingIsStoredShownAndTheSameChoiceRefused() throws Exception {
        byAddress();
        MainActivity main = mainScreen("10012345", "888888");
        Run.click(main, "车辆设置");
        Activity settings = Start.open(Run.started());
        TextView shown = (TextView) settings.findViewById(R.id.set_bluetooth_sensing_state);
        // Sensing starts off for this account.
        assertEquals(settings.getString(R.string.Close_State), shown.getText().toString());

        Run.click(settings, R.id.set_bluetooth_sensing_layout);
        Activity sensing = Start.open(Run.started());
        Run.click(sensing, "开启蓝牙感应");
        Run.click(sensing, "保存");
        Run.until(sensing::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", CarSet.get(sensing, "blepke", ""));
        assertEquals("1", service.state().account(10012345).blepke);
        // The shown state changes only after the settings screen is resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertEquals(settings.getString(R.string.Open_State), shown.getText().toString());

        Run.click(settings, R.id.set_bluetooth_sensing_layout);
        Activity again = Start.open(Run.started());
        // Choosing the state already stored is refused with a toast, and the unchanged call count
        // shows that no request reached the server.
        int calls = service.state().calls.size();
        Run.click(again, "开启蓝牙感应");
        Run.click(again, "保存");
        assertEquals(again.getString(R.string.please_input_different_text), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, service.state().calls.size());
    }
}
