/*
 * Lets the user pick one of nine duration values, stored under "SetTryStartTimeout", and sends the
 * pick to the server. onCreate checks the button that matches the stored value, and the radio
 * listener keeps gear matched to the pick. SaveSet blocks a save whose value equals the stored one
 * unless nothing is stored, then a ControlThread sends gear through YaYaWebService off the UI
 * thread. handler receives the reply on the UI thread, saves gear only when the reply matches the
 * success string and closes the activity in every case.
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

public class SetTryStartTimeoutActivity extends BaseActivity {
	private Context context;

	/**
	 * The nine values run from 500 to 10000 and map onto my_rbtn1 to my_rbtn9 in order; none is 0,
	 * so 0 can only mean an unset key or a stored 0.
	 */
	private final int ONE = 500, TWO = 800, THREE = 1000, FOUR = 1200,
			FIVE = 1500, SIX = 1800, SEV = 2000, EIGHT = 5000, NINE = 10000;
	private int gear = 1200;

	private TextView chatExpertName;
	private RadioButton my_rbtn1, my_rbtn2, my_rbtn3, my_rbtn4, my_rbtn5,
			my_rbtn6, my_rbtn7, my_rbtn8, my_rbtn9;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.set_trystart_timeout);
		int resId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		int statusBarHeight = 0;
		if (resId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		}
		View parentView = findViewById(R.id.parent_view);
		parentView.setPadding(0, statusBarHeight, 0, 0);
		// Unset keys load as 1200, which checks my_rbtn4, but SaveSet reads the key with default 0
		// and therefore sends without comparing.
		gear = CarSet.get(context, "SetTryStartTimeout", 1200);
		my_rbtn1 = (RadioButton) findViewById(R.id.my_rbtn1);
		my_rbtn2 = (RadioButton) findViewById(R.id.my_rbtn2);
		my_rbtn3 = (RadioButton) findViewById(R.id.my_rbtn3);
		my_rbtn4 = (RadioButton) findViewById(R.id.my_rbtn4);
		my_rbtn5 = (RadioButton) findViewById(R.id.my_rbtn5);
		my_rbtn6 = (RadioButton) findViewById(R.id.my_rbtn6);
		my_rbtn7 = (RadioButton) findViewById(R.id.my_rbtn7);
		my_rbtn8 = (RadioButton) findViewById(R.id.my_rbtn8);
		my_rbtn9 = (RadioButton) findViewById(R.id.my_rbtn9);
		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(context
				.getString(R.string.set_the_duration_for_ignition));
		// Checking happens before the listener is attached, so gear keeps the stored value; a
		// stored value outside the nine leaves no button checked.
		if (gear == ONE) {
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
		} else if (gear == SEV) {
			my_rbtn7.setChecked(true);
		} else if (gear == EIGHT) {
			my_rbtn8.setChecked(true);
		} else if (gear == NINE) {
			my_rbtn9.setChecked(true);
		}
		progressDialog = new ProgressDialog(context);
		progressDialog
				.setMessage(context.getString(R.string.sending_out_signal));
		((RadioGroup) findViewById(R.id.rg))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.my_rbtn1)
							gear = ONE;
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
						else if (checkedId == R.id.my_rbtn7)
							gear = SEV;
						else if (checkedId == R.id.my_rbtn8)
							gear = EIGHT;
						else if (checkedId == R.id.my_rbtn9)
							gear = NINE;
					}
				});
	}

	public void SaveSet(View v) {
		int oldtime = CarSet.get(context, "SetTryStartTimeout", 0);
		// No stored value means any pick is sent, even the 1200 already shown as checked.
		if (oldtime == 0) {
			progressDialog.show();
			new ControlThread(9).start();
		} else {
			// For example, with 1500 stored and my_rbtn5 still picked, gear is 1500, which equals
			// oldtime, so only the toast appears and nothing is sent.
			if (gear == oldtime) {
				ToastTheContent(context
						.getString(R.string.please_input_different_text));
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
		 * These initializers run inside the constructor, so id and psd come from CarSet on the UI
		 * thread during SaveSet.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			if (key == 9) {
				// gear is read here on the worker thread, so a pick made after the tap but before
				// run executes is the one sent.
				YaYaWebService.SetTryStartTimeout(id, psd, gear, context, handler);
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
				if (res.equals(context.getString(R.string.success_state))) {
					CarSet.set(context, "SetTryStartTimeout", gear);
				}
				// The screen closes whether or not the value was saved.
				finish();
				break;
			}
		};
	};
}
