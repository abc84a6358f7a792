/*
 * Recovers a password through SMS verification for the phone number passed in the "phone" extra.
 * Tapping the verification button runs ControlThread key 9 to request a code. The handler's case
 * 17 keeps the returned user id and starts a 90-second countdown that disables the button. subit
 * sends that user id and the typed code through key 8. Case 20 shows the returned password in a
 * dialog whose OK returns to IndexActivity. Web calls run on worker threads and report back
 * through handler on the main thread.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.SchoDialog;

public class RecoverypassActivity extends BaseActivity {
    private TextView chatExpertName;
    private TextView phone;
    private Button verificationButton;
    private EditText verificationcode;
    private ProgressDialog progressDialog;
    private TimeCount time;
    private SchoDialog sd;
    protected static final View.OnClickListener listener = null;
    Context context;
    int userid;
    String phonevalu;
    String code;
    String password;
    /**
     * Each handled case first dismisses the progress dialog; codes 40, 19 and 21 only show a
     * message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String RetuString = (String) msg.obj;
            switch (msg.what) {
                case 40:
                    progressDialog.dismiss();
                    ToastTheContent("网络异常！");
                    break;
                case 17:
                    progressDialog.dismiss();
                    // The reply must be a decimal integer string, or parseInt throws
                    // NumberFormatException; the value is kept for the later key 8 call.
                    userid = Integer.parseInt(RetuString);
                    ToastTheContent("成功");
                    // The countdown starts only after a successful request, so a failed request
                    // leaves the button usable.
                    time.start();
                    break;
                case 18:
                    progressDialog.dismiss();
                    if (RetuString.equals(context.getString(com.solrirel.myyaya.R.string.success_state))) {
                        ToastTheContent(RetuString);
                    } else {
                        ToastTheContent(context.getString(com.solrirel.myyaya.R.string.no_tel_protect));
                    }
                    break;

                case 19:
                    progressDialog.dismiss();
                    ToastTheContent(context.getString(com.solrirel.myyaya.R.string.no_tel_protect));
                    break;
                case 20:
                    progressDialog.dismiss();
                    ToastTheContent("成功");
                    // The dialog text is built from the returned password, and the dialog type
                    // offers no cancel, so OK is the only way out.
                    password = "你的密码为:" + RetuString + ",请重新登录";
                    sd = new SchoDialog(context, SchoDialog.TYPE_NO_CANCEL, password);
                    sd.show();
                    sd.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(context, IndexActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // IndexActivity in the task, and this activity is finished as well.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent1);
                            ((Activity) context).finish();
                        }
                    });

                    break;
                case 21:
                    progressDialog.dismiss();
                    ToastTheContent("验证码不匹配！");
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
            Intent intent = getIntent();
            phonevalu = intent.getStringExtra("phone");

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solrirel.myyaya.R.layout.recoverypassword);
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        // 设置paddingtop
        findViewById(com.solrirel.myyaya.R.id.parent_view).setPadding(0, height, 0, 0);
        this.context = this;
        chatExpertName = (TextView) findViewById(com.solrirel.myyaya.R.id.chatExpertName);
        chatExpertName.setText(getString(com.solrirel.myyaya.R.string.re_password));
        phone = (TextView) findViewById(com.solrirel.myyaya.R.id.phone);
        Intent intent = this.getIntent();
        phonevalu = intent.getStringExtra("phone");
        phone.setText(phonevalu);
        verificationButton = (Button) findViewById(com.solrirel.myyaya.R.id.verification);
        verificationButton.setText("获取验证码");
        verificationcode = (EditText) findViewById(com.solrirel.myyaya.R.id.verificationcode);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(com.solrirel.myyaya.R.string.sending_out_signal));
        // 90000 ms in total with 1000 ms ticks gives about 90 button updates before onFinish.
        time = new TimeCount(90000, 1000);
        sd = new SchoDialog(context, SchoDialog.TYPE_NO_CANCEL, context.getString(com.solrirel.myyaya.R.string.device_not_support));
        verificationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                phonevalu = intent.getStringExtra("phone");
                // The phone is re-read from the intent on each tap, and no progress dialog is
                // shown for this request.
                new ControlThread(9).start();

            }
        });

    }

    ;

    public void subit(View v) {
        // An empty code is rejected locally without a request; if no code request has succeeded
        // yet, userid is still 0.
        if (verificationcode.getText().toString().length() != 0) {
            progressDialog.show();
            new ControlThread(8).start();
        } else {
            ToastTheContent("请输入验证码！");
        }

    }

    public void back(View v) {
        finish();
    }

    public void ToastTheContent(String str) {
        Toast mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();//显示toast
    }

    /**
     * Drives the resend cooldown on the verification button; it is started from the handler on the
     * main thread, so its callbacks can update the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            verificationButton.setText("获取验证码");
            verificationButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            verificationButton.setClickable(false);
            // Integer division truncates: with 45600 ms left, the button shows 45 seconds.
            verificationButton.setText(millisUntilFinished / 1000
                    + "秒后获取验证码");

        }
    }

    class ControlThread extends Thread {
        private int key = 0;

        public ControlThread(int n) {
            this.key = n;
        }

        public void run() {

            // Keys 9 and 8 are checked separately; any other key does nothing.
            if (key == 9) {
                YaYaWebService.GetVerificationCodeSms(phonevalu, context,
                        handler);
            }
            if (key == 8) {
                YaYaWebService.RestorePasswordSms(userid, verificationcode.getText().toString(), context, handler);
            }

        }
    }
}
