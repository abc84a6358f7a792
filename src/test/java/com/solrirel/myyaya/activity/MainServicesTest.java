/*
 * Checks the main screen's service entries against the shared vehicle service. Each case seeds an
 * account, alarm, notice or version, then opens the main screen. It follows one entry to the
 * toast, dialog, popup or started activity it must produce. Many cases also read the service's
 * call list or sent-SMS list to show whether a request was made. Account numbers and the wait
 * helpers come from MainScreenTest, and sms() builds an incoming SMS broadcast by hand so the
 * app's receiver gets senders and texts chosen here.
 */
package com.solrirel.myyaya.activity;

import static com.solrirel.myyaya.activity.MainScreenTest.A;
import static com.solrirel.myyaya.activity.MainScreenTest.B;
import static com.solrirel.myyaya.activity.MainScreenTest.dialogShows;
import static com.solrirel.myyaya.activity.MainScreenTest.openDrawer;
import static com.solrirel.myyaya.activity.MainScreenTest.picture;
import static com.solrirel.myyaya.activity.MainScreenTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.data.DBManagerHelper;
import com.solrirel.myyaya.util.CarSet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.Start;
import vehicleservice.State;

/** The main screen's services: alarms, SIM balance, rescue, navigation, notice, restart, update, SMS, "more" page. */
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class MainServicesTest extends AppTest {

    /**
     * Same locking as MainScreenTest.account: the account is edited while holding the service
     * state.
     */
    private void account(int id, Consumer<State.Account> change) {
        synchronized (service.state()) {
            change.accept(service.state().account(id));
        }
    }

    /**
     * Clicks an entry found by its text and returns the class name of the activity it started, so
     * targets are compared as strings.
     */
    private static String opened(MainActivity main, String entry) {
        Run.click(main, entry);
        return Run.started().getComponent().getClassName();
    }

    /**
     * Clicks the view holding the 服务 label rather than the label itself; afterwards the pager is
     * on page 1, as tabsPageAndEachServiceOpensItsScreen asserts.
     */
    private static void servicesTab(MainActivity main) {
        ((View) Run.text(main.getWindow().getDecorView(), "服务").getParent()).performClick();
        Run.until(() -> true);
    }

    private static View popup() {
        // Waits until the app has shown a popup and returns the latest one's content view.
        Run.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    @Test
    public void alarmSummaryShowsTheVehiclesAlarms() throws Exception {
        // Two alarms, 3 and 7, are raised on account A before login. Of the four rows checked,
        // only fangdaobaojing and zhendongbaojing may be visible.
        service.raiseAlarm(A, 3, 7);
        MainActivity main = mainScreen("10012345", "888888");
        ((View) main.findViewById(R.id.fangdaobaojing).getParent()).performClick();
        MainAlartActivity alarms = (MainAlartActivity) Start.open(Run.started());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.fangdaobaojing).getVisibility());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.zhendongbaojing).getVisibility());
        assertEquals(View.GONE, alarms.findViewById(R.id.chaosubaojing).getVisibility());
        assertEquals(View.GONE, alarms.findViewById(R.id.qiuzhubaojing).getVisibility());
    }

    @Test
    public void simBalanceOfTheDeviceNumber() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        openDrawer(main);
        Run.click(main, "余额");
        View window = popup();
        // Both lines must appear in the popup exactly as written, the SIM number and the balance
        // with its unit included.
        Run.text(window, "SIM卡号:14700147000");
        Run.text(window, "实时余额:56.80元");
    }

    @Test
    public void simBalanceWithoutANumberShowsTheDialog() throws Exception {
        // With telofd empty, account B's balance request stops at a dialog and GetBalanceOfSIM is
        // never called.
        account(B, a -> a.telofd = "");
        MainActivity main = mainScreen("10012346", "666666");
        openDrawer(main);
        Run.click(main, "余额");
        dialogShows("您未设置电话号码。");
        assertTrue(!service.state().calls.contains("GetBalanceOfSIM"));
    }

    @Test
    public void rescueSendsBothNumbersOrSaysWhichIsMissing() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        servicesTab(main);
        Run.click(main, "一键救援");
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        toast(main.getString(R.string.yjqz_tost));
        // Confirming rescue on account A must send two SMS, and the second goes to 13900139001.
        assertEquals(2, service.state().smsSent.size());
        assertEquals("13900139001", service.state().smsSent.get(1).phone);
    }

    @Test
    public void rescueWithoutTheOwnersNumber() throws Exception {
        // With class 1302 added, account B's rescue ends at the yjqz_telofo toast and AskForHelp
        // is never called.
        account(B, a -> a.classes.add(1302));
        MainActivity main = mainScreen("10012346", "666666");
        servicesTab(main);
        Run.click(main, "一键救援");
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        toast(main.getString(R.string.yjqz_telofo));
        assertTrue(!service.state().calls.contains("AskForHelp"));
    }

    @Test
    public void navigationStartsTheMapAppOrAsksToInstallIt() throws Exception {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Only this one map package is made to look installed. The first choice starts a route
        // intent, while 百度地图 gets a toast asking for it to be installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        MainActivity main = mainScreen("10012345", "888888");
        servicesTab(main);
        Run.click(main, "导航到车");
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Run.click(chooser, "高德地图");
        String route = Run.started().getDataString();
        // startsWith and contains check only the leading digits of dlat 39.90872 and dlon
        // 116.3975; any later digits are left free.
        assertTrue(route, route.startsWith("androidamap://route?sourceApplication=amap&dlat=39.90872"));
        assertTrue(route, route.contains("&dlon=116.3975"));
        Run.click(chooser, "百度地图");
        toast("请先安装百度地图进行导航");
    }

    @Test
    public void platformNoticeShowsAndItsOkOpensTheLink() throws Exception {
        // The notice is set under the state lock before login, and its OK must start an intent
        // whose data is exactly the link.
        synchronized (service.state()) {
            service.state().notice.title = "系统维护";
            service.state().notice.note = "今晚22点维护";
            service.state().notice.link = "http://my.vehicle-service.example/notice";
        }
        MainActivity main = mainScreen("10012345", "888888");
        dialogShows("今晚22点维护");
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("http://my.vehicle-service.example/notice", Run.started().getDataString());
    }

    @Test
    public void forcedRestartAfterThreeTapsAndItsCompletion() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        View car = main.findViewById(R.id.iv_car_anim);
        car.performClick();
        car.performClick();
        car.performClick();
        // Three taps in a row on the car picture ask for confirmation. After 确定 the vehicle's
        // command list must contain ForceRestart.
        dialogShows("确定要强制重启设备吗？");
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        dialogShows("强制重启指令已发送。");
        assertTrue(service.state().account(A).vehicle.commands.contains("ForceRestart"));
    }

    @Test
    public void updateLogoShowsWhetherAnUpdateExists() throws Exception {
        synchronized (service.state()) {
            // A version code of 2 turns the logo to topbar_logo_new; with the seeded value,
            // tabsPageAndEachServiceOpensItsScreen expects topbar_logo.
            service.state().verCode = 2;
        }
        MainActivity main = mainScreen("10012345", "888888");
        Run.until(() -> picture(main.findViewById(R.id.logo_icon)) == R.drawable.topbar_logo_new);
    }

    @Test
    public void smsFromTheDevicePlaysTheSoundOthersAreIgnored() throws Exception {
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Each data source gets empty media info so the shadow accepts it, and every player
        // created is recorded; played.size() counts players created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        MainActivity main = mainScreen("10012345", "888888");
        Run.click(main.findViewById(R.id.tabpager), "车辆设置");
        // Clicking the row that holds 声音提示 switches the sound setting that the SMS checks below
        // depend on.
        CarSettingActivity settings = (CarSettingActivity) Start.open(Run.started());
        ((View) Run.text(settings.getWindow().getDecorView(), "声音提示").getParent()).performClick();

        // A sender other than the device SIM 14700147000 must create no player.
        main.sendBroadcast(sms("13912345678", "广告"));
        Run.until(() -> true);
        assertEquals(0, played.size());
        main.sendBroadcast(sms("14700147000", "已设防"));
        Run.until(() -> played.size() == 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
        // after a start command the device's SMS plays the start sound
        openDrawer(main);
        Run.click(main, R.id.qidong);
        toast(main.getString(R.string.engine_started));
        main.sendBroadcast(sms("14700147000", "已启动"));
        // The start command and the 已启动 SMS must bring the count from 1 to 3, and the newest
        // player must use R.raw.start.
        Run.until(() -> played.size() == 3);
        assertEquals(R.raw.start, played.get(2).getSourceResId());

        // a failed login leaves an empty device number: a stranger's SMS is still ignored
        CarSet.set(main, "zd_sim", "");
        main.sendBroadcast(sms("13912345678", "广告"));
        Run.until(() -> true);
        assertEquals(3, played.size());

        SQLiteDatabase db = new DBManagerHelper(main).getWritableDatabase();
        // A row inserted straight into sms_table must then appear in SMSActivity's list.
        db.execSQL("insert into sms_table(smscontent, smsdate) values('已设防', '2025-11-12 17:00')");
        db.close();
        Run.text(Start.open(new Intent(main, SMSActivity.class)).findViewById(R.id.sms_list), "已设防");
    }

    @Test
    public void tabsPageAndEachServiceOpensItsScreen() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        Run.until(() -> picture(main.findViewById(R.id.logo_icon)) == R.drawable.topbar_logo); // no update
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
        servicesTab(main);
        assertEquals(1, pager.getCurrentItem());
        // Each pair is a label and the activity it must start, in MainActivity's package. The
        // label is the assertion message, so a failing entry names itself.
        String[][] entries = { { "车辆定位", "LocationActivity" }, { "历史轨迹", "TrackActivity" },
                { "报警记录", "AlarmLogActivity" }, { "违章查询", "WeiZhangActivity" }, { "车辆设置", "CarSettingActivity" },
                { "更多控制", "MoreSetActivity" }, { "个人设置", "SettingActivity" }, { "关于", "AboutActivity" },
                { "常见问题", "FAQActivity" } };
        for (String[] entry : entries) {
            assertEquals(entry[0], MainActivity.class.getPackage().getName() + "." + entry[1], opened(main, entry[0]));
        }
        ((View) Run.text(main.getWindow().getDecorView(), "车况").getParent()).performClick();
        // Clicking the 车况 tab returns the pager to page 0.
        assertEquals(0, pager.getCurrentItem());
    }

    /** An SMS_RECEIVED broadcast of one GSM SMS-DELIVER PDU (UCS-2 text, international number). */
    private static Intent sms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no SMSC
        pdu.write(4); // SMS-DELIVER
        // The address length counts digits, not bytes: 11 for 14700147000, even though the odd
        // count is padded below.
        pdu.write(from.length());
        pdu.write(0x91);
        // Digits are packed two per byte with each pair swapped. 14700147000 becomes 14700147000F,
        // whose first pair 1,4 is written as 0x41; the F fills the last half-byte of an odd count.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0); // PID
        pdu.write(8); // UCS-2
        pdu.writeBytes(new byte[] { 0x52, 0x11, 0x21, 0x71, 0x00, 0x00, 0x23 }); // time stamp
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length counts bytes: 已设防 is three characters and six bytes.
        pdu.write(text.length);
        pdu.writeBytes(text);
        // The pdus extra holds one PDU, a single-part message.
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() });
    }
}
