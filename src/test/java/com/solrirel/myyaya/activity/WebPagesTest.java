/*
 * Covers the app's WebView pages and the about screen. The shadow WebView records URLs instead of
 * rendering them, so each test reads the last loaded URL to see what the app sent to the page's
 * JavaScript. Where the app waits for the page, the test fires onPageFinished itself with loaded.
 * Tests log in with mainScreen or reach the about screen through about, then follow clicks to each
 * started activity.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.CarSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import host.Start;
import vehicleservice.State;

@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class WebPagesTest extends AppTest {

    private static ShadowWebView page(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id));
    }

    /** Lets the page at the WebView report that it has loaded, as a real page would. */
    private static void loaded(Activity screen, int id) {
        WebView web = (WebView) screen.findViewById(id);
        // The URL last loaded is passed back as the finished page, as the WebView client would see
        // it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    private Activity open(Activity from, int id) throws Exception {
        Run.click(from, id);
        return Start.open(Run.started());
    }

    private Activity about() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        Run.click(main, "关于");
        return Start.open(Run.started());
    }

    @Test
    public void locationPageGetsTheCarsPositionAndTheAddressShowsInFull() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        State.Vehicle car = service.state().account(10012345).vehicle;
        Activity location = open(main, R.id.location);
        assertEquals("https://web.vendor.example/apphtml/android/baidu_location.html", page(location, R.id.myweb).getLastLoadedUrl());
        loaded(location, R.id.myweb);
        String call = page(location, R.id.myweb).getLastLoadedUrl();
        // The call itself is the assertion message, so a failure shows what was sent.
        assertTrue(call, call.startsWith("javascript:setlocation('") && call.endsWith("')"));
        // Strips the setlocation prefix and the closing "')" to parse the position object.
        JSONObject sent = new JSONObject(call.substring("javascript:setlocation('".length(), call.length() - 2));
        assertEquals(car.lat, sent.getDouble("lat"), 1e-6);
        assertEquals(car.lng, sent.getDouble("lng"), 1e-6);
        Run.click(location, R.id.location_bt);
        // The location button sends the same position again, to refreshLocaData instead of
        // setlocation.
        assertEquals(call.replace("setlocation", "refreshLocaData"), page(location, R.id.myweb).getLastLoadedUrl());

        Activity address = open(main, R.id.address);
        assertEquals(car.address, ((TextView) address.findViewById(R.id.address_id)).getText().toString());
        Run.click(address, R.id.address_id);
        // Tapping the full address closes the screen.
        assertTrue(address.isFinishing());
    }

    @Test
    public void violationsPageOpensWithTheOwnersPhoneAndTheIssuedToken() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        // The token arrives some time after login, so the test waits for it to be stored locally
        // before comparing it with the service's.
        Run.until(() -> !CarSet.get(main, "token", "").isEmpty());
        String token = service.state().account(10012345).token;
        assertEquals(token, CarSet.get(main, "token", ""));
        Activity weizhang = open(main, R.id.e_weizhang);
        Run.until(() -> page(weizhang, R.id.weizhang_webview).getLastLoadedUrl() != null);
        // The URL carries the account id, the owner's phone from the GetTelNoOfOwners call, and
        // the token.
        assertEquals("https://bl.cx580.com/illegal?user_from=YOUR_USER_FROM&user_id=10012345&tel=13800138000&token=" + token,
                page(weizhang, R.id.weizhang_webview).getLastLoadedUrl());
        assertTrue(service.state().calls.contains("GetTelNoOfOwners"));
        // a link that no installed app handles is ignored
        shadowOf(weizhang.getApplication()).checkActivities(true);
        WebView view = (WebView) weizhang.findViewById(R.id.weizhang_webview);
        // With activity checks on, starting an intent that nothing resolves fails. The client
        // still reports the weixin link as handled, so the page stays put.
        assertTrue(page(weizhang, R.id.weizhang_webview).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business"));
    }

    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() throws Exception {
        Activity about = about();
        assertEquals("版本号：1.0", text(about, R.id.vison_name));
        Run.click(about, "检查更新");
        Run.until(() -> dialogShows("已是最新版本"));

        synchronized (service.state()) {
            // A version code of 2 is newer than the installed app's, so the next check offers an
            // update with this text and URL.
            service.state().verCode = 2;
            service.state().updateContent = "修复了若干问题";
            service.state().updateUrl = "http://app.example/downloadapp.html";
        }
        Run.click(about, "检查更新");
        Run.until(() -> dialogShows("修复了若干问题"));
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), about.getString(R.string.confirm_upgrade));
        Intent download = Run.started();
        // Confirming opens the download URL with a view intent.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.example/downloadapp.html", download.getDataString());
    }

    @Test
    public void aboutRowsOpenTheirPagesAndBackWalksThePageHistory() throws Exception {
        Activity about = about();
        String[][] rows = { { "常见问题", "http://my.app.example/faq.htm" },
                { "帮助中心", "http://my.app.example/helpcenter.htm" },
                { "用户协议", " http://my.app.example/userprotocol.htm" } };
        for (String[] row : rows) {
            Run.click(about, row[0]);
            Activity screen = Start.open(Run.started());
            ShadowWebView web = page(screen, R.id.faq_webview);
            assertEquals(row[0], row[1], web.getLastLoadedUrl());
            // (the agreement's URL is written with a leading space, which WebView trims)
            // a link on the page stays in the page; the WebView keeps both pages in its history
            WebView view = (WebView) screen.findViewById(R.id.faq_webview);
            // The client loads the link itself and returns true, so the page does not leave the
            // WebView.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://my.app.example/more.htm"));
            assertEquals("http://my.app.example/more.htm", web.getLastLoadedUrl());
            // History is pushed by hand because loading here records none, and canGoBack needs two
            // entries.
            web.pushEntryToHistory(row[1]);
            web.pushEntryToHistory("http://my.app.example/more.htm");

            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The first back press goes back one page in the WebView and leaves the screen open.
            assertEquals(row[0], 1, web.getGoBackInvocations());
            assertFalse(row[0], screen.isFinishing());
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // With no history left, the next press reaches the activity's default back handling,
            // which needs the key-up as well to finish the screen.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(row[0], screen.isFinishing());
        }
    }

    @Test
    public void permissionListShowsEachGroupAndOpensTheAppSettings() throws Exception {
        Activity about = about();
        Run.click(about, "权限管理");
        Intent intent = Run.started();
        // Location and SEND_SMS are granted before the list is built. The note group still shows
        // "去设置", as its other permission is missing.
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.SEND_SMS);
        // Built through a controller so it can later be paused and resumed like a screen the user
        // returns to.
        ActivityController<PermissionManagerActivity> controller = Robolectric.buildActivity(PermissionManagerActivity.class, intent).setup();
        PermissionManagerActivity list = controller.get();
        assertEquals("已允许", text(list, R.id.permissionLocationStatusTv));
        assertEquals("去设置", text(list, R.id.permissionNoteStatusTv)); // READ_SMS still missing
        assertEquals("去设置", text(list, R.id.permissionMicStatusTv));

        Run.click(list, R.id.permissionLMicLayout);
        Intent settings = Run.started();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.solrirel.myyaya", settings.getDataString());
        // granted there, shown on return
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Resuming rereads the grants, so the newly granted microphone now shows as allowed.
        controller.pause().resume();
        assertEquals("已允许", text(list, R.id.permissionMicStatusTv));
    }

    /**
     * Run.text fails with an AssertionError when the text is absent, which turns into false here
     * so Run.until can keep polling.
     */
    private static boolean dialogShows(String text) {
        try {
            Run.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
