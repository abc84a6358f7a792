/*
 * Shows one alarm record passed in by Intent extras: time and speed lines, one row made visible
 * per alarm code in the "aset" extra, and a WebView map page that receives the record's "map" text
 * through JavaScript calls. The WebView is set up before its page is loaded, so onPageFinished can
 * hand the location to the page. The button later sends it again through a second page function.
 * Every string sent into JavaScript goes through jsString, which wraps it in single quotes and
 * escapes each character that is not an ASCII letter or digit.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;

import java.util.Arrays;
import java.util.List;

public class AlarmDetailsActivity extends BaseActivity {
	private Context context;
	private ProgressDialog progressDialog;
	private TextView chatExpertName, time, speed;

	private LinearLayout qiuzhubaojing, weiyibaojing, chaijibaojing,
			zhendongbaojing, cefanbaojing, fangdaobaojing, pengzhuangbaojing,
			chaosubaojing;
	private WebView webView;
	private String location;
	private Button location_bt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmdetails);
		/** 设置全屏时的全屏状态与view */
		int statusBarHeight = 0;
		// When the platform has no "status_bar_height" dimen, the lookup returns 0, the padding
		// stays 0 and the content starts at the top of the window.
		int rid = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (rid > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(rid);
		}
		findViewById(R.id.parent_view).setPadding(0, statusBarHeight, 0, 0);
		context = this;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context
				.getString(R.string.sending_out_signal));
		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.alarmDetails));
		time = (TextView) findViewById(R.id.time);
		speed = (TextView) findViewById(R.id.speed);
		weiyibaojing = (LinearLayout) this.findViewById(R.id.weiyibaojing);
		chaijibaojing = (LinearLayout) this.findViewById(R.id.chaijibaojing);
		zhendongbaojing = (LinearLayout) this.findViewById(R.id.zhendongbaojing);
		cefanbaojing = (LinearLayout) this.findViewById(R.id.cefanbaojing);
		fangdaobaojing = (LinearLayout) this.findViewById(R.id.fangdaobaojing);
		pengzhuangbaojing = (LinearLayout) this
				.findViewById(R.id.pengzhuangbaojing);
		chaosubaojing = (LinearLayout) this.findViewById(R.id.chaosubaojing);
		qiuzhubaojing = (LinearLayout) this.findViewById(R.id.qiuzhubaojing);
		webView = (WebView) findViewById(R.id.myweb);
		Intent i = getIntent();
		String timeStr = i.getStringExtra("time");
		String speedStr = i.getStringExtra("speed");
		String alarnStr = i.getStringExtra("aset");
		// "map" carries the JSON text of one alarm record. It is kept in a field because the click
		// listener, the page-finished callback and the handler all send it to the page later.
		location = i.getStringExtra("map");

		if(LanguageEnvUtils.isZh()){
			time.setText("时间:" + timeStr);
			speed.setText("速度:" + speedStr + "km/h");
		}else{
			time.setText("Time:" + timeStr);
			speed.setText("Speed:" + speedStr + "km/h");
		}
		// Turns a list's text form such as "[1, 4]" into "1,4" and then into the tokens "1" and
		// "4". Matching below is by whole token, so "12" shows neither row 1 nor row 2, and an
		// unknown code shows nothing.
		alarnStr = alarnStr.replace("[", "").replace("]", "").trim()
				.replace(" ", "");
		String[] strArray = alarnStr.split(",");
		List<String> lists = Arrays.asList(strArray);
		if (lists.contains("1")) {
			qiuzhubaojing.setVisibility(View.VISIBLE);
		}
		if (lists.contains("2")) {
			chaijibaojing.setVisibility(View.VISIBLE);
		}
		if (lists.contains("3")) {
			fangdaobaojing.setVisibility(View.VISIBLE);
		}
		if (lists.contains("4")) {
			chaosubaojing.setVisibility(View.VISIBLE);
		}
		if (lists.contains("5")) {
			pengzhuangbaojing.setVisibility(View.VISIBLE);
		}
		if (lists.contains("6")) {
			cefanbaojing.setVisibility(View.VISIBLE);
		}
		if (lists.contains("7")) {
			zhendongbaojing.setVisibility(View.VISIBLE);
		}
		if (lists.contains("8")) {
			weiyibaojing.setVisibility(View.VISIBLE);
		}
		location_bt = (Button) findViewById(R.id.location_bt);
		location_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the same stored record to the page's refreshLocaData without reloading the
				// page.
				webView.loadUrl("javascript:refreshLocaData(" + jsString(location) + ")");
			}
		});

		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);

		// The client is set before loadUrl below, so the end of that load reaches this callback,
		// which then passes the record to the page's setlocation.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				webView.loadUrl("javascript:setlocation(" + jsString(location) + ")");
				super.onPageFinished(view, url);
			}

		});
		
		// The region check picks which of the two hosted map pages is loaded; both receive the
		// same JavaScript calls.
		if(LanguageEnvUtils.isDalu(this)) {
			webView.loadUrl("https://my.carapp.example/apphtml/android/baidu_alarm.html");
		}else{
			webView.loadUrl("https://my.carapp.example/apphtml/android/google_alarm.html");
		}
	}

	public void back(View view) {
		finish();
	}

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int n = 0; n < s.length(); n++) {
			char c = s.charAt(n);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				// A Java char is at most 0xFFFF, so the hex has one to four digits and the padding
				// loop always yields exactly four. Characters outside the basic plane arrive as
				// two surrogate chars and are escaped one at a time.
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.append("'").toString();
	}

	/**
	 * Message codes 0 and 18 both call the page's init2 with the stored record. Code 18 also
	 * dismisses the progress dialog and toasts the message text, which is read from msg.obj as a
	 * String for every code.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			switch (msg.what) {
			case 0:
				webView.loadUrl("javascript:init2(" + jsString(location) + ")");
				break;
			case 18:
				progressDialog.dismiss();
				ToastTheContent(str);
				webView.loadUrl("javascript:init2(" + jsString(location) + ")");

				break;

			default:
				break;
			}
		}
	};

	public void ToastTheContent(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	class ControlThread extends Thread {
		/**
		 * These fields are read from CarSet when the thread object is constructed, on the
		 * constructing thread, not when run starts.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
		}
	}

}
