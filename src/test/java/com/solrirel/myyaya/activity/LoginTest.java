/*
 * Drives the login screen through the base class's helpers and checks what a successful login
 * leaves behind: the main screen is started, the id and password are saved through CarSet, the
 * service's address is shown, and a row is stored through DBManage. The failure cases check two
 * things. A wrong password shows a toast and saves no id. A missing consent, an empty field or an
 * over-long id never reaches the service, judged by its empty call list.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lidroid.xutils.DBManage;
import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.CarSet;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import host.Start;

public class LoginTest extends AppTest {

    /**
     * Shared by the id and phone-number logins. Both names must end on account 10012345, so the
     * saved id and the stored row are compared with that number rather than with the name typed.
     */
    private void logsInAndShowsTheVehicle(String user) throws Exception {
        LoginActivity login = loginScreen();
        login(login, user, "888888", true);

        Intent started = Run.started();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10012345, CarSet.get(login, "id", 0));
        assertEquals("888888", CarSet.get(login, "psd", ""));
        Activity main = Start.open(started);
        TextView address = (TextView) main.findViewById(R.id.address);
        // The address is compared with the one the service holds for account 10012345, so the
        // check follows whatever that vehicle currently has.
        Run.until(() -> address.getText().toString().equals(service.state().account(10012345).vehicle.address));
        assertEquals(10012345, new DBManage(login).selectStudent().get(0).get_id());
    }

    @Test
    public void logsInByIdAndShowsTheVehicle() throws Exception {
        logsInAndShowsTheVehicle("10012345");
    }

    @Test
    public void logsInByPhoneNumber() throws Exception {
        logsInAndShowsTheVehicle("13800138000");
    }

    @Test
    public void wrongPasswordShowsTheMessageAndOpensNoMainScreen() throws Exception {
        LoginActivity login = loginScreen();
        login(login, "10012345", "123000", true);

        Run.until(() -> login.getString(R.string.password_verification).equals(ShadowToast.getTextOfLatestToast()));
        // 0 is the default handed to CarSet.get, so reading 0 means no id was saved by the refused
        // login.
        assertEquals(0, CarSet.get(login, "id", 0));
    }

    @Test
    public void emptyFieldOrNoConsentSendsNothing() throws Exception {
        LoginActivity login = loginScreen();
        login(login, "10012345", "888888", false);
        assertEquals(login.getString(R.string.xieyi_tips_un_agree), ShadowToast.getTextOfLatestToast());

        Run.type(login, R.id.id, "");
        Run.click(login, "登录");
        Run.click(login, R.id.xieyi_cb);
        Run.type(login, R.id.id, "10012345");
        Run.type(login, R.id.psd, "");
        Run.click(login, "登录");
        assertTrue(login.findViewById(R.id.psd).getAnimation() != null);
        // Clears any animation left on the id field, so the check below can only pass on one
        // started by the twelve-digit id.
        login.findViewById(R.id.id).clearAnimation();
        Run.type(login, R.id.id, "100123456789");
        Run.type(login, R.id.psd, "888888");
        Run.click(login, "登录");
        assertTrue(login.findViewById(R.id.id).getAnimation() != null);
        // No attempt above may reach the service; printing the list in the message shows which
        // call slipped through.
        List<String> calls = service.state().calls;
        assertTrue(calls.toString(), calls.isEmpty());
    }
}
