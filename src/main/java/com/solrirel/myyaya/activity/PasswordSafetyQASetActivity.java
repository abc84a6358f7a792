/*
 * Lets the user send a password protection question and answer to the server. Work happens only
 * when the launching intent's set extra is setpretect_password: onCreate titles the screen, and
 * SaveSet reads both fields, shows a progress dialog and starts ControlThread(7). That thread
 * calls SetPasswordSafetyQA off the main thread with the stored id and password. The reply arrives
 * on handler as message 18.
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
import com.solrirel.myyaya.util.YaYaWebService;

public class PasswordSafetyQASetActivity extends BaseActivity {

    private Context context;
    private String zd_sim;
    private EditText question, answer;
    private TextView chatExpertName;
    private String password, questions, answers, set;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.password_safe_set);
        Resources resources = this.getResources();
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        findViewById(R.id.parent_view).setPadding(0, result, 0, 0);

        Intent intent = getIntent();
        zd_sim = CarSet.get(this, "zd_sim", "");
        // The launching intent must carry extras with a set value, since getExtras() and later
        // set.equals are called on it directly.
        set = intent.getExtras().getString("set");

        question = (EditText) findViewById(R.id.question);
        answer = (EditText) findViewById(R.id.answer);
        chatExpertName = (TextView) this.findViewById(R.id.chatExpertName);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.sending_out_signal));
        if (set.equals("setpretect_password")) {
            chatExpertName.setText(context.getString(R.string.set_password_protection));
        }
    }

    public void SaveSet(View view) {
        questions = question.getText().toString();
        answers = answer.getText().toString();
        // With any other set value the button does nothing; the inputs are sent as typed,
        // including empty ones.
        if (set.equals("setpretect_password")) {
            progressDialog.show();
            new ControlThread(7).start();
        }
    }

    //设置密码安全设置
    class ControlThread extends Thread {
        private int key;
        /**
         * Read when the thread object is constructed, at the tap, so the request uses the
         * credentials stored at that moment.
         */
        private int id = CarSet.get(context, "id", 0);
        private String psd = CarSet.get(context, "psd", "");

        public ControlThread(int key) {
            this.key = key;
        }

        @Override
        public void run() {
            // 7 is the only key run acts on; a thread started with any other key returns at once.
            if (key == 7) {
                YaYaWebService.SetPasswordSafetyQA(id, psd, questions, answers, context, handler);
            }
        }
    }

    /**
     * Bound to the main looper, so the worker's reply is handled on the UI thread, where the
     * dialog and toasts can be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String sms = (String) msg.obj;
            switch (msg.what) {
                case 18:
                    // The dialog closes whatever the reply; the screen finishes on success, and
                    // any other reply is shown as a toast.
                    progressDialog.dismiss();
                    if (sms.equals(context.getString(R.string.success_state))) {
                        ToastTheContent(context.getString(R.string.successed));
                        finish();
                    } else {
                        ToastTheContent(sms);
                    }
                    break;
            }
        }
    };

    /**
     * Returns result code 7 with an empty save extra; the success path in handler finishes without
     * setting any result.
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
