/*
 * Changes the account password on the server. SaveSet checks the inputs in order and stops at the
 * first failure, running a WidgetAnim animation on that field. Only when every check passes and
 * the set extra is set_password does it show a progress dialog and start ControlThread(7), which
 * calls ModifyPassword with the stored id, the stored password and the new one. The reply returns
 * to handler as message 18, which saves the new password on success and then closes the screen
 * whatever the outcome.
 */
package com.solrirel.myyaya.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.WidgetAnim;
import com.solrirel.myyaya.util.YaYaWebService;
import com.lidroid.xutils.DBManage;
import com.lidroid.xutils.Student;

public class PasswordSetActivity extends BaseActivity {

    private Context context;
    private String zd_sim;
    private EditText old_psd, new_psd1, new_psd2;
    private TextView chatExpertName;
    private String password;
    private String set;
    DBManage db;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.password_set);
        Resources resources = this.getResources();
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        findViewById(R.id.parent_view).setPadding(0, result, 0, 0);

        // Holds the saved account list; after a successful change, the row for this id is updated
        // so that later account switches use the new password.
        db = new DBManage(PasswordSetActivity.this);
        Intent intent = getIntent();
        zd_sim = CarSet.get(this, "zd_sim", "");
        password = CarSet.get(this, "zd_mm", "");
        // The launching intent must carry extras with a set value, because both getExtras() and
        // set.equals are used on it directly.
        set = intent.getExtras().getString("set");

        old_psd = (EditText) findViewById(R.id.old_psd);
        new_psd1 = (EditText) findViewById(R.id.new_psd1);
        new_psd2 = (EditText) findViewById(R.id.new_psd2);
        chatExpertName = (TextView) this.findViewById(R.id.chatExpertName);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.sending_out_signal));
        if (set.equals("set_password")) {
            chatExpertName.setText(context.getString(R.string.reset_password));
        }
    }

    public void SaveSet(View view) {
        String old_passwords = old_psd.getText().toString();
        String new_password1 = new_psd1.getText().toString();
        String new_password2 = new_psd2.getText().toString();
        // The old password is checked locally against the one stored at login, not against the
        // server.
        String pwd=CarSet.get(context, "psd", "");
        // Checks run in this order: old empty, old wrong (StartLRAnim2), new empty, confirmation
        // empty, mismatch. Example: if old matches, new1 is "abc" and new2 is "abd", the mismatch
        // branch runs StartLRAnim3 on new_psd2 and nothing is sent.
        if (old_passwords != null && !old_passwords.equals("")) {
            if(old_passwords.equals(pwd)){
                if (new_password1 == null || new_password1.equals("")) {
                    WidgetAnim.StartLRAnim(context, new_psd1);
                } else {
                    if (new_password2 == null || new_password2.equals("")) {
                        WidgetAnim.StartLRAnim(context, new_psd2);
                    } else {
                        if (!new_password2.equals(new_password1)) {
                            WidgetAnim.StartLRAnim3(context, new_psd2);
                        } else {
                            // Any other set value passes every check and still sends nothing.
                            if (set.equals("set_password")) {
                                progressDialog.show();
                                new ControlThread(7).start();
                            }
                        }
                    }
                }
            }else{
                WidgetAnim.StartLRAnim2(context, old_psd);
            }
        } else {
            WidgetAnim.StartLRAnim(context, old_psd);
        }
    }

    class ControlThread extends Thread {
        private int key;
        /**
         * Captured when the thread is constructed, so psd is still the old password that
         * ModifyPassword receives.
         */
        private int id = CarSet.get(context, "id", 0);
        private String psd = CarSet.get(context, "psd", "");

        public ControlThread(int key) {
            this.key = key;
        }

        @Override
        public void run() {
            if (key == 7) {
                // The new password is read from the field again at send time, and handler reads it
                // once more on success.
                YaYaWebService.ModifyPassword(id, psd, new_psd1.getText().toString(), context, handler);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String sms = (String) msg.obj;
            switch (msg.what) {
                case 18:
                    progressDialog.dismiss();
                    // The stored password changes only after the server confirms.
                    if (sms.equals(context.getString(R.string.success_state))) {
                        CarSet.set(context, "psd", new_psd1.getText().toString());
                        System.out.println(CarSet.get(context, "psd", ""));
                        // Rewrites the saved account with the current id, nickname and new
                        // password, so the list in LoginNoActivity switches with the new password.
                        db.updateStudent(new Student(CarSet.get(context, "id", 0),CarSet.get(context, "nickname", ""),CarSet.get(context, "psd", "")));
                        ToastTheContent(context.getString(R.string.successed));
                    } else {
                        // Unlike the question screen, a failure shows the fixed fail string, not
                        // the reply text.
                        ToastTheContent(context.getString(R.string.fail));
                    }
                    // The screen closes after either outcome, so trying again means opening it
                    // again.
                    finish();
                    break;
            }
        }
    };

    /**
     * Returns result code 7 with an empty save extra, as the question screen does.
     */
    public void back(View view) {
        Intent myIntent = new Intent();
        myIntent.putExtra("save", "");
        setResult(7, myIntent);
        finish();
    }

    public void ToastTheContent(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
