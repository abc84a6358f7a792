/*
 * Shows a bundled local HTML page in a WebView and feeds it the location string stored under
 * "location" in CarSet. After each page load it calls the page's setlocation function, and the
 * location button calls refreshLocaData. The handler calls init2 for messages 0 and 18; message 18
 * also closes the progress dialog and toasts the message text.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;

public class WebViewActivity extends BaseActivity {
	private Context context;
	Button location_bt;
	WebView webView;
	private String location;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		
		context = this;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context
				.getString(R.string.sending_out_signal));

		// Read once here, so later changes to the stored location are not seen by this instance.
		location = CarSet.get(context, "location", "");
		webView = (WebView) findViewById(R.id.myweb);

		location_bt = (Button) findViewById(R.id.location_bt);
		location_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.loadUrl("javascript:refreshLocaData('" + location + "')");
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Fires after every page load, including reloads, so the page always receives the
				// location.
				webView.loadUrl("javascript:setlocation('" + location + "')");

				super.onPageFinished(view, url);
			}

		});
		webView.loadUrl("file:///android_asset/test.html");

	}

	public void back(View view) {
		finish();
	}

	class ControlThread extends Thread {
		private int id;
		private String psd;
		private int key;

		public ControlThread(int key) {
			this.key = key;
			// Reads CarSet through context, which is set only in onCreate, so instances must be
			// built after that.
			this.id = CarSet.get(context, "id", 0);// JSON车辆编号 从本地获取
			this.psd = CarSet.get(context, "psd", "");// JSON密码 从本地获取

		}

		@Override
		public void run() {

		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strres = (String) msg.obj;
			switch (msg.what) {
			case 0:
				webView.loadUrl("javascript:init2('" + location + "')");
				
				break;
			
			// Closes the progress dialog and toasts the message text before re-running init2.
			case 18:// 更新状态
				progressDialog.dismiss();
				ToastTheContent(strres);
				webView.loadUrl("javascript:init2('" + location + "')");
				break;
			default:
				break;
			}
		}

	};

	public void ToastTheContent(String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
