/*
 * Lets the user pick one of seven delay values, stored under "SetStartTimeout", and sends the pick
 * to the server. onCreate checks the radio button that matches the stored value, and the listener
 * copies each new pick into gear. SaveSet skips a request that would resend the stored value;
 * otherwise a ControlThread sends gear through YaYaWebService in the background. The reply arrives
 * at handler on the UI thread, which saves gear only when the reply equals the success string and
 * closes the screen either way.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

public class SetStartTimeoutActivity extends BaseActivity {
	private Context context;

	/**
	 * The values are 60 times 0, 5, 10, 15, 20, 30 and 60, so ONE is 300 and SIX is 3600; my_rbtn0
	 * to my_rbtn6 map onto them in that order.
	 */
	private final int NEVER = 0, ONE = 60 * 5, TWO = 60 * 10, THREE = 60 * 15,
			FOUR = 60 * 20, FIVE = 60 * 30, SIX = 60 * 60;
	private int gear = 60 * 5;

	private TextView chatExpertName;
	private RadioButton my_rbtn0, my_rbtn1, my_rbtn2, my_rbtn3, my_rbtn4,
			my_rbtn5, my_rbtn6;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.set_start_timeout);
		int resId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		int statusBarHeight = 0;
		if (resId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		}
		View parentView = findViewById(R.id.parent_view);
		parentView.setPadding(0, statusBarHeight, 0, 0);
		// The default here is 300, but SaveSet reads the same key with default 0, so an unset key
		// looks like 300 on screen and like "nothing stored" when saving.
		gear = CarSet.get(context, "SetStartTimeout", 60 * 5);
		my_rbtn0 = (RadioButton) findViewById(R.id.my_rbtn0);
		my_rbtn1 = (RadioButton) findViewById(R.id.my_rbtn1);
		my_rbtn2 = (RadioButton) findViewById(R.id.my_rbtn2);
		my_rbtn3 = (RadioButton) findViewById(R.id.my_rbtn3);
		my_rbtn4 = (RadioButton) findViewById(R.id.my_rbtn4);
		my_rbtn5 = (RadioButton) findViewById(R.id.my_rbtn5);
		my_rbtn6 = (RadioButton) findViewById(R.id.my_rbtn6);
		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(context
				.getString(R.string.set_delayed_flameout_time));
		// Only exact matches check a button; a stored value such as 400 leaves none checked while
		// gear still holds 400.
		if (gear == NEVER) {
			my_rbtn0.setChecked(true);
		} else if (gear == ONE) {
			my_rbtn1.setChecked(true);
		} else if (gear == TWO) {
			my_rbtn2.setChecked(true);
		} else if (gear == THREE) {
			my_rbtn3.setChecked(true);
		} else if (gear == FOUR) {
			my_rbtn4.setChecked(true);
		} else if (gear == FIVE) {
			my_rbtn5.setChecked(true);
		} else if (gear == SIX) {
			my_rbtn6.setChecked(true);
		}
		progressDialog = new ProgressDialog(context);
		progressDialog
				.setMessage(context.getString(R.string.sending_out_signal));
		((RadioGroup) findViewById(R.id.rg))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Unmatched ids leave gear unchanged.
						if (checkedId == R.id.my_rbtn1)
							gear = ONE;
						else if (checkedId == R.id.my_rbtn0)
							gear = NEVER;
						else if (checkedId == R.id.my_rbtn2)
							gear = TWO;
						else if (checkedId == R.id.my_rbtn3)
							gear = THREE;
						else if (checkedId == R.id.my_rbtn4)
							gear = FOUR;
						else if (checkedId == R.id.my_rbtn5)
							gear = FIVE;
						else if (checkedId == R.id.my_rbtn6)
							gear = SIX;
					}
				});
	}

	public void SaveSet(View v) {
		// An oldtime of 0 means either no stored value or a stored NEVER, and both always send.
		// For example, with 600 stored and the 10-minute button picked, gear is 600, which equals
		// oldtime, so only the toast appears.
		int oldtime = CarSet.get(context, "SetStartTimeout", 0);
		if (oldtime == 0) {
			progressDialog.show();
			new ControlThread(9).start();
		} else {
			if (gear == oldtime) {
				// This literal message is shown whatever the device language, unlike the resource
				// string the sibling screens use.
				ToastTheContent("请填写与设定不一致的数值");
			} else {
				progressDialog.show();
				new ControlThread(9).start();
			}
		}

	}

	public void back(View v) {
		finish();
	}

	public void ToastTheContent(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	class ControlThread extends Thread {
		private int key;
		/**
		 * Read when SaveSet builds the thread, on the UI thread; gear itself is read later, inside
		 * run.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			if (key == 9) {
				YaYaWebService.SetStartTimeout(id, psd, gear, context, handler);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			switch (msg.what) {
			case 18: // result of the settings request
				progressDialog.dismiss();
				ToastTheContent(res);
				// gear is read when the reply arrives, so it reflects the radio group at that
				// moment.
				if (res.equals(context.getString(R.string.success_state))) {
					CarSet.set(context, "SetStartTimeout", gear);
				}
				finish();
				break;
			}
		};
	};
}
