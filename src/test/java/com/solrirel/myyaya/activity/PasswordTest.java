/*
 * Drives the password screens through the real activities, checking the app's toasts and what the
 * service recorded. Each test logs in or starts at the login screen with AppTest's helpers. It
 * then opens a row, types into fields by id and presses buttons by their label. Toasts are awaited
 * with toast rather than asserted at once wherever the reply comes back later. The service's state
 * is then read to see which calls reached it and what it stored. The restore tests share
 * forgotPassword, which submits an account number from the first restore page.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solrirel.myyaya.AppTest;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.Run;
import com.solrirel.myyaya.util.CarSet;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Start;

/** Changing the login password, the security question, and restoring a forgotten password. */
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class PasswordTest extends AppTest {

    /**
     * Waits until the latest toast equals text instead of asserting at once, so a toast posted
     * after a service reply still counts. An earlier toast with the same text would satisfy it
     * too, which is why the restore test resets toasts before repeating a message.
     */
    private static void toast(String text) {
        Run.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks the row labelled row on from and returns the activity that click started, opened so
     * its views can be driven.
     */
    private static Activity open(Activity from, String row) throws Exception {
        Run.click(from, row);
        return Start.open(Run.started());
    }

    /**
     * Fills the old password and both new-password fields by id, then presses save. A mismatch
     * between the two new entries is refused by the screen, not by the service.
     */
    private static void changePassword(Activity screen, String old, String new1, String new2) {
        Run.type(screen, R.id.old_psd, old);
        Run.type(screen, R.id.new_psd1, new1);
        Run.type(screen, R.id.new_psd2, new2);
        Run.click(screen, "保存");
    }

    @Test
    public void changedPasswordIsNeededForTheNextLogin() throws Exception {
        MainActivity main = mainScreen("10012345", "888888");
        Activity screen = open(AccountTest.settings(main), "修改登录密码");
        changePassword(screen, "888888", "135790", "135790");
        toast(screen.getString(R.string.successed));
        // Besides reaching the service, the new password is kept in local settings under "psd",
        // the key StartTest fills in to get logged in at start-up.
        assertEquals("135790", CarSet.get(screen, "psd", ""));

        LoginActivity login = AccountTest.logout(main);
        // The old password is now refused by the service, so the login ends in a
        // password_verification toast.
        login(login, "10012345", "888888", false);
        toast(login.getString(R.string.password_verification));
        // The refused login starts two activities in turn. The second one is the login screen that
        // the retry uses.
        Start.open(Run.started());
        login = (LoginActivity) Start.open(Run.started());
        login(login, "10012345", "135790", false);
        assertEquals(MainActivity.class.getName(), Run.started().getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordOrDifferentNewOnesAreRefused() throws Exception {
        Activity screen = open(AccountTest.settings(mainScreen("10012346", "666666")), "修改登录密码");
        changePassword(screen, "666661", "135790", "135790");
        // The mismatch message is checked as a literal because the screen shows it without a
        // string resource id.
        assertEquals(screen.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        changePassword(screen, "666666", "135790", "135791");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the service: no ModifyPassword call is recorded and the stored
        // password keeps its first value.
        assertFalse(service.state().calls.contains("ModifyPassword"));
        assertEquals("666666", service.state().account(10012346).password);
    }

    /**
     * Opens the restore screen from the login row, enters the account number and asks for the next
     * step. The restore screen is returned while the reply may still be on its way.
     */
    private static Activity forgotPassword(LoginActivity login, String account) throws Exception {
        Activity restore = open(login, "忘记密码");
        Run.type(restore, R.id.account, account);
        Run.click(restore, "下一步");
        return restore;
    }

    @Test
    public void securityQuestionSetAndUsedToRestoreThePassword() throws Exception {
        LoginActivity login = loginScreen();
        Activity restore = forgotPassword(login, "10012346");
        // Account 10012346 has no security question yet, so the restore is refused.
        toast(login.getString(R.string.no_password_protect));
        ShadowToast.reset();
        // A number with no account gets the same message. Resetting toasts first makes sure this
        // toast is a new one and not the one just seen.
        Run.type(restore, R.id.account, "9999999999");
        Run.click(restore, "下一步");
        toast(login.getString(R.string.no_password_protect));
        restore.finish();

        login(login, "10012346", "666666", true);
        MainActivity main = (MainActivity) Start.open(Run.started());
        Activity qa = open(AccountTest.settings(main), "密保设置");
        Run.type(qa, R.id.question, "我的车是什么颜色？");
        Run.type(qa, R.id.answer, "红色");
        MainActivity.stopTimer();
        // Changing the stored password under the state's lock makes the password the app holds
        // stale. The next save is then refused with password_verification and the screen stays
        // open.
        synchronized (service.state()) {
            service.state().account(10012346).password = "777777";
        }
        Run.click(qa, "保存");
        toast(qa.getString(R.string.password_verification));
        assertFalse(qa.isFinishing());
        synchronized (service.state()) {
            // With the password put back, the same save succeeds.
            service.state().account(10012346).password = "666666";
        }
        Run.click(qa, "保存");
        toast(qa.getString(R.string.successed));

        restore = forgotPassword(AccountTest.logout(main), "10012346");
        // restore is reassigned above, so it cannot be captured by a lambda; this copy is what the
        // waits read.
        Activity page2 = restore;
        // Page two appears only once the reply with the stored question has arrived, hence the
        // wait before reading question2.
        Run.until(() -> page2.findViewById(R.id.page2).getVisibility() == View.VISIBLE);
        assertEquals("我的车是什么颜色？", ((TextView) restore.findViewById(R.id.question2)).getText().toString());
        // Going back returns to page one inside the same activity instead of closing it.
        Run.click(restore, "返回");
        assertEquals(View.VISIBLE, restore.findViewById(R.id.page1).getVisibility());
        assertFalse(restore.isFinishing());
        Run.click(restore, "下一步");
        Run.until(() -> page2.findViewById(R.id.page2).getVisibility() == View.VISIBLE);
        // A wrong answer is refused and leaves the screen open, so the right answer can be tried
        // next.
        Run.type(restore, R.id.answer, "蓝色");
        Run.click(restore, "提交");
        toast(restore.getString(R.string.password_protect_failed));
        Run.type(restore, R.id.answer, "红色");
        Run.click(restore, "提交");
        toast(restore.getString(R.string.success_state));
        assertTrue(restore.isFinishing());
    }

    @Test
    public void smsCodeRevealsThePassword() throws Exception {
        LoginActivity login = loginScreen();
        Activity restore = open(login, "忘记密码");
        Run.type(restore, R.id.account, "13800138000");
        // A phone number typed instead of an account number leads to a separate SMS screen.
        Activity sms = open(restore, "下一步");
        Run.click(sms, "获取验证码");
        toast("成功");
        Run.type(sms, R.id.verificationcode, "abc");
        Run.click(sms, "提交");
        toast("验证码不匹配！");

        // The code is read from the service's state for account 10012345, the account that owns
        // the number typed above.
        Run.type(sms, R.id.verificationcode, service.state().account(10012345).smsCode);
        Run.click(sms, "提交");
        // The dialog is built on the reply's thread, which sets its OK action just after showing it.
        Run.until(() -> {
            View ok = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
            // A listener class whose name starts with RecoverypassActivity's shows the activity
            // has installed its own OK action, not the dialog's default one.
            return ok != null && shadowOf(ok).getOnClickListener().getClass().getName().startsWith(RecoverypassActivity.class.getName());
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog reveals the account's current password, 888888.
        Run.text(dialog, "你的密码为:888888,请重新登录");
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK sends the user to the splash screen to log in again.
        assertEquals(IndexActivity.class.getName(), Run.started().getComponent().getClassName());

        // A number with no account gets the message, not the id of the last reply.
        Run.type(restore, R.id.account, "13700000000");
        Run.click(open(restore, "下一步"), "获取验证码");
        toast(login.getString(R.string.no_tel_protect));
    }
}
