/*
 * Lets the user view and reset the PIN kept under the "BlePin" preference key. onCreate fills the
 * field from the stored value. SaveSet asks for confirmation, shows a progress dialog and starts a
 * ControlThread, which calls YaYaWebService.ResetBlePinCode off the main thread with the saved
 * account id, password and this activity's handler. The handler runs on the main thread: it
 * dismisses the dialog, reads the Code in the JSON reply, and on success both shows and stores the
 * new PIN.
 */
package com.solrirel.myyaya.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;
import com.lidroid.xutils.DBManage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinSettingActivity extends BaseActivity {
    private Context context;
    DBManage db;
    private TextView chatExpertName;
    private String set;
    private Button num_btn;
    private ProgressDialog progressDialog;
    private EditText text;
    private EditText edt;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * may touch views even though the web call runs on a worker thread. Only what value 147 is
     * handled; any other message is ignored and would leave the progress dialog showing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String RetuString = (String) msg.obj;
            switch (msg.what) {
                case 147:
                    // Dismissed before parsing so the dialog closes on every outcome, including a
                    // malformed reply.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonobj = new JSONObject(RetuString);
                        // getInt throws JSONException if Code is missing or not numeric, which
                        // lands in the catch below and shows the generic failure text.
                        int num=jsonobj.getInt("Code");
                        if (1 == num) {
                            // Only Code 1 changes state: the returned PIN is shown in the field
                            // and written under "BlePin", so the next onCreate shows it too.
                            String blePin= jsonobj.getString("BlePin");
                            edt.setText(blePin);
                            Log.d("PinSetAct","blePin->"+blePin);
                            CarSet.set(context, "BlePin", blePin);
                            ToastTheContent(getApplicationContext().getString(com.solrirel.myyaya.R.string.set_Success));
                        } else if (num==0) {
                            // The other recognised codes (0, -2, -3, -10, -11, -1002) each map to
                            // one message string; any other value, say -5, falls through every
                            // branch and shows nothing.
                            ToastTheContent(getApplicationContext().getString(com.solrirel.myyaya.R.string.timeout));
                        } else if (-2 == num) {
                            ToastTheContent(getApplicationContext().getString(com.solrirel.myyaya.R.string.frequent_operation));
                        } else if (-3 == num) {
                            ToastTheContent(getApplicationContext().getString(com.solrirel.myyaya.R.string.fail_state_3));
                        } else if (-10 == num) {
                            ToastTheContent(getApplicationContext().getString(com.solrirel.myyaya.R.string.device_not_online));
                        } else if (-11 == num) {
                            ToastTheContent(getApplicationContext().getString(com.solrirel.myyaya.R.string.fail_state_11));
                        } else if (-1002 == num) {
                            ToastTheContent(getApplicationContext().getString(com.solrirel.myyaya.R.string.password_verification));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastTheContent(getApplicationContext().getString(com.solrirel.myyaya.R.string.fail));
                    }

                    if (RetuString.equals(context.getString(com.solrirel.myyaya.R.string.success_state))) {

                    }

                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
        setContentView(com.solrirel.myyaya.R.layout.ble_pin_set);
        // getIdentifier returns 0 when the platform resource is absent, which keeps height at 0 so
        // no top padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        // 设置paddingtop
        findViewById(com.solrirel.myyaya.R.id.parent_view).setPadding(0, height, 0, 0);
        db = new DBManage(PinSettingActivity.this);

        this.getIntent();
        chatExpertName = (TextView) findViewById(com.solrirel.myyaya.R.id.chatExpertName);
        chatExpertName.setText(getApplicationContext().getString(com.solrirel.myyaya.R.string.lanya_pin));
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(com.solrirel.myyaya.R.string.sending_out_signal));
        edt=(EditText)findViewById(com.solrirel.myyaya.R.id.pin_num);
        Log.d("Pin "," blepin get-> "+CarSet.get(context,"BlePin",""));
        // Shows the last stored PIN, or an empty field when none has been saved.
        edt.setText(CarSet.get(context,"BlePin",""));
    }

    public void SaveSet(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                PinSettingActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(getApplicationContext().getString(com.solrirel.myyaya.R.string.reminder));
        dialog.setMessage(getApplicationContext().getString(com.solrirel.myyaya.R.string.sure_re_set));
        dialog.setNegativeButton(getApplicationContext().getString(com.solrirel.myyaya.R.string.alarm_alert_dismiss_text), null);
        dialog.setPositiveButton(getApplicationContext().getString(com.solrirel.myyaya.R.string.re_set), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shown before the thread starts, and dismissed only by the handler's 147 case.
                progressDialog.show();
                // Key 1 is the only key ControlThread acts on.
                new ControlThread(1).start();
            }
        });
        dialog.show();

    }

    public void back(View v) {
        finish();
    }

    /**
     * divideMessage splits a body longer than one SMS into parts, and each part is sent to the
     * same number with its own sendTextMessage call; swu is not read.
     */
    public void setSMS(String num, String swu, String str) {
        SmsManager smsManager = SmsManager.getDefault();
        List<String> divideContents = smsManager.divideMessage(str);
        for (String text : divideContents) {
            smsManager.sendTextMessage(num, null, text, null, null);
        }
    }

    public void ToastTheContent(String str) {
        Toast mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();//显示toast
    }

    class ControlThread extends Thread {
        private int key = 0;
        /**
         * These initialisers run when the thread object is constructed on the main thread, so the
         * credentials are read at click time, defaulting to 0 and an empty string when nothing is
         * stored.
         */
        private int id = CarSet.get(context, "id", 0);
        private String psd = CarSet.get(context, "psd", "");

        public ControlThread(int n) {
            this.key = n;
        }

        public void run() {

            if (key == 1) {
                YaYaWebService.ResetBlePinCode(id, psd, context, handler);
            }
        }
    }
}
