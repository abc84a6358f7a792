/*
 * Tests of the alarm log screen. They cover the list with its title count, each row's time, speed,
 * address and alarm panels, the details screen a row opens, and its map page. They also cover the
 * empty page shown when an account has no alarms. Alarm kinds are checked through which of eight
 * panel views are visible, read back as a string of codes 1 to 8. The map test triggers the
 * page-finished callback itself, then decodes the record that the details screen passes to the
 * page's JavaScript.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import host.Start;

@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class AlarmLogTest extends AppTest {

    /**
     * Panel ids in code order: the view at index i shows alarm code i + 1.
     */
    private static final int[] PANELS = { R.id.qiuzhubaojing, R.id.chaijibaojing, R.id.fangdaobaojing,
            R.id.chaosubaojing, R.id.pengzhuangbaojing, R.id.cefanbaojing, R.id.zhendongbaojing, R.id.weiyibaojing };

    /** Opens the alarm log from the main screen's service page and waits for the list or the empty page. */
    private AlarmLogActivity alarmLog(String id, String password) throws Exception {
        MainActivity main = mainScreen(id, password);
        Run.click(main, R.id.e_alarmlog);
        AlarmLogActivity log = (AlarmLogActivity) Start.open(Run.started());
        // A non-empty title is taken as the sign that the list or the empty page is ready.
        Run.until(() -> ((TextView) log.findViewById(R.id.top_tit)).length() > 0);
        return log;
    }

    /** The alarm codes (1..8) whose panels a row or the details screen shows. */
    private static String shown(View root) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < PANELS.length; i++) {
            if (root.findViewById(PANELS[i]).getVisibility() == View.VISIBLE) {
                // Codes are appended in order; for example, visible panels at indexes 2 and 6 give
                // "37".
                codes.append(i + 1);
            }
        }
        return codes.toString();
    }

    @Test
    public void listsTheAlarmsAndARecordOpensItsDetailsAndMap() throws Exception {
        AlarmLogActivity log = alarmLog("10012345", "888888");
        assertEquals("最近半年报警记录有2条", ((TextView) log.findViewById(R.id.top_tit)).getText().toString());
        ListView list = (ListView) log.findViewById(R.id.alarmlog_listView);
        assertEquals(View.VISIBLE, log.findViewById(R.id.page1).getVisibility());
        // newest first: speeding on the expressway, then anti-theft and vibration
        View row = list.getAdapter().getView(0, null, list);
        // The first row shows the alarm stored at index 1 of the vehicle's list, with its time
        // formatted in local time.
        long time = service.state().account(10012345).vehicle.alarms.get(1).time;
        assertEquals("时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)),
                ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("速度：128km/h", ((TextView) row.findViewById(R.id.speed)).getText().toString());
        assertEquals("地址：北京市朝阳区京承高速", ((TextView) row.findViewById(R.id.address)).getText().toString());
        // The first row shows speeding alone (code 4), while the second row shows two kinds at
        // once, codes 3 and 7.
        assertEquals("4", shown(row));
        assertEquals("37", shown(list.getAdapter().getView(1, null, list)));

        list.performItemClick(row, 0, 0);
        Intent details = Run.started();
        Activity screen = Start.open(details);
        assertEquals("速度:128km/h", ((TextView) screen.findViewById(R.id.speed)).getText().toString());
        // The details screen builds its time text from the intent's time extra.
        assertEquals("时间:" + details.getStringExtra("time"), ((TextView) screen.findViewById(R.id.time)).getText().toString());
        assertEquals("4", shown(screen.getWindow().getDecorView()));
        WebView map = (WebView) screen.findViewById(R.id.myweb);
        ShadowWebView web = shadowOf(map);
        assertEquals("https://my.carapp.example/apphtml/android/baidu_alarm.html", web.getLastLoadedUrl());
        // The record is handed to the page only when the page reports it has finished loading,
        // which the shadow does not do by itself, so the callback is called here.
        web.getWebViewClient().onPageFinished(map, web.getLastLoadedUrl());
        String call = web.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:setlocation('") && call.endsWith("')"));
        // Strips the javascript:setlocation(' prefix and the ') suffix, leaving the escaped
        // record.
        String record = call.substring("javascript:setlocation('".length(), call.length() - 2);
        // the page gets the record as a literal whose every other character is a \\uXXXX escape
        JSONObject sent = new JSONObject(new JSONObject("{\"r\":\"" + record + "\"}").getString("r"));
        assertEquals("北京市朝阳区京承高速", sent.getString("address"));
        assertEquals(128, sent.getInt("spd"));
    }

    @Test
    public void noRecordShowsTheEmptyPage() throws Exception {
        AlarmLogActivity log = alarmLog("10012346", "666666");
        assertEquals("最近半年报警记录有0条", ((TextView) log.findViewById(R.id.top_tit)).getText().toString());
        // With no alarms, the empty page is shown and the list page is hidden.
        assertEquals(View.VISIBLE, log.findViewById(R.id.page2).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.page1).getVisibility());
    }

    @Test
    public void alarmKindsAreDecodedWholeCodeByCode() throws Exception {
        // Adds a record carrying codes 1, 2, 5, 6 and 8, which becomes the first row.
        service.raiseAlarm(10012345, 1, 2, 5, 6, 8);
        AlarmLogActivity log = alarmLog("10012345", "888888");
        ListView list = (ListView) log.findViewById(R.id.alarmlog_listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("12568", shown(row));
        list.performItemClick(row, 0, 0);
        // The details screen must show the same codes as the row.
        assertEquals("12568", shown(Start.open(Run.started()).getWindow().getDecorView()));
    }
}
