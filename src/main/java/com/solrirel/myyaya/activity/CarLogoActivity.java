/*
 * Shows a list of car brands parsed from a cached JSON string and, on a tap, sends the chosen
 * brand and then its logo as the user's head picture to the web service. onCreate fills
 * carlogoList, which backs the adapter. A tap saves brandid and imageurl in fields and starts a
 * ControlThread, whose web-service call reports back through handler. Message 41 starts the second
 * call, and message 42 stores the logo as the head picture and shows a success toast in the
 * current language.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.adapter.CarLogoAdapter;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CheckNetwork;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.YaYaWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarLogoActivity extends BaseActivity {
	private Context context;
	private ProgressDialog progressDialog;
	private TextView chatExpertName;
	private TextView top_tit;
	JSONArray AlarmsJSONArray;
	private List<Map<String, Object>> carlogoList = new ArrayList<Map<String, Object>>();
	private ListView carlogoListView;
	private CarLogoAdapter ViewAdapter;
	int brandid;
	String imageurl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.carlogo);

		// Looks up the platform status bar height by resource name; if the resource is absent (id
		// 0) the padding stays 0, otherwise the root view is pushed down by that many pixels.
		int id = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		int height = 0;
		if (id > 0) {
			height = getResources().getDimensionPixelSize(id);
		}
		findViewById(R.id.parent_view).setPadding(0, height, 0, 0);

		context = this;
		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.carlogo));

		carlogoListView = (ListView) findViewById(R.id.carlogo_listView);

		// The cached string must be a JSON object holding LogoDir and a Brands array; if it is
		// missing or malformed the exception is only logged and the list stays empty.
		String message = getSharedPreferences("dataid", Context.MODE_PRIVATE)
				.getString("carlogo", "");
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(message);
			String dir = jsonObject.getString("LogoDir");
			// LogoDir is saved so the click handler can put it in front of each brand's logo name.
			CarSet.set(context, "LogoDir", dir);
			JSONArray jsonArray = jsonObject.getJSONArray("Brands");
			jsonToList6(carlogoList, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ViewAdapter = new CarLogoAdapter(context, carlogoList);
		ViewAdapter.notifyDataSetChanged();
		carlogoListView.setAdapter(ViewAdapter);
		carlogoListView.setOnItemClickListener(new OnItemClickListenerImpl());
	}

	/**
	 * Replaces the list contents with one map per array element, copying only those of brandid,
	 * name, ename and logo that are present; an element that fails to parse is logged and skipped
	 * while the rest are still added.
	 */
	public static void jsonToList6(List<Map<String, Object>> list,
			JSONArray jsonArray) {
		list.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				Map<String, Object> myDataMap = new HashMap<String, Object>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.has("brandid")) {
					myDataMap.put("brandid", jsonObject.getInt("brandid"));
				}
				if (jsonObject.has("name")) {
					myDataMap.put("name", jsonObject.getString("name"));
				}
				if (jsonObject.has("ename")) {
					myDataMap.put("ename", jsonObject.getString("ename"));
				}
				if (jsonObject.has("logo")) {
					myDataMap.put("logo", jsonObject.getString("logo"));
				}
				list.add(myDataMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class OnItemClickListenerImpl implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long arg3) {
			CheckNetwork checkNetwork = new CheckNetwork(context);
			if (checkNetwork.CheckNetworkAvailable()) {
				// The cast expects the tapped brand map to hold an integer brandid.
				brandid = (Integer) carlogoList.get(position).get("brandid");
				new ControlThread(8).start();
				// The image URL is the saved LogoDir joined with the brand's logo name, so
				// directory "logos/" and logo "a.png" give "logos/a.png"; ControlThread(9) sends
				// it and message 42 stores it as headpic.
				imageurl = CarSet.get(context, "LogoDir", "")
						+ carlogoList.get(position).get("logo");
			} else {
				if (LanguageEnvUtils.isZh()) {
					Toast.makeText(getApplicationContext(),
							"设置失败,请在有网络条件下操作!", Toast.LENGTH_SHORT)
							.show();
				} else if (LanguageEnvUtils.isTW()) {
					Toast.makeText(getApplicationContext(), "設置失敗,請再有網絡條件下操作!",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Setting failed，Please operate under network conditions.",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void ToastTheContent(String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Receives results from ControlThread's web-service calls. Code 41 chains the head-picture
	 * request after the brand request, and code 42 saves the new headpic.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String content = (String) msg.obj;
			switch (msg.what) {
			case 20:
				progressDialog.dismiss();
				break;

			case 41:
				new ControlThread(9).start();
				break;

			case 42: // 设置成功
				CarSet.set(context, "headpic", imageurl);
				if (LanguageEnvUtils.isZh()) {
					ToastTheContent("设置成功");
				} else if (LanguageEnvUtils.isTW()) {
					ToastTheContent("設置成功");
				} else {
					ToastTheContent("Successful");
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Runs one blocking web-service call off the UI thread, chosen by key: 8 sets the brand, 9
	 * sets the head picture, and any other key does nothing. Both calls send the stored account id
	 * and psd and report through handler.
	 */
	class ControlThread extends Thread {
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			if (key == 8) {
				YaYaWebService.SetBrandOfVhl(
						CarSet.get(context, "id", 0),
						CarSet.get(context, "psd", ""),
						brandid, context, handler);
			}
			if (key == 9) {
				YaYaWebService.SetHeadPortrait(
						CarSet.get(context, "id", 0),
						CarSet.get(context, "psd", ""),
						imageurl, context, handler);
			}
		}
	}
}
