/*
 * Edits one setting chosen by the "set" intent extra: the device SIM number, an owner or help
 * phone number, the nickname, a password or the start timeout. onCreate reads that key and shapes
 * the input field and title for it. SaveSet then takes one of three paths: it stores the value
 * locally with CarSet and closes, texts it to the device, or starts a ControlThread that calls
 * YaYaWebService with the handler. The handler's message 18 shows the service result, stores the
 * value locally only on success, and closes the screen. Several keys return a result code and a
 * "save" extra to the caller.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.WidgetAnim;
import com.solrirel.myyaya.util.YaYaWebService;
import com.lidroid.xutils.DBManage;
import com.lidroid.xutils.Student;

import java.util.ArrayList;

public class PhoneSettingActivity extends BaseActivity {
    private Context context;//上下文对象
    private TextView chatExpertName, old_psd;//布局title，密码布局
    private EditText text;//文本
    private Button num_btn;//按钮
    /**
     * Key taken from the "set" intent extra. Every branch in onCreate, SaveSet and the handler is
     * chosen by calling equals on it, so it must not be null.
     */
    private String set;
    private ProgressDialog progressDialog;//显示读条
    private String zd_sim, password;
    /**
     * Local database, used only to update the stored Student record after a nickname change
     * succeeds.
     */
    DBManage db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;//上下文对象赋值为this
        setContentView(R.layout.phoneset);
        //为状态栏留出顶部间距
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        // statusBarHeight stays 0 when the system dimen is not found, which is when resourceId is
        // 0.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId); //状态栏高度
        }
        View parentView = findViewById(R.id.parent_view);
        parentView.setPadding(0, statusBarHeight, 0, 0);
        db = new DBManage(PhoneSettingActivity.this);
        //接收参数
        Intent intent = getIntent();
        zd_sim = CarSet.get(this, "zd_sim", "");
        password = CarSet.get(this, "zd_mm", "");
        // getExtras() must be non-null and must hold "set"; the caller decides which setting this
        // screen edits.
        set = intent.getExtras().getString("set");

        text = (EditText) findViewById(R.id.num);
        old_psd = (TextView) findViewById(R.id.old_psd);
        num_btn = (Button) findViewById(R.id.num_btn);
        chatExpertName = (TextView) findViewById(R.id.chatExpertName);
        /**
         * 实例化ProgressDialog,用于显示读条,使用命令时展示读条
         */
        progressDialog = new ProgressDialog(context);
        // The dialog is shown before each ControlThread starts and is dismissed only in the
        // handler's case 18.
        progressDialog.setMessage(context.getString(R.string.sending_out_signal));

        //SIM卡号
        if (set.equals("phonenum")) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            text.setHint(context.getString(R.string.input_sim_card_num));
            text.setText(CarSet.get(this, "zd_sim", ""));
            chatExpertName.setText(context.getString(R.string.set_sim_card_num));
        }

        if (set.equals("SetStartTimeout")) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            //注册一个菜单：
            registerForContextMenu(text);
            chatExpertName.setText(context.getString(R.string.set_delayed_flameout_time));
            return;
        }
        if (set.equals("controlpassword")) {
            text.setHint(context.getString(R.string.input_dialing_password));
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            chatExpertName.setText(context.getString(R.string.set_dialing_password));
            return;
        }
        if (set.equals("setpassword")) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            chatExpertName.setText("设置软件密码");
            return;
        }

        if (set.equals("card_num")) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            text.setText(CarSet.get(this, "cz_fdbj", ""));
            chatExpertName.setText(getApplicationContext().getString(R.string.set_the_duration_for_ignition));
            return;
        }

        if (set.equals("sos_num")) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            text.setHint(context.getString(R.string.input_help_num));
            text.setText(CarSet.get(this, "vip_qzhm", ""));
            chatExpertName.setText(context.getString(R.string.set_help_num));
            return;
        }

        // Keeps the field's layout-defined input type and leaves the field empty.
        if (set.equals("newcontrolpassword")) {
            chatExpertName.setText("修改操作密码");
            return;
        }

        if (set.equals("telofo")) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The two input types are set back to back, and the later TYPE_CLASS_TEXT call is the
            // one in effect, so the keyboard accepts text, not only digits.
            text.setInputType(InputType.TYPE_CLASS_TEXT);
            text.setHint(context.getString(R.string.input_user_phone_num));
            text.setText(CarSet.get(context, "telofo", ""));
            chatExpertName.setText(context.getString(R.string.set_user_phone_num));
            return;
        }
        if (set.equals("telofh")) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            text.setHint(context.getString(R.string.input_help_num));
            text.setInputType(InputType.TYPE_CLASS_TEXT);
            text.setText(CarSet.get(context, "telofh", ""));
            chatExpertName.setText(context.getString(R.string.set_help_num));
            return;
        }

        if (set.equals("nickName")) {
            text.setInputType(InputType.TYPE_CLASS_TEXT);
            text.setHint(context.getString(R.string.input_nickname));
            text.setText(CarSet.get(context, "nickname", ""));
            chatExpertName.setText(context.getString(R.string.set_nickname));
            return;
        }

        if (set.equals("set_password")) {
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            chatExpertName.setText("重置密码");
            return;
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(getApplicationContext().getString(R.string
                .set_delayed_flameout_time));
        // Item ids 1 to 4 are matched in onContextItemSelected. Each label is the minute count
        // followed by the localized minute word.
        menu.add(0, 1, 0, "5" + getApplicationContext().getString(R.string
                .minute));
        menu.add(0, 2, 0, "10" + getApplicationContext().getString(R.string
                .minute));
        menu.add(0, 3, 0, "15" + getApplicationContext().getString(R.string
                .minute));
        menu.add(0, 4, 0, "20" + getApplicationContext().getString(R.string
                .minute));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Writes only the bare number (5, 10, 15 or 20) into the field, so SaveSet and
        // ControlThread can parse it with Integer.parseInt. Any other id leaves the text
        // unchanged.
        switch (item.getItemId()) {
            case 1:
                text.setText("5");
                break;
            case 2:
                text.setText("10");
                break;
            case 3:
                text.setText("15");
                break;
            case 4:
                text.setText("20");
                break;
        }
        return true;
    }

    /**
     * 保存设置内容
     */
    public void SaveSet(View view) {
        // An empty stored SIM number goes straight to the web call. Otherwise an unchanged entry
        // is refused with a shake and a toast. For example, with "123" stored, typing "123" shakes
        // the field, while typing "124" starts ControlThread(8). The local value changes only in
        // the handler after success.
        if (set.equals("phonenum")) {
            String zd_s = CarSet.get(context, "zd_sim", "");
            if (zd_s == null || zd_s.equals("")) {
                progressDialog.show();
                ControlThread cmd = new ControlThread(8);
                cmd.start();
                return;
            }
            if (text.getText().toString().equals(zd_s)) {
                WidgetAnim.StartLRAnim4(context, text);
                ToastTheContent(context.getString(R.string.please_input_different_num));
            } else {
                progressDialog.show();
                ControlThread cmd = new ControlThread(8);
                cmd.start();
            }
            return;
        }

        if (set.equals("SetStartTimeout")) {
            // An empty field holds no number to compare or send, so it only shakes.
            if (text.getText().toString().equals("")) {
                WidgetAnim.StartLRAnim4(context, text);
                return;
            }
            // 0 is the default when no timeout has been stored and means there is nothing to
            // compare, so any entry is sent. With 10 stored, choosing 10 shakes the field, while
            // choosing 15 sends it through ControlThread(9).
            int SetStartTimeout = CarSet.get(context, "SetStartTimeout", 0);
            if (SetStartTimeout == 0) {
                progressDialog.show();
                ControlThread cmd = new ControlThread(9);
                cmd.start();
                return;
            }
            if (Integer.parseInt(text.getText().toString()) == SetStartTimeout) {
                WidgetAnim.StartLRAnim4(context, text);
                ToastTheContent(context.getString(R.string.please_input_different_num));
            } else {
                progressDialog.show();
                ControlThread cmd = new ControlThread(9);
                cmd.start();
            }
            return;
        }

        if (set.equals("controlpassword")) {
            String zd_s = CarSet.get(context, "zd_sim", "");
            // Texts the device number directly. Entering 1234 sends "C 1234" and keeps it as zd_mm.
            // The screen closes without waiting.
            setSMS(zd_s, "", "C " + text.getText().toString());//设置短信密码
            CarSet.set(context, "zd_mm", text.getText().toString());
            finish();
            return;
        }

        // Stays local: a non-empty entry is saved under the CarSet key "setpassword" and the
        // screen closes, while an empty one only shows a toast.
        if (set.equals("setpassword")) {
            if (!text.getText().toString().equals("")) {
                CarSet.set(context, "setpassword", text.getText().toString());
                finish();
            } else {
                Toast.makeText(context, "请输入软件密码", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // card_num, sos_num and newcontrolpassword store the entry locally with no web call. They
        // return it under "save" with result codes 2, 3 and 4, which lets the caller tell which
        // setting changed.
        if (set.equals("card_num")) {
            CarSet.set(context, "cz_fdbj", text.getText().toString());

            Intent intent = new Intent();//创建Intent对象
            intent.putExtra("save", text.getText().toString());
            setResult(2, intent);

            finish();
            return;
        }

        if (set.equals("sos_num")) {
            CarSet.set(context, "vip_qzhm", text.getText().toString());

            Intent intent = new Intent();//创建Intent对象
            intent.putExtra("save", text.getText().toString());
            setResult(3, intent);

            finish();
            return;
        }

        if (set.equals("newcontrolpassword")) {
            CarSet.set(context, "zd_mm", text.getText().toString());

            Intent intent = new Intent();//创建Intent对象
            intent.putExtra("save", text.getText().toString());
            setResult(4, intent);

            finish();
            return;
        }

        // telofo and telofh follow the same rule as phonenum, using keys 4 and 5: send when
        // nothing is stored, refuse an unchanged entry, otherwise send.
        if (set.equals("telofo")) {
            String telofo_s = CarSet.get(context, "telofo", "");
            if (telofo_s == null || telofo_s.equals("")) {
                progressDialog.show();
                ControlThread cmd = new ControlThread(4);
                cmd.start();
                return;
            }
            if (text.getText().toString().equals(telofo_s)) {
                WidgetAnim.StartLRAnim4(context, text);
                ToastTheContent(context.getString(R.string.please_input_different_num));
            } else {
                progressDialog.show();
                ControlThread cmd = new ControlThread(4);
                cmd.start();
            }
            return;
        }
        if (set.equals("telofh")) {
            String telofh_s = CarSet.get(context, "telofh", "");
            if (telofh_s == null || telofh_s.equals("")) {
                progressDialog.show();
                ControlThread cmd = new ControlThread(5);
                cmd.start();
                return;
            }
            if (text.getText().toString().equals(telofh_s)) {
                WidgetAnim.StartLRAnim4(context, text);
                ToastTheContent(context.getString(R.string.please_input_different_num));
            } else {
                progressDialog.show();
                ControlThread cmd = new ControlThread(5);
                cmd.start();
            }
            return;
        }

        if (set.equals("nickName")) {
            String nickName = CarSet.get(context, "nickname", "");
            if (nickName == null || nickName.equals("")) {
                progressDialog.show();
                ControlThread cmd = new ControlThread(6);
                cmd.start();
                return;
            }
            // Unlike the other keys, an unchanged nickname only shakes the field and shows no
            // toast.
            if (text.getText().toString().equals(nickName)) {
                WidgetAnim.StartLRAnim4(context, text);
            } else {
                progressDialog.show();
                ControlThread cmd = new ControlThread(6);
                cmd.start();
            }
            return;
        }

        // Sends the entry with key 7 every time; there is no empty or unchanged check.
        if (set.equals("set_password")) {
            progressDialog.show();
            ControlThread cmd = new ControlThread(7);
            cmd.start();
        }
    }

    /**
     * 返回，终止操作
     */
    public void back(View view) {

        // Result code 7 with an empty "save" extra tells the caller that nothing was saved.
        Intent intent = new Intent();//创建Intent对象
        intent.putExtra("save", "");
        setResult(7, intent);

        finish();
    }

    /**
     * 发送短信
     *
     * @param phoneNumber
     * @param scAddress
     * @param message
     */
    public void setSMS(String phoneNumber, String scAddress, String message) {
        // divideMessage splits text longer than one SMS into parts. Each part is sent on its own
        // with no sent or delivery PendingIntents, so nothing reports whether it went out.
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> messages = smsManager.divideMessage(message);
        for (String msg : messages) {
            smsManager.sendTextMessage(phoneNumber, null, msg, null, null);
        }
    }

    //在Toast弹出提示信息
    public void ToastTheContent(String the_main) {
        Toast.makeText(context, the_main, Toast.LENGTH_SHORT).show();
    }

    //线程
    class ControlThread extends Thread {
        /**
         * id and psd are read from CarSet when the thread object is built, on the calling thread.
         * key starts at -1, but the only constructor overwrites it.
         */
        private int key = -1, id = CarSet.get(context, "id", 0);
        private String psd = CarSet.get(context, "psd", "");

        public ControlThread(int key) {
            this.key = key;
        }

        /**
         * Exactly one branch matches the key passed in by SaveSet. Each call passes the current
         * field text, parsed to int for key 9, along with the handler that processes message 18.
         */
        public void run() {
            if (key == 4) {
                YaYaWebService.SetTelNoOfOwners(id, psd, text.getText().toString(), context, handler);
            }
            if (key == 5) {
                YaYaWebService.SetTelNoOfHelp(id, psd, text.getText().toString(), context, handler);
            }
            if (key == 6) {
                YaYaWebService.SetNickname(id, psd, text.getText().toString(), context, handler);
            }
            if (key == 7) {
                YaYaWebService.ModifyPassword(id, psd, text.getText().toString(), context, handler);
            }
            if (key == 8) {
                YaYaWebService.SaveTelOfDevice(id, psd, text.getText().toString(), context, handler);
            }
            if (key == 9) {
                YaYaWebService.SetStartTimeout(id, psd, Integer.parseInt(text.getText().toString()), context, handler);
            }
        }
    }

    /**
     * Created as a field initializer while the activity is constructed, so it is bound to the main
     * thread's Looper. handleMessage therefore runs on the UI thread, where views can be touched
     * and the activity finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // Only what == 18 is handled. It carries the result text in obj, which is shown as a
            // toast whatever it says.
            switch (msg.what) {
                case 18:
                    progressDialog.dismiss();
                    ToastTheContent(result);
                    //成功保存内容
                    if (result.equals(context.getString(R.string.success_state))) {
                        if (set.equals("phonenum")) {
                            CarSet.set(context, "zd_sim", text.getText().toString());
                        } else if (set.equals("nickName")) {
                            CarSet.set(context, "nickname", text.getText().toString());
                            // The Student record is rebuilt from the CarSet id, the nickname just
                            // stored and psd, so the nickname must be set first, as the line above
                            // does.
                            db.updateStudent(new Student(CarSet.get(context, "id", 0), CarSet.get(context, "nickname", ""), CarSet.get(context, "psd", "")));
                        } else if (set.equals("telofo")) {
                            CarSet.set(context, "telofo", text.getText().toString());
                        } else if (set.equals("telofh")) {
                            CarSet.set(context, "telofh", text.getText().toString());
                        } else if (set.equals("SetStartTimeout")) {
                            // Only keys that went through the web service are saved here.
                            // set_password (key 7) has no branch, so nothing is stored locally for
                            // it.
                            CarSet.set(context, "SetStartTimeout", Integer.parseInt(text.getText().toString()));
                        }
                    }
                    finish();
                    break;
                default:

                    break;
            }
        }
    };
}
