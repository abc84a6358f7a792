/*
 * Lists the accounts saved in the local database and lets the user switch to one of them or sign
 * out to start fresh. Tapping a row clears the stored credentials, stops the timer in MainActivity
 * and sends a login request through YaYaWebService, whose reply arrives on the handler. The
 * handler first stores the chosen id and password. It then drops the account when the reply equals
 * the password-verification string, or opens MainActivity when it equals the success string.
 * change_new clears the stored session, closes the socket connection and returns to IndexActivity.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solrirel.myyaya.App;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.adapter.ListViewAdapter;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CheckNetwork;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.SocketTcpClient;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.SchoDialog;
import com.lidroid.xutils.DBManage;
import com.lidroid.xutils.Student;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangeNoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SchoDialog sd;
    private ProgressDialog progressDialog;

    private Context context;
    private ListView mListView;
    private static final ContextWrapper mContext = null;
    private ListViewAdapter adapter;

    private String deviceStatic;
    private String AppName = "丫丫车联网";
    private String Platform = "Android";

    SharedPreferences sp;
    public int index = -1;
    int i = 1;
    List<Student> list;
    private int id_ed;
    private int id_2;
    private String psd;
    private String psd_ed;
    private boolean isTimer = false;

    DBManage db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeno);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
       findViewById(R.id.more).setPadding(0, height, 0, 0);

        context = this;

        db = new DBManage(this);

        mListView = (ListView) findViewById(R.id.listView);

        // The rows are read once here; onItemClick indexes this same list by position, so it must
        // stay in step with what the adapter shows.
        list = db.selectStudent();

        adapter = new ListViewAdapter(this, list);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);

    }

	
	private List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        // Switching needs the network; without it nothing is cleared and the current account stays
        // signed in.
        if (!(new CheckNetwork(context).CheckNetworkAvailable())) {
            if (LanguageEnvUtils.isZh()) {
                Toast.makeText(getApplicationContext(), "切换失败,请在有网络条件下操作!", Toast.LENGTH_SHORT).show();;
            } else {
                Toast.makeText(getApplicationContext(), "Switch failed，Please operate under network conditions.", Toast.LENGTH_SHORT).show();
            }

            return;
        }
        // The old session is cleared before the login request is sent, so if the request fails no
        // account remains signed in.
        CarSet.set(this, "id", 0);
        CarSet.set(this, "psd", "");
        CarSet.set(this, "zd_sim", "");
        MainActivity.stopTimer();
        CarSet.set(context, "isNeedPasswore", false);
        // Redraws the rows after the stored id has been cleared.
        adapter.notifyDataSetChanged();
        Student s1 = list.get(position);
        id_ed = s1.get_id();
        psd_ed = s1.getPassno();
        isTimer = false;
        // The reply is delivered to the handler below; the chosen credentials wait in id_ed and
        // psd_ed until it arrives.
        YaYaWebService.Login(id_ed, psd_ed, AppName, Platform, context, handler, dataList, false);
    }

    /**
     * Reacts only to message code 24, the login reply, whose obj is the reply text compared
     * against string resources.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String rs = (String) msg.obj;
            if (msg.what == 24) {

                // Stored before the reply is checked, so CarSet holds the chosen account in both
                // branches; the delete below reads the id back from here.
                CarSet.set(context, "id", id_ed);
                CarSet.set(context, "psd", psd_ed);
                if (msg.obj.equals(context.getString(R.string.password_verification))) {

                  	// Removes the rejected account from the saved list, using the id just stored
                  	// from id_ed.
                  	db.deleteStudent(CarSet.get(context, "id", 0) + "");

                    SharedPreferences.Editor editor =getSharedPreferences("dataid",MODE_PRIVATE).edit();
			       	// Written before the id is reset a few lines below, so nameid keeps the
			       	// rejected account's id.
			       	editor.putString("nameid",CarSet.get(context, "id", 0) + "");
                    editor.commit();
                    deviceStatic = "0";
                    CarSet.set(context, "id", 0);
                    CarSet.set(context, "psd", "");
                    CarSet.set(context, "isNeedPasswore", false);
                    CarSet.set(context, "zd_sim", "");
                    MainActivity.stopTimer();

                    Intent intent = new Intent(context, IndexActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
                if (msg.obj.equals(context.getString(R.string.success_state))) {

               	    SharedPreferences.Editor editor =getSharedPreferences("dataid",MODE_PRIVATE).edit();
                    editor.putString("nameid", CarSet.get(context, "id", 0) + "");
					editor.commit();

                    // Marks first login as done; the key includes the app version, so each version
                    // keeps its own flag.
                    CarSet.set(context, "isFirstLogin" + App.getAppVersion(ChangeNoActivity.this), false);
                    Intent intent = new Intent(ChangeNoActivity.this, MainActivity.class);
                    deviceStatic = "1";
                    intent.putExtra("deviceStatic", deviceStatic);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // This replaces the flags set on the line above, so MainActivity starts as the
                    // root of a new task with the earlier activities removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                    finish();
                }
                // Every reply other than success is shown as a toast, including the
                // password-verification text after the account has been dropped.
                if (!(msg.obj.equals(context.getString(R.string.success_state))))
                    ToastTheContent((String) msg.obj);

            }

        }
    };

    public void ToastTheContent(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Signs out without choosing another account: nameid is blanked, the socket connection closed
     * and the stored credentials cleared before IndexActivity opens in a fresh task.
     */
    public void change_new(View view) {

        SharedPreferences.Editor editor =getSharedPreferences("dataid",MODE_PRIVATE).edit();
        editor.putString("nameid", "");
		editor.commit();
        CarSet.set(context, "isNeedPasswore", false);
        SocketTcpClient.disconnect();
        CarSet.set(this, "id", 0);
        CarSet.set(this, "psd", "");
        CarSet.set(this, "zd_sim", "");
        MainActivity.stopTimer();
        Intent intent = new Intent(this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        finish();
    }

    public void back(View view) {
        finish();
    }
}
