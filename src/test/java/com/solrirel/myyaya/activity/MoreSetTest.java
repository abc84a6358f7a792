/*
 * Opens the more-controls screen from a logged-in main screen and checks its rows against the
 * service. It covers the rows account B's login hides and the commands that reach account A's
 * vehicle with their toasts. It also covers refusals made before any call and the permission,
 * dialling and GPS prompts. Each screen is found through the intent the main screen starts, so the
 * queue of started activities is emptied before each opening to make sure the intent read is the
 * new one.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Start;
import vehicleservice.State;

public class MoreSetTest extends AppTest {

    /** Forgets the activities started so far (permission requests among them). */
    static void forgetStarted() {
        // The loop body is empty because getNextStartedActivity itself removes each intent it
        // returns.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Opens the "more" screen from the main screen's "更多控制" row. */
    static MoreSetActivity more(MainActivity main) throws Exception {
        // Without this, Run.started could return a permission request or an earlier screen instead
        // of the one opened here.
        forgetStarted();
        Run.click(main, "更多控制");
        return (MoreSetActivity) Start.open(Run.started());
    }

    /**
     * Turns Run.text's AssertionError into false, so a row's absence can be asserted.
     */
    static boolean shows(Activity activity, String text) {
        try {
            Run.text(activity.getWindow().getDecorView(), text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static void dialogSays(int message) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Run.text(dialog, RuntimeEnvironment.getApplication().getString(message));
    }

    private State.Vehicle vehicle() {
        return service.state().account(10012345).vehicle;
    }

    /** Taps the row and waits for the screen to close with the command's success text. */
    private void succeeds(MainActivity main, String row, int text) throws Exception {
        MoreSetActivity more = more(main);
        Run.click(more, row);
        Run.until(more::isFinishing);
        // The row is the assertion message, so a failing row names itself; only the latest toast
        // is compared.
        assertEquals(row, main.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commandsReachTheVehicleAndShowTheirResult() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        // The engine is turned on first so 远程熄火 has something to stop; the final check expects acc
        // off again.
        service.changeVehicle(10012345, v -> v.acc = true);
        succeeds(main, "远程熄火", R.string.engine_stoped);
        succeeds(main, "寻车", R.string.seek_vehicle_success);
        succeeds(main, "打开后备箱", R.string.open_tailbox_success);
        succeeds(main, "一键升窗", R.string.liftup_window_success);
        succeeds(main, "打开中门", R.string.open_middle_success);
        succeeds(main, "打开左中门", R.string.open_left_middle_success);
        succeeds(main, "打开右中门", R.string.open_right_middle_success);
        succeeds(main, "远程断油电", R.string.yc_dyd_success);
        synchronized (service.state()) {
            // 远程断油电 must leave the vehicle immobilized before 恢复油电 clears it again.
            assertTrue(vehicle().immobilized);
        }
        succeeds(main, "恢复油电", R.string.hf_gyd_success);
        synchronized (service.state()) {
            State.Vehicle v = vehicle();
            // Exactly these nine commands, in click order; the three middle-door rows differ only
            // by 0, 1 and 2.
            assertEquals(Arrays.asList("SetEngineStall", "SeekVehicle", "OpenTailbox", "LiftupWindow", "OpenMiddledoor 0",
                    "OpenMiddledoor 1", "OpenMiddledoor 2", "SendTtCmd FORCE IMMOBILIZE", "SendTtCmd CANCEL IMMOBILIZE"),
                    v.commands);
            assertTrue(v.tailbox && v.middledoor && v.middledoorl && v.middledoorr);
            // 一键升窗 must leave winfr at 0 or below, and acc and immobilized must both end false.
            assertFalse(v.acc || v.immobilized || v.winfr > 0);
        }
    }

    @Test
    public void rowsFollowTheLoginPermissions() throws Exception {
        // Account B's login hides eleven rows, and the loop fails on the first of them that is
        // visible.
        MoreSetActivity few = more(mainScreen("10012346", "666666"));
        for (String row : new String[] { "打开后备箱", "打开中门", "打开左中门", "打开右中门", "一键升窗", "远程断油电", "恢复油电", "组合遥控",
                "蓝牙控制", "空调控制", "拨号控制" }) {
            assertFalse(row, shows(few, row));
        }
        // B may seek but has no engine-stop permission: the screen refuses it without a call
        Run.click(few, "远程熄火");
        dialogSays(R.string.device_not_support);
        // The refusal is checked on the service side too: SetEngineStall never reaches it.
        assertFalse(service.state().calls.contains("SetEngineStall"));
    }

    @Test
    public void offlineVehicleIsRefused() throws Exception {
        synchronized (service.state()) {
            vehicle().online = false;
            vehicle().lasthbdt = System.currentTimeMillis() - 3600_000L;
        }
        MainActivity main = mainScreen("10012345", "888888");
        // Waits until the main screen's deviceStatic reads "2", so the offline status is in place
        // before the more screen opens.
        Run.until(() -> "2".equals(MainActivity.deviceStatic));
        MoreSetActivity more = more(main);
        Run.click(more, "打开后备箱");
        dialogSays(R.string.device_not_online);
        // seeking is let through while offline; the service's answer is the failure shown
        Run.click(more, "寻车");
        Run.until(more::isFinishing);
        // The toast is seek_vehicle_fail followed by device_sleep.
        assertEquals(main.getString(R.string.seek_vehicle_fail) + main.getString(R.string.device_sleep),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultPasswordIsRefused() throws Exception {
        synchronized (service.state()) {
            // With 123456 as B's real password, the screen refuses 寻车 with need_password_todo
            // before SeekVehicle is sent.
            service.state().account(10012346).password = "123456";
        }
        MoreSetActivity more = more(mainScreen("10012346", "123456"));
        Run.click(more, "寻车");
        dialogSays(R.string.need_password_todo);
        assertFalse(service.state().calls.contains("SeekVehicle"));
    }

    @Test
    public void locateReturnsToTheStatusPage() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        ViewPager pager = main.findViewById(R.id.tabpager);
        // Starting on page 1 makes the return to page 0 visible.
        pager.setCurrentItem(1);
        forgetStarted();
        Run.click(main, "更多控制");
        Intent intent = Run.started();
        MoreSetActivity more = (MoreSetActivity) Start.open(intent);
        Run.click(more, "车辆定位");
        assertTrue(more.isFinishing());
        // The finished screen's result code and intent are handed to the main screen by hand,
        // which must then switch the pager to page 0.
        shadowOf(main).receiveResult(intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void asksForPermissionsAndGpsAndDialsTheDeviceSim() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        MoreSetActivity more = more(main);
        ShadowActivity.PermissionsRequest asked = shadowOf(more).getLastRequestedPermission();
        assertEquals(3462, asked.requestCode);
        // The request made on opening uses code 3462; containsAll lets it ask for further
        // permissions beside location and Bluetooth connect.
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)));

        Run.click(more, "拨号控制");
        // Without CALL_PHONE the dial row asks for it with code 888. A DENIED answer must show the
        // dianhua_quanxian toast.
        assertEquals(888, shadowOf(more).getLastRequestedPermission().requestCode);
        more.onRequestPermissionsResult(888, new String[] { Manifest.permission.CALL_PHONE },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(more.getString(R.string.dianhua_quanxian), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        forgetStarted();
        Run.click(more, "拨号控制");
        Intent dial = Run.started();
        // Once granted, the row opens the dialler on the device SIM 14700147000. Action and data
        // are joined so one assert checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:14700147000", dial.getAction() + " " + dial.getDataString());

        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        more(main);
        assertEquals("请开启GPS定位服务方便蓝牙链接", ShadowToast.getTextOfLatestToast());
        // Emptied after more(main) so the settings intent is the one read, not something started
        // by the opening.
        forgetStarted();
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Run.started().getAction());
    }
}
