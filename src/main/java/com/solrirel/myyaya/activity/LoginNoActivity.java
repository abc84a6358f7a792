/*
 * Lists the accounts saved in the local database and switches the app to the one the user taps,
 * using that account's saved password. A tap checks the network, keeps the currently stored
 * password in psd, and calls YaYaWebService.Login with the row's id and password. The reply comes
 * back to handler as message 24. On success the chosen account stays stored and MainActivity opens
 * as a new task. On a password verification reply the account is removed and the app returns to
 * IndexActivity logged out; any other reply restores the old password and shows the reply text.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solrirel.myyaya.App;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.adapter.LoginListViewAdapter;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CheckNetwork;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.SchoDialog;
import com.lidroid.xutils.DBManage;
import com.lidroid.xutils.Student;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新无密码登陆页面，用于切换用户使用
 */

public class LoginNoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Sent to Login as the app name argument, together with Platform, on every switch.
     */
    private String AppName = "丫丫车联网";
    private String Platform = "Android";
    private int id_ed;
    private String psd_ed;
    private Context context;
    private static final ContextWrapper mContext = null;
    private ListView mListView;
    private LoginListViewAdapter adapter;
    private SchoDialog sd;
    DBManage db;
    List<Student> list;
    public int index = -1;
    SharedPreferences sp;
    private ProgressDialog progressDialog;
    int i = 1;
    private boolean isTimer = false;
    /**
     * Handed to Login on each tap; this class never reads it itself.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    private String psd;
    private int id_2;
    private String deviceStatic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginno);
        Resources resources = this.getResources();
        int result = 0;
        // Looks up the platform's status bar height. If the resource is absent the id is 0 and the
        // padding stays 0; otherwise the top bar is pushed down by that many pixels so it is not
        // drawn under the status bar.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        findViewById(R.id.more).setPadding(0, result, 0, 0);
        context = this;
        db = new DBManage(LoginNoActivity.this);
        mListView = (ListView) findViewById(R.id.listView);
        // Loaded once here, and the same list backs the adapter, so a tapped position indexes the
        // matching Student in onItemClick.
        list = db.selectStudent();
        adapter = new LoginListViewAdapter(LoginNoActivity.this, list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断网络是否可连接
        if (!new CheckNetwork(context).CheckNetworkAvailable()) {
            // Without a network the switch stops before anything is stored, and the message is in
            // Chinese or English depending on LanguageEnvUtils.isZh().
            if (LanguageEnvUtils.isZh()) {
                Toast.makeText(getApplicationContext(), "切换失败,请在有网络条件下操作!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Switch failed，Please operate under network conditions.", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        adapter.notifyDataSetChanged();
        // Each row supplies both the id and the saved password, so no password is typed on this
        // screen.
        Student students = list.get(position);
        id_ed = students.get_id();
        psd_ed = students.getPassno();
        isTimer = false;
        // Login stores the chosen password at once; a failed reply puts the current one back.
        psd = CarSet.get(context, "psd", "");
        // The reply is delivered to handler below rather than returned, so everything that follows
        // the switch happens in handleMessage.
        YaYaWebService.Login(id_ed, psd_ed, AppName, Platform, context, handler, dataList, false);
    }

    /**
     * Created on the main thread with the activity, so replies are handled on the UI thread, where
     * starting activities and showing toasts are allowed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String sms = (String) msg.obj;
            switch (msg.what) {
                // 24 is the only reply code handled; its obj is compared with string resources to
                // pick the outcome.
                case 24:
                    // The new credentials are stored on a success or password verification reply, so
                    // both branches below read the switched-to id from CarSet.
                    if (msg.obj.equals(context.getString(R.string.success_state))
                            || msg.obj.equals(context.getString(R.string.password_verification))) {
                        CarSet.set(context, "id", id_ed);
                        CarSet.set(context, "psd", psd_ed);
                    } else {
                        // Any other reply puts back the password read just before Login, so a
                        // failed switch leaves the previous password stored; the id is not touched
                        // here.
                        CarSet.set(context, "psd", psd);
                    }
                    if (msg.obj.equals(context.getString(R.string.password_verification))) {
                        // At this point the stored id is id_ed, written a few lines above, so the
                        // switched-to account is the one deleted from the saved list.
                        db.deleteStudent("" + CarSet.get(context, "id", 0));
                        SharedPreferences.Editor editor = getSharedPreferences("dataid", MODE_PRIVATE).edit();
                        // nameid records that id before it is reset to 0 below.
                        editor.putString("nameid", "" + CarSet.get(context, "id", 0));
                        editor.commit();
                        deviceStatic = "0";
                        // Clears the stored login so the app starts again logged out.
                        CarSet.set(context, "id", 0);
                        CarSet.set(context, "psd", "");
                        CarSet.set(context, "isNeedPasswore", false);
                        CarSet.set(context, "zd_sim", "");
                        //停止JOB.
                        MainActivity.stopTimer();
                        Intent intent = new Intent(context, IndexActivity.class);// 切换Activity
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // NEW_TASK with CLEAR_TASK removes every screen behind, so back does not
                        // return to the old account's screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }

                    if (msg.obj.equals(context.getString(R.string.success_state))) {
                        SharedPreferences.Editor editor = getSharedPreferences("dataid", MODE_PRIVATE).edit();
                        editor.putString("nameid", "" + CarSet.get(context, "id", 0));
                        editor.commit();
                        // The key includes the app version, so the first-login flag is cleared
                        // only for the running version.
                        CarSet.set(context, "isFirstLogin" + App.getAppVersion(LoginNoActivity.this), false);
                        Intent intent = new Intent(LoginNoActivity.this, MainActivity.class);// 切换Activity
                        deviceStatic = "1";
                        // The successful-switch path always passes "1" here.
                        intent.putExtra("deviceStatic", deviceStatic);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    // A password verification reply also reaches this branch, so its text is shown
                    // while the app moves to IndexActivity.
                    if (!msg.obj.equals(context.getString(R.string.success_state))) {
                        ToastTheContent((String) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void ToastTheContent(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the list without switching; the stored credentials stay as they were.
     */
    public void back(View view) {
        finish();
    }
}
