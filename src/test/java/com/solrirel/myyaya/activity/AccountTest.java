/*
 * Robolectric tests of saved accounts, each starting from a login and reaching the main screen
 * against the vehicle service. Every screen transition is chained the same way: a tap, then
 * Run.started() to wait for the intent, then Start.open to build the next activity. Each step
 * therefore waits for the previous screen to start. Tests check the current account kept through
 * CarSet under "id" and "psd", the rows saved in the DBManage database, and the service's account
 * table. A test may change that table under its lock to make the app's stored password refused.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.DBManage;
import com.lidroid.xutils.Student;
import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.CarSet;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Start;
import vehicleservice.State;

/** Saved accounts: quick login, switching account, logging out. */
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class AccountTest extends AppTest {

    /**
     * Opens the settings screen by tapping the main screen's user logo and returns it once it has
     * started.
     */
    static Activity settings(MainActivity main) throws Exception {
        Run.click(main, R.id.userlogo);
        return Start.open(Run.started());
    }

    /** Logs out from the settings page and follows the splash to the login screen. */
    static LoginActivity logout(MainActivity main) throws Exception {
        Run.click(settings(main), "退出登录");
        // Confirms the logout dialog that the settings tap raised.
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The first started intent is the splash; opening it makes it start the login screen,
        // which is read next.
        Start.open(Run.started());
        return (LoginActivity) Start.open(Run.started());
    }

    /** Taps the row of a saved account (the shared database may hold rows of earlier tests). */
    static void tapAccount(Activity screen, int id) {
        // List positions follow the database's row order, so the position is found by matching the
        // account id.
        List<Student> rows = new DBManage(screen).selectStudent();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get_id() == id) {
                // Clicks through the ListView shadow, so the item click listener runs as it would
                // for a real tap.
                shadowOf((ListView) screen.findViewById(R.id.listView)).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no saved account " + id);
    }

    private Activity savedAccounts() throws Exception {
        // Logs in once so the account is saved, then logs out to reach the saved-accounts entry on
        // the login screen.
        LoginActivity login = logout(mainScreen("10012345", "888888"));
        Run.click(login, "已保存账号");
        return Start.open(Run.started());
    }

    @Test
    public void quickLoginOpensTheMainScreen() throws Exception {
        Activity saved = savedAccounts();
        tapAccount(saved, 10012345);

        // Quick login must start the main screen and store the tapped id as the current account.
        assertEquals(MainActivity.class.getName(), Run.started().getComponent().getClassName());
        assertEquals(10012345, CarSet.get(saved, "id", 0));
    }

    @Test
    public void quickLoginDropsAnAccountWhosePasswordIsRefused() throws Exception {
        Activity saved = savedAccounts();
        State.Account account;
        // The account is removed under the service state's lock and kept, so it can be put back
        // later.
        synchronized (service.state()) {
            account = service.state().accounts.remove(10012345);
        }
        tapAccount(saved, 10012345);
        // With the account gone, the tap must show the id-not-found toast and clear the stored id
        // and password.
        Run.until(() -> saved.getString(R.string.id_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, CarSet.get(saved, "id", 0));
        assertEquals("", CarSet.get(saved, "psd", ""));
        synchronized (service.state()) {
            // The account is put back with a new password, so the saved password 888888 is now
            // refused.
            service.state().accounts.put(10012345, account);
            service.state().account(10012345).password = "777777";
        }
        tapAccount(saved, 10012345);

        // A refused password must lead to IndexActivity with the verification toast, remove the
        // saved row and clear the stored id.
        Intent index = Run.started();
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
        assertEquals(saved.getString(R.string.password_verification), ShadowToast.getTextOfLatestToast());
        for (Student row : new DBManage(saved).selectStudent()) {
            assertTrue(row.get_id() != 10012345);
        }
        assertEquals(0, CarSet.get(saved, "id", 0));
    }

    @Test
    public void switchesToAnotherSavedAccount() throws Exception {
        // From settings, choose to switch account and then to log in a new account. The screen
        // that opens first starts the login screen.
        Run.click(settings(mainScreen("10012345", "888888")), "切换账号");
        Activity change = Start.open(Run.started());
        Run.click(change, "登录新账号");
        Start.open(Run.started());
        LoginActivity login = (LoginActivity) Start.open(Run.started());
        login(login, "10012346", "666666", false);
        MainActivity main = (MainActivity) Start.open(Run.started());
        // After the second account logs in, the stored id must be 10012346.
        assertEquals(10012346, CarSet.get(main, "id", 0));

        Run.click(settings(main), "切换账号");
        change = Start.open(Run.started());
        // Tapping the first account's saved row switches back, and its id and password must then
        // be the stored ones.
        tapAccount(change, 10012345);

        assertEquals(MainActivity.class.getName(), Run.started().getComponent().getClassName());
        assertEquals(10012345, CarSet.get(main, "id", 0));
        assertEquals("888888", CarSet.get(main, "psd", ""));
    }

    @Test
    public void logoutLeadsToTheLoginScreenOverALoggedOutMainScreenAlsoAfterARestart() throws Exception {
        // Logout is confirmed from settings, and the splash opens next.
        Run.click(settings(mainScreen("10012345", "888888")), "退出登录");
        Run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Activity splash = Start.open(Run.started());
        // the splash starts a main screen and the login screen over it; Robolectric hands them back newest first
        Intent top = shadowOf(splash.getApplication()).getNextStartedActivity();
        // The older intent is the main screen beneath the login screen. It must show the
        // not-logged-in text and hide the state list.
        MainActivity beneath = (MainActivity) Start.open(shadowOf(splash.getApplication()).getNextStartedActivity());
        Run.text(beneath.getWindow().getDecorView(), "未登录");
        assertEquals(View.GONE, beneath.findViewById(R.id.stateListView).getVisibility());
        // The newer intent is the login screen, which must find no stored id or password.
        LoginActivity login = (LoginActivity) Start.open(top);
        assertEquals(0, CarSet.get(login, "id", 0));
        assertEquals("", CarSet.get(login, "psd", ""));

        // A fresh launch must still lead to the login screen.
        assertEquals(LoginActivity.class, Start.launch().getClass());
    }
}
