/*
 * Runs the security-question route of password recovery across two pages of one layout. On page 1,
 * an account shorter than 11 characters goes through ControlThread key 8 to fetch its question,
 * while exactly 11 characters opens RecoverypassActivity with the input as "phone"; longer input
 * does nothing. A question reply in case 17 switches to page 2 through runnableUi, and SaveSet
 * then sends the account, question and answer through key 7. page_state records which page is
 * visible, so back steps from page 2 to page 1 before it closes the screen.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

public class RestorePasswordActivity extends BaseActivity {
    private TextView chatExpertName;
    private Context context;
    private String set;
    private EditText account;
    private EditText question;
    private EditText answer;
    private TextView account2;
    private TextView question2;
    private Button next_btn;
    private String question1;
    private String answers;
    private String questions;
    private String password;
    private String zd_sim;
    private String page_state = "0";
    private View page1;
    private View page2;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String RetuString = (String) msg.obj;
            switch (msg.what) {
                // The question is stored in a field first, so runnableUi, posted to the same
                // main-thread handler, can read it when it runs after this message.
                case 17:
                    progressDialog.dismiss();
                    question1 = RetuString;
                    handler.post(runnableUi);
                    break;
                case 18:
                    progressDialog.dismiss();
                    // A reply equal to the success string closes the screen; any other reply text
                    // is shown as is, and the user stays on page 2.
                    if (RetuString.equals(context.getString(com.solrirel.myyaya.R.string.success_state))) {
                        ToastTheContent(RetuString);
                        finish();
                    } else {
                        //显示参数设置错误的值
                        ToastTheContent(RetuString);

                    }
                    break;
                // Also sent by ControlThread when the account does not parse as an int.
                case 19:
                    progressDialog.dismiss();
                    ToastTheContent(context.getString(com.solrirel.myyaya.R.string.no_password_protect));
                    break;

                default:
                    break;
            }
        }

        ;
    };
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // 更新界面
            page1.setVisibility(View.GONE);
            page2.setVisibility(View.VISIBLE);
            // Marks page 2 as visible so back returns to page 1 instead of finishing.
            page_state = "1";
            chatExpertName.setText(getString(com.solrirel.myyaya.R.string.re_password));
            question2.setText(question1);
            // Copies the account into page 2's label, which key 7 later parses as the account id.
            account2.setText(account.getText().toString());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(com.solrirel.myyaya.R.layout.restore_password);
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        // 设置paddingtop
        findViewById(com.solrirel.myyaya.R.id.parent_view).setPadding(0, height, 0, 0);
        account = (EditText) findViewById(com.solrirel.myyaya.R.id.account);
        page1 = findViewById(com.solrirel.myyaya.R.id.page1);
        page2 = findViewById(com.solrirel.myyaya.R.id.page2);
        chatExpertName = (TextView) findViewById(com.solrirel.myyaya.R.id.chatExpertName);
        chatExpertName.setText(getString(com.solrirel.myyaya.R.string.forget_password));
        account2 = (TextView) findViewById(com.solrirel.myyaya.R.id.account2);
        next_btn = (Button) findViewById(com.solrirel.myyaya.R.id.next_btn);
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is split by length: 6 characters, for example, asks for a question, 11
                // goes to SMS recovery, and 12 or more is ignored.
                if (account.getText().toString().equals("")) {
                    Toast.makeText(context, context.getString(com.solrirel.myyaya.R.string.input_id), Toast.LENGTH_SHORT).show();
                } else {
                    if (account.getText().toString().length()<11){
                        progressDialog.show();
                        new ControlThread(8).start();
                    }else if(account.getText().toString().length()==11){
                        Intent intent = new Intent(RestorePasswordActivity.this,RecoverypassActivity.class);
                        intent.putExtra("phone",account.getText().toString());
                        startActivity(intent);//启动Activity
                    }
                }

            }
        });
        question = (EditText) findViewById(com.solrirel.myyaya.R.id.question);
        question2 = (TextView) findViewById(com.solrirel.myyaya.R.id.question2);
        answer = (EditText) findViewById(com.solrirel.myyaya.R.id.answer);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(com.solrirel.myyaya.R.string.sending_out_signal));
    }

    public void SaveSet(View v) {
        // Only the answer is checked here; the account and question come from page 2's labels.
        if (answer.getText().toString().equals("")) {
            Toast.makeText(context, "请输入答案", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            new ControlThread(7).start();
        }

    }

    public void back(View v) {
        // "0" means page 1 is visible; from page 2, back returns to page 1 and restores the first
        // title.
        if (page_state.equals("0")) {
            finish();
        } else {
            page2.setVisibility(View.GONE);
            page1.setVisibility(View.VISIBLE);
            page_state = "0";
            chatExpertName.setText(getString(com.solrirel.myyaya.R.string.forget_password));
        }
    }

    public void ToastTheContent(String str) {
        Toast mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();//显示toast
    }

    public void Next(View v) {

    }

    class ControlThread extends Thread {
        /**
         * Read when each thread object is constructed; neither value is passed to the calls below.
         */
        private int id = CarSet.get(context, "id", 0);
        private String psd = CarSet.get(context, "psd", "");
        private int key = 0;

        public ControlThread(int n) {
            this.key = n;
        }

        public void run() {

            // The account label's text already passed parseInt when the question was fetched, so
            // this parse normally succeeds; unlike key 8, it has no catch.
            if (key == 7) {
                //重置密码
                YaYaWebService.RestorePassword(Integer.parseInt(account2.getText().toString()), question2.getText().toString(), answer.getText().toString(), context, handler);
            }
            if (key == 8) {
                //获取安全问题
                try {
                    // A non-numeric or out-of-range account, such as "abc" or "9999999999", makes
                    // parseInt throw, and the catch reports it as message 19 so the progress
                    // dialog is dismissed.
                    YaYaWebService.GetPasswordSafetyQuestion(Integer.parseInt(account.getText().toString()), context, handler);
                } catch (NumberFormatException e) {
                    handler.sendEmptyMessage(19);
                }
            }

        }
    }
}
