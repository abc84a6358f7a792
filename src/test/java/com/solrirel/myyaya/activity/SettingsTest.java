/*
 * Exercises the personal and vehicle settings pages and the editor activities their rows start.
 * The page helper changes an account in the service state before logging in, so each test can
 * start from different stored values. Three things are checked: the values the service stored,
 * what the page shows once it resumes, and how many calls the service recorded. That count proves
 * an unchanged value is refused before any request goes out. main is kept in a field because one
 * test later presses the main screen's start button.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.CarSet;

import java.util.Collections;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Start;
import vehicleservice.State;

/** The personal and vehicle settings pages and the editors they open, run from the splash against the stand-in. */
public class SettingsTest extends AppTest {

    /**
     * Set by page on each login. It stays the main screen behind whatever page is open.
     */
    private MainActivity main;

    /** Changes account A in the stand-in before logging in, then opens a page from the main screen's "more" list. */
    private Activity page(String id, String password, Consumer<State.Account> change, String row) throws Exception {
        // The change is made under the state's lock and before login, so the app's first requests
        // already see it.
        synchronized (service.state()) {
            change.accept(service.state().account(Integer.parseInt(id)));
        }
        main = mainScreen(id, password);
        Run.click(main, row);
        return Start.open(Run.started());
    }

    /**
     * Opens a page for account 10012345 with its stored values left as they are.
     */
    private Activity page(String row) throws Exception {
        return page("10012345", "888888", a -> { }, row);
    }

    /** Taps the row, types the value in the editor it opens, saves, and returns to the page once the editor closed. */
    private void edit(Activity page, String row, String value) throws Exception {
        tap(page, row);
        Activity editor = Start.open(Run.started());
        // With a null value the editor's prefilled text is saved unchanged.
        if (value != null) {
            Run.type(editor, R.id.num, value);
        }
        Run.click(editor, "保存");
        Run.until(editor::isFinishing);
        // The page refreshes its fields on resume, and finishing the editor does not resume it
        // here, so resume is called by hand before the page is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
    }

