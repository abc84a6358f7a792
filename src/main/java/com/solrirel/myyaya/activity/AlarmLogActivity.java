/*
 * Lists recent alarm records and opens AlarmDetailsActivity for a tapped one. onCreate shows a
 * progress dialog and starts a worker thread that asks YaYaWebService for the records, passing it
 * the shared alarmlogList and the handler. The handler runs on the main thread: it parses the JSON
 * reply in msg.obj into AlarmsJSONArray and switches between the list page and the empty page. A
 * tapped row sends its fields from alarmlogList and its JSON entry from AlarmsJSONArray, matched
 * by position.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.adapter.AlarmLogAdapter;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.YaYaWebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmLogActivity extends BaseActivity {

	private Context context;
	private TextView chatExpertName, top_tit;
	private AlarmLogAdapter ViewAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Raw record array from the last code-18 reply. Item clicks read it by list position, so it
	 * has to line up with alarmlogList entry for entry.
	 */
	JSONArray AlarmsJSONArray;

	private List<Map<String, Object>> alarmlogList = new ArrayList<Map<String, Object>>();
	private ListView alarmlogListView;
	private View page1, page2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmlog);
		/** 设置全屏时的全屏状态与view */
		int statusBarHeight = 0;
		int rid = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (rid > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(rid);
		}
		findViewById(R.id.parent_view).setPadding(0, statusBarHeight, 0, 0);
		context = this;
		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.alarmlog));
		top_tit = (TextView) findViewById(R.id.top_tit);
		page1 = findViewById(R.id.page1);
		page2 = findViewById(R.id.page2);
		alarmlogListView = (ListView) findViewById(R.id.alarmlog_listView);

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context
				.getString(R.string.sending_out_signal));
		progressDialog.show();
		// Key 7 is the only key ControlThread acts on. The dialog shown just before is dismissed
		// by the handler on codes 18, 19 and 20.
		new ControlThread(7).start();

	}

	public void ToastTheContent(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	public void back(View view) {
		finish();
	}

	class ControlThread extends Thread {

		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			if (key == 7) {
				// Runs the web service call off the main thread with the stored "id" and "psd"
				// (defaults 0 and empty). It hands over both the list and the handler, whose case
				// 18 later reads this same list.
				YaYaWebService.LoadLastAlarmRcds(CarSet.get(context, "id", 0),
						CarSet.get(context, "psd", ""), 10, context, handler,
						alarmlogList);
			}
		}
	}

	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			Intent i = new Intent(AlarmLogActivity.this,
					AlarmDetailsActivity.class);
			i.putExtra("time", alarmlogList.get(pos).get("gpsdt").toString());
			i.putExtra("speed", alarmlogList.get(pos).get("spd").toString());
			i.putExtra("aset", alarmlogList.get(pos).get("aset").toString());
			try {
				// The "map" extra is the record's JSON text, which AlarmDetailsActivity hands to
				// its map page.
				i.putExtra("map", AlarmsJSONArray.get(pos).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(i);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			switch (msg.what) {
			case 18:
				progressDialog.dismiss();
				// If the reply is not valid JSON or lacks "AlarmRcds", the exception is only
				// logged. AlarmsJSONArray then keeps its previous value, which is null before the
				// first successful reply.
				try {
					JSONObject jsonObject = new JSONObject(str);
					AlarmsJSONArray = jsonObject.getJSONArray("AlarmRcds");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CarSet.get(context, "AlarmRcds", "[]");
				if(LanguageEnvUtils.isZh()){
					top_tit.setText("最近半年报警记录有" + alarmlogList.size() + "条");
				}else{
					top_tit.setText("Last 6 months,Last " + alarmlogList.size());
				}
				// The count and the choice of page come from alarmlogList, not from the parsed
				// array; an empty list shows page2 and hides page1.
				if (alarmlogList.size() == 0) {
					page2.setVisibility(View.VISIBLE);
					page1.setVisibility(View.GONE);

				} else {
					page2.setVisibility(View.GONE);
					page1.setVisibility(View.VISIBLE);
					// A new adapter is built on each reply, over the same list object.
					ViewAdapter = new AlarmLogAdapter(context, alarmlogList);
					ViewAdapter.notifyDataSetChanged();
					alarmlogListView.setAdapter(ViewAdapter);
					alarmlogListView.setOnItemClickListener(new OnItemClickListenerImpl());
				}
				break;
			// Codes 19 and 20 are handled the same way: show the empty page and close the dialog,
			// without touching the list.
			case 19:
				page2.setVisibility(View.VISIBLE);
				page1.setVisibility(View.GONE);
				progressDialog.dismiss();
				break;
			case 20:
				page2.setVisibility(View.VISIBLE);
				page1.setVisibility(View.GONE);
				progressDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};
}
