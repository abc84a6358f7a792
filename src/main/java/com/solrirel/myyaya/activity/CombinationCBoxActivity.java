/*
 * Lets the user compose a named remote-control command, upload it, and then append the server's
 * returned item to a locally stored list. rg_single1 switches between two modes. In the first,
 * lock and unlock taps queue up to eight steps into parallel label and code lists. In the second,
 * a lock or unlock choice from rg_single2 is paired with a delay of 1 to 15 seconds picked in a
 * grid. tv_sure turns the active mode into cmds_d, ControlThread sends it with the stored id and
 * password, and handler merges a successful reply into the "comremote" record and closes the
 * screen.
 */
package com.solrirel.myyaya.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.adapter.AmimateCheckBoxModel;
import com.solrirel.myyaya.adapter.CombinationCAAdapter;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.YaYaWebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CombinationCBoxActivity extends BaseActivity {
	private TextView chatExpertName;
	EditText et_input_name;
	RadioGroup rg_single1, rg_single2;
	RadioButton rbox_zh, rbox_ca, rbox_open, rbox_close;
	RelativeLayout ll_zh_layout;
	LinearLayout ll_ca_layout;
	TextView tv_content, tv_close, tv_open, tv_minus, tv_sure;
	/**
	 * strs holds the labels shown in tv_content and cmds the matching codes; every add and remove
	 * touches both, so they keep the same length and order.
	 */
	List<String> strs = new ArrayList<String>();
	List<String> cmds = new ArrayList<String>();
	String rbtnText = "";
	/**
	 * Command string that ControlThread sends; rebuilt after each step edit and again in tv_sure
	 * just before sending.
	 */
	String cmds_d;
	String itemJson;
	GridView rcyle;
	CombinationCAAdapter adapter;
	/**
	 * Delay chosen in the grid, as a decimal string one more than the tapped position, e.g.
	 * position 2 gives "3".
	 */
	String seconds = "";
	List<AmimateCheckBoxModel> items = new ArrayList<AmimateCheckBoxModel>();

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_combination);
		
		// 沉浸式状态栏
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// Stays zero when the platform has no status_bar_height dimension; otherwise the parent
		// view is padded down by that height so content sits below the status bar.
		int statusBarHeight = 0;
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		View v = findViewById(R.id.parent_view);
		v.setPadding(0, statusBarHeight, 0, 0);
		
		findViews();
		setCheckListeners();
		// Set after the listeners are attached; only ControlThread and handler read context, and
		// both run after a tap on tv_sure.
		context = this;
	}

	void findViews() {
		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.add_newcom));
		et_input_name = (EditText) findViewById(R.id.et_input_name);
		rg_single1 = (RadioGroup) findViewById(R.id.rg_single1);
		rbox_zh = (RadioButton) findViewById(R.id.rbox_zh);
		rbox_ca = (RadioButton) findViewById(R.id.rbox_ca);
		rg_single2 = (RadioGroup) findViewById(R.id.rg_single2);
		rbox_close = (RadioButton) findViewById(R.id.rbox_close);
		rbox_open = (RadioButton) findViewById(R.id.rbox_open);
		ll_zh_layout = (RelativeLayout) findViewById(R.id.ll_zh_layout);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_open = (TextView) findViewById(R.id.tv_open);
		tv_minus = (TextView) findViewById(R.id.tv_minus);
		tv_sure = (TextView) findViewById(R.id.tv_sure);

		ll_ca_layout = (LinearLayout) findViewById(R.id.ll_ca_layout);
		rcyle = (GridView) findViewById(R.id.rcyle);
		if (adapter == null) {
			adapter = new CombinationCAAdapter(null, this);
		}
		// getCaItems fills the items field with fifteen entries, so the get(0) and get(2) calls
		// below depend on it running first; the result is the third cell checked, matching seconds
		// "3".
		adapter.setLists(getCaItems());
		items.get(0).setChecked(false);
		items.get(2).setChecked(true);
		seconds = "3";
		rcyle.setAdapter(adapter);
	}

	/**
	 * 在原来的JsonOBject中添加一个新的JsonObject
	 */
	public static String putNewItems(String oldJsonObject, String newJsonObject) {
		// Parses both strings, appends the new object's "Item" to the old object's "Items" array
		// and returns the old object re-serialized, e.g. {"Items":[a]} plus {"Item":b} gives
		// {"Items":[a,b]}; a JSONException is only printed.
		JSONObject jOldResult = null;
		try {
			jOldResult = new JSONObject(oldJsonObject);
			JSONObject newJsonObjects = new JSONObject(newJsonObject);
			JSONArray jsonArray = jOldResult.getJSONArray("Items");
			JSONObject jo = newJsonObjects.getJSONObject("Item");
			jOldResult.remove("Items");
			jsonArray.put(jo);
			jOldResult.put("Items", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jOldResult.toString();
	}

	public void back(View v) {
		finish();
	}

	void setCheckListeners() {
		// rbox_zh shows the step-queue layout and rbox_ca the delay layout; tv_sure later reads
		// rbox_ca to decide which mode to send.
		OnCheckedChangeListener rbtnChangeListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbox_zh) {
					rbox_zh.setChecked(true);
					ll_zh_layout.setVisibility(View.VISIBLE);
					ll_ca_layout.setVisibility(View.GONE);
				} else if (checkedId == R.id.rbox_ca) {
					rbox_ca.setChecked(true);
					ll_zh_layout.setVisibility(View.GONE);
					ll_ca_layout.setVisibility(View.VISIBLE);
				}
			}
		};
		rg_single1.setOnCheckedChangeListener(rbtnChangeListener);

		// This choice is read only in delay mode, where tv_sure turns close into code 17 and
		// anything else into 16.
		OnCheckedChangeListener rbtnChangeListener1 = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbox_close) {
					rbox_close.setChecked(true);
				} else if (checkedId == R.id.rbox_open) {
					rbox_open.setChecked(true);
				}
			}
		};
		rg_single2.setOnCheckedChangeListener(rbtnChangeListener1);

		tv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sizes 0 to 7 pass, so at most eight steps can be queued; a ninth tap only shows
				// the toast.
				if(strs.size()>7){
					Toast.makeText(getApplicationContext(), getString(R.string.buchaoguo),
							Toast.LENGTH_LONG).show();
					return;
				}
				// Every step after the first gets a leading "-" so the joined string reads like
				// "17-16"; the first step has none.
				if (tv_content.getText().length() > 0) {
                    if(LanguageEnvUtils.isZh()) {
                        strs.add("-关");
                    }else {
                        strs.add("-lock");
                    }
					cmds.add("-17");
				} else {
                    if(LanguageEnvUtils.isZh()) {
                        strs.add("关");
                    }else {
                        strs.add("lock");
                    }
					cmds.add("17");
				}
				tv_content.setText(fromStrListToString(strs));
				cmds_d = fromStrListToString(cmds);
			}
		});
		tv_open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(strs.size()>7){
					Toast.makeText(getApplicationContext(), getString(R.string.buchaoguo),
							Toast.LENGTH_LONG).show();
					return;
				}
				if (tv_content.getText().length() > 0) {
                    if(LanguageEnvUtils.isZh()) {
                        strs.add("-开");
                    }else {
                        strs.add("-unlock");
                    }
					cmds.add("-16");
				} else {
                    if(LanguageEnvUtils.isZh()) {
                        strs.add("开");
                    }else {
                        strs.add("unlock");
                    }
					cmds.add("16");
				}
				tv_content.setText(fromStrListToString(strs));
				cmds_d = fromStrListToString(cmds);
			}
		});
		tv_minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Removes the last step from both lists together; since removal is always from the
				// end, the remaining first entry keeps its unprefixed form.
				if (strs.size() > 0) {
					strs.remove(strs.size() - 1);
					cmds.remove(cmds.size() - 1);
					tv_content.setText(fromStrListToString(strs));
					cmds_d = fromStrListToString(cmds);
				}
			}
		});

		adapter.setOnItemClickListener(new CombinationCAAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View v, int pos) {
				// Single selection: clear every cell, check the tapped one, record its seconds,
				// then redraw the grid.
				for (AmimateCheckBoxModel item : items) {
					item.setChecked(false);
				}
				items.get(pos).setChecked(true);
				seconds = pos + 1 + "";
				adapter.notifyDataSetChanged();
			}
		});

		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Delay mode builds "*-", then 17 or 16, a "-" and the seconds, e.g. close with
				// the third cell gives "*-17-3".
				if (rbox_ca.isChecked()) {
					if (rbox_close.isChecked()) {
						rbtnText = "*-17-";
					} else {
						rbtnText = "*-16-";
					}
					cmds_d = "";
					cmds_d = rbtnText + seconds;
					new ControlThread(1).start();
				} else {
					// Combination mode needs at least one queued step. cmds_d is set to the
					// joined codes again, as delay mode may have replaced it.
					if (TextUtils.isEmpty(tv_content.getText())) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.meishuju), Toast.LENGTH_LONG)
								.show();
						return;
					}
					cmds_d = fromStrListToString(cmds);
					new ControlThread(1).start();

				}
			}
		});

	}

	/**
	 * Joins the entries by stripping the brackets, spaces and commas that List.toString inserts,
	 * e.g. ["关","-开"] becomes "关-开"; spaces or commas inside an entry are dropped too, and a null
	 * list gives null.
	 */
	String fromStrListToString(List<String> list) {
		if (list != null) {
			return list.toString().replace("[", "").replace("]", "")
					.replace(" ", "").replace(",", "");
		}
		return null;
	}

	/**
	 * Rebuilds fifteen grid entries labelled 1 to 15 with the miao string appended, the first one
	 * checked, and returns the items field itself.
	 */
	List<AmimateCheckBoxModel> getCaItems() {
		items.clear();
		for (int i = 1; i <= 15; i++) {
			if (i == 1) {
				items.add(new AmimateCheckBoxModel(i
						+ getString(R.string.miao), true));
			} else {
				items.add(new AmimateCheckBoxModel(i
						+ getString(R.string.miao), false));
			}
		}
		return items;
	}

	/**
	 * Runs the upload off the UI thread; only key 1 does anything.
	 */
	class ControlThread extends Thread {
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			if (key == 1) {
				// The typed name is escaped by JSONObject.quote, while cmds_d is placed between
				// quotes as it is; the server reply comes back through handler.
				itemJson = "{\"id\":0,\"name\":" + JSONObject.quote(et_input_name.getText().toString())
						+ ",\"cmds\":\"" + cmds_d + "\"}";
				JSONObject js = null;
				try {
					js = new JSONObject(itemJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				YaYaWebService.AddComRemoteCtrl(
						CarSet.get(context, "id", 0),
						CarSet.get(context, "psd", ""), js, context, handler);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String reply = (String) msg.obj;
			// Runs on the main thread; message 142 carries the upload reply as a JSON string in
			// obj.
			switch (msg.what) {
			case 142:
				try {
					JSONObject result = new JSONObject(reply);
					// On Code 1 the reply's "Item" is merged into the stored "comremote" JSON
					// through putNewItems before the screen closes; any other code leaves the
					// screen open with a failure toast.
					if ((Integer) result.get("Code") == 1) {
						// 把获得的新的Json添加到之前的Json保存在本地
						CarSet.set(
								context,
								"comremote",
								putNewItems(
										CarSet.get(context, "comremote", ""),
										reply));
						Toast.makeText(CombinationCBoxActivity.this,
								R.string.add_success, Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(CombinationCBoxActivity.this,
								R.string.add_failed, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
