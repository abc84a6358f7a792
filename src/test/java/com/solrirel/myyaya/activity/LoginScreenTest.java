/*
 * Robolectric tests of two login-screen paths. The first is the privacy dialog shown on first
 * launch: its link opens the agreement page, and its agree button stores AGREE in the file
 * preferences so that a later launch shows no new dialog. The second is the tourist screen, with
 * its two tabs and an instructions dialog that leads back to login.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.Start;

/** The login screen's privacy dialog and its tourist screen. */
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class LoginScreenTest extends AppTest {

    @Test
    public void privacyDialogOpensTheAgreementAndIsNotShownAgainOnceAgreed() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView link = privacy.findViewById(R.id.dl_xieyi);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Activity agreement = Start.open(Run.started());
        assertEquals(XieYiActivity.class, agreement.getClass());
        WebView page = agreement.findViewById(R.id.faq_webview);
        // The loaded address is trimmed before it is compared.
        assertEquals("http://my.app.example/userprotocol.htm", shadowOf(page).getLastLoadedUrl().trim());

        Run.click(privacy.getWindow().getDecorView(), "同意");
        assertTrue(login.getSharedPreferences("file", Context.MODE_PRIVATE).getBoolean("AGREE", false));
        Start.launch();
        // The latest dialog is still the first one, so the second launch opened none.
        assertEquals(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void touristScreenPagesShowsItsInstructionsAndReturnsToLogin() throws Exception {
        LoginActivity login = loginScreen();
        Run.click(login, "游客体验");
        Activity tourist = Start.open(Run.started());
        ViewPager pager = tourist.findViewById(R.id.tabpager);
        Run.click(tourist, "服务");
        // The 服务 tab is page 1 and the 车况 tab is page 0.
        assertEquals(1, pager.getCurrentItem());
        Run.click(tourist, "车况");
        assertEquals(0, pager.getCurrentItem());
        Run.click(tourist, "服务");
        Run.click(tourist, "使用说明");
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());
        Run.text(instructions.getWindow().getDecorView(), login.getString(R.string.Instructions_content));
        // The login button in the dialog finishes the tourist screen, which goes back to the login
        // screen.
        Run.click(instructions.getWindow().getDecorView(), login.getString(R.string.Instructions_login));
        Run.until(tourist::isFinishing);
    }
}
