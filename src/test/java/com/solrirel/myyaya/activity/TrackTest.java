/*
 * Checks the track screen with the phone's default zone set away from Beijing's, because the
 * service sends Beijing wall times. Each test's setup moves the JVM default zone to New York and
 * its teardown puts the saved zone back, so other tests keep theirs. local formats an instant in
 * whatever zone is current. Two tests go from the main screen's track button through the calls the
 * screen makes into its WebView. The last test checks the TimeHelp and DateUtil conversions
 * directly across four zones.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.DateUtil;
import com.solrirel.myyaya.util.TimeHelp;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import host.Start;
import vehicleservice.State;

@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class TrackTest extends AppTest {

    /**
     * The same pattern the service's track times and the screen's list rows use, so formatted
     * values compare as strings.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");

    /**
     * The JVM default zone before the test, put back in restoreZone so the change does not leak
     * into later tests.
     */
    private TimeZone zone;

    /** The phone is not in Beijing's zone, so every time the service sends must be converted. */
    @Before
    public void phoneInNewYork() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private TrackActivity trackScreen() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        Run.click(main, R.id.tracked);
        return (TrackActivity) Start.open(Run.started());
    }

    private static String local(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    @Test
    public void asksForTheThreeHoursBeforeThePickedTimeAndDrawsTheTrack() throws Exception {
        TrackActivity track = trackScreen();
        // The picker starts one minute after the car's last fix time, stored locally under
        // "gpsdtlong".
        long fix = CarSet.get(track, "gpsdtlong", 0L) + 60_000L;
        assertEquals(local(fix).substring(0, 10), ((TextView) track.findViewById(R.id.showdate)).getText().toString());
        // The hour is shown without its leading zero, so a 09:05 pick reads "9:05".
        assertEquals(TimeHelp.LongTOFormat_Hour(fix).replaceFirst("^0", "") + ":" + TimeHelp.LongTOFormat_Minute(fix),
                ((TextView) track.findViewById(R.id.showtime)).getText().toString());
        WebView map = (WebView) track.findViewById(R.id.myweb);
        ShadowWebView web = shadowOf(map);
        assertEquals("https://maps.example/apphtml/android/baidu_tracked.html", web.getLastLoadedUrl());
        // Reporting the page as loaded makes the screen pass it the stored location through
        // setlocation.
        web.getWebViewClient().onPageFinished(map, web.getLastLoadedUrl());
        assertEquals("javascript:setlocation('" + CarSet.get(track, "location", "") + "')", web.getLastLoadedUrl());

        Run.click(track, R.id.confire);
        Run.until(() -> web.getLastLoadedUrl().startsWith("javascript:createAllOfTrack("));
        String url = web.getLastLoadedUrl();
        // Cuts the "javascript:createAllOfTrack('" prefix and the closing two characters "')" to
        // leave the JSON array of points.
        JSONArray drawn = new JSONArray(url.substring("javascript:createAllOfTrack('".length(), url.length() - 2));
        State.Vehicle car = service.state().account(10012345).vehicle;
        assertEquals(car.tracks.size(), drawn.length());
        // Points passed to the map keep the service's Beijing text even on a New York phone.
        assertEquals(TIME.format(Instant.ofEpochMilli(car.tracks.get(0).time).atZone(BEIJING)),
                drawn.getJSONObject(0).getString("gpsdt"));
        assertEquals(View.VISIBLE, track.findViewById(R.id.show_trackes).getVisibility());

        Run.click(track, R.id.show_trackes);
        ListView rows = (ListView) track.menuWindow.getContentView().findViewById(R.id.track_listview);
        View row = rows.getAdapter().getView(2, null, rows);
        // List rows, unlike the map data, show the phone's local time.
        assertEquals(local(car.tracks.get(2).time), ((TextView) row.findViewById(R.id.num)).getText().toString());
        assertEquals(String.valueOf(car.tracks.get(2).spd), ((TextView) row.findViewById(R.id.spd)).getText().toString());
        row.performClick();
        // Tapping row 2 moves the map to the point with index 2.
        assertEquals("javascript:moveTo('2')", web.getLastLoadedUrl());

        // the track list on the local map page says what it sends
        Run.click(Start.open(new Intent(track, WebViewActivity2.class)), R.id.confire);
        assertEquals(track.getString(R.string.sending_out_signal), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void aPeriodWithoutTrackShowsNoTrackData() throws Exception {
        TrackActivity track = trackScreen();
        Run.click(track, R.id.pickdate);
        Run.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A whole day before the last fix, so the three-hour window holds no points.
        long dayBefore = CarSet.get(track, "gpsdtlong", 0L) - 24 * 3600_000L;
        picker.updateDate(Integer.parseInt(TimeHelp.LongTOFormat_Year(dayBefore)),
                Integer.parseInt(TimeHelp.LongTOFormat_Month(dayBefore)) - 1,
                Integer.parseInt(TimeHelp.LongTOFormat_Day(dayBefore)));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> local(dayBefore).substring(0, 10).equals(((TextView) track.findViewById(R.id.showdate)).getText().toString()));

        Run.click(track, R.id.confire);
        Run.until(() -> track.getString(R.string.no_track_data).equals(ShadowToast.getTextOfLatestToast()));
        Run.until(() -> track.findViewById(R.id.show_trackes).getVisibility() == View.GONE);
        // An empty answer is still stored locally, as "[]".
        assertEquals("[]", CarSet.get(track, "Tracks", ""));
    }

    /** Beijing wall time from the service, the real instant, and the phone's wall time must agree both ways. */
    @Test
    public void beijingTimesConvertBothWaysInEveryZone() {
        long instant = Instant.parse("2024-07-05T01:05:00Z").toEpochMilli(); // 09:05 in Beijing
        for (String id : new String[] { "America/New_York", "Asia/Shanghai", "Asia/Kolkata", "Pacific/Auckland" }) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            // service -> phone: the Beijing text is read as the phone's wall time, then moved to the real instant
            long read = TimeHelp.FormatToLong("2024-07-05 09:05:00", "yyyy-MM-dd HH:mm:ss");
            assertEquals(id, instant, DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(read));
            // phone -> service: the picked local time (hour unpadded, ":00" added) goes out as Beijing text
            String hour = String.valueOf(Integer.parseInt(local(instant).substring(11, 13)));
            long picked = TimeHelp.FormatToLong(local(instant).substring(0, 11) + hour + local(instant).substring(13), "yyyy-MM-dd HH:mm");
            assertEquals(id, instant, picked);
            assertEquals(id, "2024-07-05 09:05:00", TimeHelp.geTime(DateUtil.getBJTimeFromLocalTime(picked)));
        }
    }
}
