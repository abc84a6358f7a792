/*
 * Lets the user turn one on/off setting, stored under the "blepke" key, on or off and sends the
 * choice to the server. onCreate restores the stored value into the radio group, and the listener
 * keeps state matched to the user's pick. SaveSet decides whether a request is needed and starts a
 * ControlThread, which calls YaYaWebService off the UI thread. The reply comes back to handler,
 * which saves state only on the success text and then closes the screen.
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

public class SetBluetoothSensingActivity extends BaseActivity {
	private Context context;

	private final String SENSING_OFF = "0";
	private final String SENSING_ON = "1";
	/**
	 * The pick to send, kept as "0" or "1"; run turns it into an int with Integer.parseInt.
	 */
	private String state = "0";

	private TextView chatExpertName;
	private RadioButton my_rbtn1, my_rbtn2;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.set_bluetooth_sensing);
		// Pads the root view by the system status bar height; if that dimension is not found the
		// id is 0 and no padding is added.
		int resId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		int statusBarHeight = 0;
		if (resId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		}
		View parentView = findViewById(R.id.parent_view);
		parentView.setPadding(0, statusBarHeight, 0, 0);
		state = CarSet.get(context, "blepke", "0");
		my_rbtn1 = (RadioButton) findViewById(R.id.my_rbtn1);
		my_rbtn2 = (RadioButton) findViewById(R.id.my_rbtn2);
		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(context
				.getString(R.string.set_bluetooth_sensing));
		// This runs before the listener is attached, so restoring the check does not go through
		// onCheckedChanged; a stored value other than "0" or "1" leaves both buttons unchecked.
		if (state.equals(SENSING_OFF)) {
			my_rbtn1.setChecked(true);
		} else if (state.equals(SENSING_ON)) {
			my_rbtn2.setChecked(true);
		}
		progressDialog = new ProgressDialog(context);
		progressDialog
				.setMessage(context.getString(R.string.sending_out_signal));
		((RadioGroup) findViewById(R.id.rg))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.my_rbtn1)
							state = SENSING_OFF;
						else if (checkedId == R.id.my_rbtn2)
							state = SENSING_ON;
					}
				});
	}

	public void SaveSet(View v) {
		String oldset = CarSet.get(context, "blepke", "0");
		// A stored "0", or no stored value, always sends, even when the pick is still off; only a
		// non-"0" stored value is compared with the pick to block an unchanged save.
		if (oldset.equals("0")) {
			progressDialog.show();
			new ControlThread(9).start();
		} else {
			if (state.equals(oldset)) {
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
		 * Field initializers run in the constructor, so id and psd are read on the UI thread when
		 * SaveSet builds the thread.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			if (key == 9) {
				YaYaWebService.SetBluetoothSensing(id, psd,
						Integer.parseInt(state), context, handler);
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so
	 * handleMessage runs on the UI thread and may touch the dialog and toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			switch (msg.what) {
			case 18: // result of the settings request
				progressDialog.dismiss();
				ToastTheContent(res);
				if (res.equals(context.getString(R.string.success_state))) {
					CarSet.set(context, "blepke", state);
				}
				// Finishes after failures as well as success.
				finish();
				break;
			}
		};
	};
}
