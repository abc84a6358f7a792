/*
 * Offers two ways to change the user's portrait: setDefault asks the server to reset it, and
 * setCarlogo opens CarLogoActivity. setDefault checks connectivity first, then starts a
 * ControlThread that calls YaYaWebService with the stored id and psd. The reply reaches handler on
 * the UI thread, which records a fixed default-portrait address under "headpic" and shows a
 * localized confirmation. Unlike the other settings screens, this one stays open after the reply.
 */
package com.solrirel.myyaya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CheckNetwork;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.YaYaWebService;

public class SetUserIconActivity extends BaseActivity {
	Context context;
	private TextView chatExpertName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_usericon);
		int resId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		int statusBarHeight = 0;
		if (resId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		}
		View parentView = findViewById(R.id.parent_view);
		parentView.setPadding(0, statusBarHeight, 0, 0);
		context = this;
		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.setuserlogo));
	}

	public void setDefault(View v) {
		CheckNetwork checknetwork = new CheckNetwork(context);
		// With no network, the toast's language follows LanguageEnvUtils.isZh(), and the method
		// returns before any thread starts.
		if (!checknetwork.CheckNetworkAvailable()) {
			if (LanguageEnvUtils.isZh()) {
				Toast.makeText(getApplicationContext(),
						"设置失败,请在有网络条件下操作!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						getApplicationContext(),
						"Setting failed，Please operate under network conditions.",
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
		new ControlThread(7).start();
	}

	public void setCarlogo(View v) {
		Intent it = new Intent();
		it.setClass(context, CarLogoActivity.class);
		startActivity(it);
	}

	public void back(View v) {
		finish();
	}

	public void ToastTheContent(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	class ControlThread extends Thread {
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			if (key == 7) {
				// Unlike the sibling screens, id and psd are read inside run, on the worker
				// thread.
				int id = CarSet.get(context, "id", 0);
				String psd = CarSet.get(context, "psd", "");
				// The empty string is passed as the portrait value; the fixed address saved in
				// handler is what the app records afterwards.
				YaYaWebService.SetHeadPortrait(id, psd, "", context, handler);
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			switch (msg.what) {
			case 42: // result of the head portrait request
				// Any message with what 42 is handled as success here: res is read but never
				// compared, so the address is saved and the success toast shown whatever the
				// server replied.
				CarSet.set(context, "headpic",
						"http://res.carapp.example/Res/HeadPortrait/0.png");
				if (LanguageEnvUtils.isZh()) {
					ToastTheContent("设置成功");
				} else {
					ToastTheContent("Sucessful");
				}
				break;
			}
		};
	};
}