    /** Taps the text as a finger would: the click goes to the row that holds it. */
    private static void tap(Activity activity, String text) {
        View view = Run.text(activity.getWindow().getDecorView(), text);
        // Climbs from the matched text to its first clickable ancestor, the row that owns the
        // listener.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts calls of one service method, read under the lock the state is written under.
     */
    private int calls(String method) {
        synchronized (service.state()) {
            return Collections.frequency(service.state().calls, method);
        }
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void personalPageShowsTheAccountAndEachRowOpensItsEditor() throws Exception {
        Activity page = page("个人设置");
        assertEquals("张三", shown(page, R.id.nick_name));
        assertTrue(shown(page, R.id.user_id).endsWith(":10012345"));
        ImageView avatar = (ImageView) page.findViewById(R.id.userlogo);
        // The avatar is loaded after the page opens. The wait ends once a bitmap 96 pixels wide
        // replaces what was shown first.
        Run.until(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 96);

        // Each label is paired with the simple name of the activity it must start. Two rows,
        // nickname and software password, share one editor class.
        String[][] rows = { { "修改昵称", "PhoneSettingActivity" }, { "修改登录密码", "PasswordSetActivity" },
                { "密保设置", "PasswordSafetyQASetActivity" }, { "软件密码", "PhoneSettingActivity" },
                { "启动密码设置", "IsNeedPassworeActivity" }, { "操作确认提示", "DialogCheckActivity" } };
        for (String[] row : rows) {
            tap(page, row[0]);
            // The row label is the assertion message, so a failure names the row.
            assertEquals(row[0], "com.solrirel.myyaya.activity." + row[1], Run.started().getComponent().getClassName());
        }
        avatar.performClick();
        assertEquals(SetUserIconActivity.class.getName(), Run.started().getComponent().getClassName());
    }

    @Test
    public void nicknameReachesTheServiceAndAnUnchangedOneIsRefused() throws Exception {
        Activity page = page("个人设置");
        edit(page, "修改昵称", "王五");
        assertEquals("王五", service.state().account(10012345).nickname);
        assertEquals("王五", shown(page, R.id.nick_name));

        tap(page, "修改昵称");
        Activity editor = Start.open(Run.started());
        // The editor opens prefilled with the current nickname, so saving at once sends no change.
        assertEquals("王五", shown(editor, R.id.num));
        Run.click(editor, "保存");
        // Instead of closing, the unchanged save sets an animation on the field. The count stays
        // at one, from the first edit.
        assertNotNull(editor.findViewById(R.id.num).getAnimation());
        assertFalse(editor.isFinishing());
        assertEquals(1, calls("SetNickname"));
    }

    @Test
    public void phoneNumbersReachTheServiceAndShowOnTheVehiclePage() throws Exception {
        Activity page = page("车辆设置");
        assertEquals("14700147000", shown(page, R.id.simcard_num));
        assertEquals("13800138000", shown(page, R.id.car_num));
        assertEquals("13900139001", shown(page, R.id.help_num));

        edit(page, "车主号码", "13600136000");
        edit(page, "求助号码", "13700137000");
        edit(page, "SIM卡号", "14700147999");
        State.Account a = service.state().account(10012345);
        // telofo holds the owner number, telofh the help number and telofd the device SIM, each
        // matching the row that edited it.
        assertEquals("13600136000", a.telofo);
        assertEquals("13700137000", a.telofh);
        assertEquals("14700147999", a.telofd);
        assertEquals("13600136000", shown(page, R.id.car_num));
        assertEquals("13700137000", shown(page, R.id.help_num));
        assertEquals("14700147999", shown(page, R.id.simcard_num));

        tap(page, "SIM卡号");
        Activity editor = Start.open(Run.started());
        Run.click(editor, "保存");
        assertEquals(page.getString(R.string.please_input_different_num), ShadowToast.getTextOfLatestToast());
        // The unchanged SIM number is refused with a toast, so only the earlier edit reached the
        // service.
        assertEquals(1, calls("SaveTelOfDevice"));
    }

    @Test
    public void controlPasswordIsTextedToTheDeviceSimAndOpensTheSosRow() throws Exception {
        // Robolectric's device has no SMS service to name the default subscription, as a phone with a SIM does.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        Activity page = page("车辆设置");
        tap(page, "SOS号码");
        // With no operation password stored yet, the SOS row only shows this toast and starts
        // nothing.
        assertEquals("SIM卡号或操作密码没设置", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        edit(page, "操作密码", "1234");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("14700147000", sms.getDestinationAddress());
        // The text sent to the SIM is "C " followed by the new password, here "C 1234".
        assertEquals("C 1234", sms.getText());
        assertEquals("1234", shown(page, R.id.control_password_num));
        edit(page, "SOS号码", "13500135000");
        // The SOS number is kept in local settings under "vip_qzhm", where this test reads it.
        assertEquals("13500135000", CarSet.get(page, "vip_qzhm", ""));
    }

    @Test
    public void withNoSimStoredTheControlPasswordRowSaysSo() throws Exception {
        // With the device SIM number emptied, the operation-password row shows a dialog titled
        // with the missing-number message and starts no editor.
        Activity page = page("10012345", "888888", a -> a.telofd = "", "车辆设置");
        tap(page, "操作密码");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您未设置电话号码。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void vehiclePageShowsStoredValuesAndTogglesTheVoice() throws Exception {
        Activity page = page("车辆设置");
        // Both times are shown as text, 10 minutes and 1.2 seconds for this account. Neither
        // bluetooth row is shown for it.
        assertEquals("10分钟", shown(page, R.id.starttimeout_text));
        assertEquals("1.2秒", shown(page, R.id.settrystarttimeout_text));
        assertEquals(View.GONE, page.findViewById(R.id.check_lanya_pin).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.set_bluetooth_sensing_layout).getVisibility());

        View voice = page.findViewById(R.id.iv_voice);
        // Expected icon after 0, 1 and 2 taps: closed, open, closed. "isnoice" is true only at i
        // == 1, after exactly one tap.
        int[] icons = { R.drawable.clock_close, R.drawable.clock_open, R.drawable.clock_close };
        for (int i = 0; i < icons.length; i++) {
            if (i > 0) {
                tap(page, "声音提示");
            }
            assertEquals(icons[i], shadowOf(voice.getBackground()).getCreatedFromResId());
            assertEquals(i == 1, CarSet.get(page, "isnoice", false));
        }
    }

    @Test
    public void rowsFollowTheMenuSetAndThePermissionFlags() throws Exception {
        // Adding 1001 to the second account's menu set shows the first three rows and hides the
        // other three.
        Activity page = page("10012346", "666666", b -> b.menuSet.add(1001), "车辆设置");
        int[] shownRows = { R.id.set_phonenum, R.id.set_catnum, R.id.set_controlpassword };
        int[] hiddenRows = { R.id.set_helpnum, R.id.set_starttimeout, R.id.settrystarttimeout };
        for (int row : shownRows) {
            assertEquals(View.VISIBLE, page.findViewById(row).getVisibility());
        }
        for (int row : hiddenRows) {
            assertEquals(View.GONE, page.findViewById(row).getVisibility());
        }
        // The owner-number row is visible but, under this account's permission flags, answers with
        // a no_permission dialog instead of an editor.
        tap(page, "车主号码");
        assertEquals(page.getString(R.string.no_permission),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void bluetoothPinRowAsksForTheLoginPassword() throws Exception {
        // blemode "2" shows the bluetooth row with its closed state text.
        Activity page = page("10012345", "888888", a -> a.blemode = "2", "车辆设置");
        assertEquals("已关闭", shown(page, R.id.set_bluetooth_sensing_state));
        for (String password : new String[] { "123123", "888888" }) {
            tap(page, "蓝牙PIN码");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            View field = shadowOf(dialog).getView();
            // The dialog's view nests the password field as its first leaf, so the loop descends
            // first children until it reaches a non-container.
            while (field instanceof ViewGroup) {
                field = ((ViewGroup) field).getChildAt(0);
            }
            ((EditText) field).setText(password);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Run.until(() -> !dialog.isShowing());
            // Only the wrong password gives a toast and starts nothing. 888888, the login
            // password, opens PinSettingActivity once the loop ends.
            if (password.equals("123123")) {
                assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
                assertEquals(null, shadowOf(page).getNextStartedActivity());
            }
        }
        assertEquals(PinSettingActivity.class.getName(), Run.started().getComponent().getClassName());
    }

    @Test
    public void headPictureIsTheDefaultOrTheChosenBrandLogo() throws Exception {
        Activity page = page("个人设置");
        page.findViewById(R.id.userlogo).performClick();
        Activity icon = Start.open(Run.started());
        tap(icon, "使用默认头像");
        // Choosing the default picture stores its URL only in local settings. The service's
        // headpic stays empty.
        Run.until(() -> "http://res.carapp.example/Res/HeadPortrait/0.png".equals(CarSet.get(icon, "headpic", "")));
        assertEquals("", service.state().account(10012345).headpic);

        tap(icon, "选择车标");
        Activity logos = Start.open(Run.started());
        ListView list = (ListView) logos.findViewById(R.id.carlogo_listView);
        assertEquals(5, list.getAdapter().getCount());
        // Picks the second of the five logos. The service then records brand id 2 and a headpic of
        // logoDir plus "bmw.png".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        String bmw = service.state().logoDir + "bmw.png";
        Run.until(() -> bmw.equals(CarSet.get(logos, "headpic", "")));
        assertEquals(2, service.state().account(10012345).brandId);
        assertEquals(bmw, service.state().account(10012345).headpic);
    }

    @Test
    public void startTimesReachTheServiceAndTheNextEngineStart() throws Exception {
        Activity page = page("车辆设置");
        tap(page, "延时熄火");
        Activity run = Start.open(Run.started());
        // 30 minutes is stored by the service as 1800 and the 1.5 s crank time as 1500, seconds
        // and milliseconds respectively.
        Run.click(run, "30分钟");
        Run.click(run, "保存");
        Run.until(run::isFinishing);
        tap(page, "点火时长");
        Activity crank = Start.open(Run.started());
        Run.click(crank, "1.5秒");
        Run.click(crank, "保存");
        Run.until(crank::isFinishing);
        // One resume after both editors have closed refreshes both time texts.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        assertEquals(1800, service.state().account(10012345).starttimeout);
        assertEquals(1500, service.state().account(10012345).trystarttimeout);
        assertEquals("30分钟", shown(page, R.id.starttimeout_text));
        assertEquals("1.5秒", shown(page, R.id.settrystarttimeout_text));

        // Pressing start on the main screen sends both stored times. The command list is read
        // under the state's lock while the wait polls it.
        Run.click(main, R.id.qidong);
        State.Vehicle car = service.state().account(10012345).vehicle;
        Run.until(() -> {
            synchronized (service.state()) {
                return car.commands.contains("SetEngineStart 1800 1500");
            }
        });

        tap(page, "延时熄火");
        Run.click(Start.open(Run.started()), "保存");
        assertEquals("请填写与设定不一致的数值", ShadowToast.getTextOfLatestToast());
        // Saving either editor unchanged is refused with a toast, so each set call stays at one.
        assertEquals(1, calls("SetStartTimeout"));
        tap(page, "点火时长");
        Activity again = Start.open(Run.started());
        Run.click(again, "保存");
        assertEquals(page.getString(R.string.please_input_different_text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, calls("SetTryStartTimeout"));

        // the minutes editor starts empty; saving it so sends nothing
        Activity minutes = Start.open(new Intent(page, PhoneSettingActivity.class).putExtra("set", "SetStartTimeout"));
        Run.click(minutes, "保存");
        assertFalse(minutes.isFinishing());
        assertEquals(1, calls("SetStartTimeout"));
    }
}
