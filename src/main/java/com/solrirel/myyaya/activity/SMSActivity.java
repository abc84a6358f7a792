/*
 * Lists stored text messages from the local sms_table, showing each row's content above its date
 * in a two-line list. getList fills all_content_list before the adapter is built, so the rows
 * appear without a later refresh.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.data.DBManagerHelper;
import com.solrirel.myyaya.util.CarSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSActivity extends BaseActivity {
    private TextView chatExpertName;
    private Context context;
    private String set;
    private EditText new_psd1;
    private EditText new_psd2;
    private EditText old_psd;
    private String zd_sim;
    private String password;

    private ProgressDialog progressDialog;
    private List<Map<String, String>> all_content_list = new ArrayList<Map<String, String>>();
    /**
     * Handles only what 18: the reply is shown, and only the exact reply "成功" saves the text in
     * new_psd1 as the new "psd" preference.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String RetuString = (String) msg.obj;
            switch (msg.what) {
                case 18:
                    progressDialog.dismiss();
                    ToastTheContent(RetuString);
                    if (RetuString.equals("成功")) {
                        //如果修改成功  重新设置SP的值
                        CarSet.set(context,"psd", new_psd1.getText().toString());
                    }
                    break;

            }
        }

        ;

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(com.solrirel.myyaya.R.layout.sms);
        ListView list = (ListView) findViewById(com.solrirel.myyaya.R.id.sms_list);
        getList();
        list.setAdapter(new SimpleAdapter(this, all_content_list, android.R.layout.simple_list_item_2,
                new String[]{"smscontent", "smsdate"}, new int[]{android.R.id.text1, android.R.id.text2}));

    }

    //获取短信列表
    private void getList() {

        DBManagerHelper mHelper = new DBManagerHelper(SMSActivity.this);
        SQLiteDatabase db = mHelper.getWritableDatabase();

        // Columns are read by position from select *, so indexes 1 and 2 depend on the table's
        // column order.
        Cursor cursor = db.rawQuery("select * from sms_table", null);
        // A new cursor starts before the first row, so moveToNext visits every row from the start;
        // an empty table adds nothing.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Map<String, String> data = new HashMap<String, String>();
                //获取值
                data.put("smscontent", cursor.getString(1));
                data.put("smsdate", cursor.getString(2));

                all_content_list.add(data);
            }
        }
        // The cursor is closed before its database, and both can be closed here because the list
        // holds its own copies of the strings.
        cursor.close();
        db.close();

    }

    public void ToastTheContent(String str) {
        Toast mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();//显示toast
    }

}
