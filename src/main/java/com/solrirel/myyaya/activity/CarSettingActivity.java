/*
 * Builds the vehicle settings screen: it shows stored values such as the SIM number, the control
 * password, two start timeouts and the Bluetooth sensing state, and each row's click handler opens
 * the activity that edits that value. All values are read from CarSet, so onResume reads them
 * again to show what the sub-screens saved. Rows are hidden in three ways: Bluetooth rows unless
 * blemode is "2", rows named in the circle_not_display asset, and rows whose menu code is absent
 * from the comma-separated MenuSet. Some handlers first check a stored permission flag, a phone
 * number, or the SIM number and password before opening their screen.
 */
package com.solrirel.myyaya.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CommonUtils;
import com.solrirel.myyaya.util.ToastUtil;
import com.solrirel.myyaya.util.Utils;
import com.solrirel.myyaya.view.SchoDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarSettingActivity extends BaseActivity {
	private TextView simcard_num;
	private TextView control_password_num;
	TextView mess_btn;
	TextView phoneText;
	TextView car_num;
	TextView help_num;
	ListView infoListView;
	ImageView iv_noice;
	private TextView starttimeout_text;
	private int starttimeout;
	private String type;
	private SchoDialog noPermissionDialog;
	private TextView settrystarttimeout_text;
	private LinearLayout check_lanya_pin;
	String lanyanPinPwd;

	private LinearLayout set_bluetooth_sensing_layout;
	private TextView bluetooth_sensing_text;
	String lanyanSensingPke;
	List<String> MenuSet = null;

	@Override
	protected void onResume() {
		super.onResume();

		// The stored timeout is divided by 60 with integer division, so 150 shows as 2 followed by
		// the minute label; 0 shows the never label.
		starttimeout = CarSet.get(this, "SetStartTimeout", 0);
		if (starttimeout == 0) {
			starttimeout_text.setText(getApplicationContext().getString(
					R.string.never_));
		} else {
			starttimeout_text.setText(CarSet.get(this, "SetStartTimeout", 0)
					/ 60
					+ getApplicationContext()
							.getString(R.string.minute));

		}

		// The try-start timeout defaults to 1200 and is divided as a float, so 1200 shows as 1.2
		// followed by the second label; this replaces the whole-number text set in onCreate, since
		// onResume runs after it.
		settrystarttimeout_text.setText(CarSet.get(this,
				"SetTryStartTimeout", 1200)
				/ (float) 1000
				+ getApplicationContext()
						.getString(R.string.second));

		control_password_num.setText(CarSet.get(this, "zd_mm", ""));
		String date = CarSet.get(this, "textsave", "");
		// The saved textsave entries are parsed only to be logged.
		Log.i("test", "" + parse(date));
		Log.i("test", date);

		if (simcard_num != null) {
			simcard_num.setText(CarSet.get(this, "zd_sim", ""));
		}

		if (car_num != null) {
			car_num.setText(CarSet.get(this, "telofo", ""));
		}

		if (help_num != null) {
			help_num.setText(CarSet.get(this, "telofh", ""));
		}

		// Only "0" and "1" change the label; any other stored value leaves the previous text in
		// place.
		lanyanSensingPke = CarSet.get(this, "blepke", "0");
		if (lanyanSensingPke.equals("0")) {
			bluetooth_sensing_text.setText(getApplication().getString(
					R.string.Close_State));
		} else if (lanyanSensingPke.equals("1")) {
			bluetooth_sensing_text.setText(getApplication().getString(
					R.string.Open_State));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.car_setting);

		// Pads the root by the platform status bar height, or by nothing when that resource is
		// absent.
		int id = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		int height = 0;
		if (id > 0) {
			height = getResources().getDimensionPixelSize(id);
		}
		findViewById(R.id.more).setPadding(0, height, 0, 0);

		// MenuSet holds the comma-separated menu codes from CarSet; configCircleNotDisplay hides
		// each setting row whose code is missing from it.
		MenuSet = Arrays.asList(CarSet.get(this, "MenuSet", "").split(","));
		noPermissionDialog = new SchoDialog(CarSettingActivity.this,
				SchoDialog.TYPE_NO_CANCEL, getApplication().getString(
						R.string.no_permission));

		simcard_num = (TextView) findViewById(R.id.simcard_num);
		control_password_num = (TextView) findViewById(R.id.control_password_num);
		starttimeout_text = (TextView) findViewById(R.id.starttimeout_text);
		settrystarttimeout_text = (TextView) findViewById(R.id.settrystarttimeout_text);
		// 车锁解锁pin
		check_lanya_pin = (LinearLayout) findViewById(R.id.check_lanya_pin);
		set_bluetooth_sensing_layout = (LinearLayout) findViewById(R.id.set_bluetooth_sensing_layout);

		bluetooth_sensing_text = (TextView) findViewById(R.id.set_bluetooth_sensing_state);

		// The stored psd is the PIN that CheckLanYaPin compares against.
		lanyanPinPwd = CarSet.get(this, "psd", "");
		lanyanSensingPke = CarSet.get(this, "blepke", "0");
		Log.d("#blemode value", "" + CarSet.get(this, "blemode", ""));
		// 只有 blemode == 2 时才显示
		if ("2".equals(CarSet.get(this, "blemode", ""))) {
			check_lanya_pin.setVisibility(View.VISIBLE);
			set_bluetooth_sensing_layout.setVisibility(View.VISIBLE);

		} else {
			check_lanya_pin.setVisibility(View.GONE);
			set_bluetooth_sensing_layout.setVisibility(View.GONE);
		}

		car_num = (TextView) findViewById(R.id.car_num);
		help_num = (TextView) findViewById(R.id.help_num);
		iv_noice = (ImageView) findViewById(R.id.iv_voice);
		iv_noice.setBackgroundResource(CarSet.get(this, "isnoice", false) ? R.drawable.clock_open
				: R.drawable.clock_close);
		simcard_num.setText(CarSet.get(this, "zd_sim", ""));
		control_password_num.setText(CarSet.get(this, "zd_mm", ""));

		starttimeout = CarSet.get(this, "SetStartTimeout", 0);
		if (starttimeout == 0) {
			starttimeout_text.setText(getApplicationContext().getString(
					R.string.never_));
		} else {
			starttimeout_text.setText(CarSet.get(this, "SetStartTimeout", 0)
					/ 60
					+ getApplicationContext()
							.getString(R.string.minute));

		}
		// Integer division here shows 1200 as 1; onResume overwrites it with the fractional form.
		settrystarttimeout_text.setText(CarSet.get(this,
				"SetTryStartTimeout", 1200)
				/ (long) 1000
				+ getApplicationContext()
						.getString(R.string.second));

		configCircleNotDisplay();

		if (lanyanSensingPke.equals("0")) {
			bluetooth_sensing_text.setText(getApplication().getString(
					R.string.Close_State));
		} else if (lanyanSensingPke.equals("1")) {
			bluetooth_sensing_text.setText(getApplication().getString(
					R.string.Open_State));
		}

	}

	/**
	 * Flips the stored isnoice flag and picks the icon from the old value, so a flag that was
	 * false becomes true and shows clock_open, matching the mapping in onCreate.
	 */
	public void setvoice(View v) {
		boolean isnoice = CarSet.get(this, "isnoice", false);
		CarSet.set(this, "isnoice", !isnoice);
		iv_noice.setBackgroundResource(isnoice ? R.drawable.clock_close
				: R.drawable.clock_open);
	}

	/**
	 * Splits on semicolons and drops empty pieces, so "a;;b;" yields [a, b].
	 */
	private ArrayList<String> parse(String date) {
		ArrayList<String> contents = new ArrayList<String>();
		String[] arratis = date.split(";");
		for (String string : arratis) {
			if (string == null || "".equals(string)) {
				continue;
			}
			contents.add(string);
		}
		return contents;
	}

	public void setPhoneNum(View v) {
		Intent intent = new Intent(this, PhoneSettingActivity.class);
		intent.putExtra("set", "phonenum");
		startActivity(intent);
	}

	public void SetStartTimeout(View v) {
		Intent intent = new Intent(this, SetStartTimeoutActivity.class);
		startActivity(intent);
	}

	public void SetTryStartTimeout(View v) {
		Intent intent = new Intent(this, SetTryStartTimeoutActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the control-password editor with request code 1, but only when Utils.hasPhoneNum
	 * passes.
	 */
	public void setControlPassword(View v) {
		if (!Utils.hasPhoneNum(this)) {
			return;
		}
		Intent intent = new Intent(this, PhoneSettingActivity.class);
		intent.putExtra("set", "controlpassword");
		startActivityForResult(intent, 1);
	}

	public void setSOSNum(View v) {
		// Reads the stored SIM number and control password; the SOS editor opens with request code
		// 3 only when check finds both non-empty.
		String simcard_num = CarSet.get(this, "zd_sim", "");
		String control_password = CarSet.get(this, "zd_mm", "");
		if (check(simcard_num, control_password)) {
			Intent intent = new Intent(this, PhoneSettingActivity.class);
			intent.putExtra("set", "sos_num");
			startActivityForResult(intent, 3);
		}
	}

	public void SetPassword(View view) {
		Intent intent = new Intent(this, PhoneSettingActivity.class);
		intent.putExtra("set", "setpassword");
		startActivity(intent);
	}

	public void isNeedDialog(View view) {
		Intent intent = new Intent(this, DialogCheckActivity.class);
		startActivity(intent);
	}

	public void isNeedPassword(View view) {
		Intent intent = new Intent(this, IsNeedPassworeActivity.class);
		startActivity(intent);
	}

	public void setHelpPhoneNum(View v) {
		// Stored flag 1012 gates this row; without it the no-permission dialog is shown instead.
		// The help and car number editors share request code 4 and differ only by the set extra.
		boolean value = CarSet.get(this, "1012", false);
		if (!value) {
			noPermissionDialog.show();
			return;
		}

		Intent intent = new Intent();
		intent.setClass(this, PhoneSettingActivity.class);
		intent.putExtra("set", "telofh");
		startActivityForResult(intent, 4);

	}

	public void setCarNum(View v) {
		// Same gating as setHelpPhoneNum, but with flag 1011 and the telofo extra.
		if (!CarSet.get(this, "1011", false)) {
			noPermissionDialog.show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, PhoneSettingActivity.class);
		intent.putExtra("set", "telofo");
		startActivityForResult(intent, 4);
	}

	/*
	 * 蓝牙智能锁 pin
	 */
	public void CheckLanYaPin(View view) {

		// Asks for the PIN in a dialog whose whole view is the inflated layout, so that layout's
		// root must be an EditText for the cast to hold.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(getApplicationContext().getString(R.string.reminder));
		LayoutInflater inflater = getLayoutInflater();
		final  EditText	 edt  = (EditText)	inflater.inflate(R.layout.layout_dialog_lanya_pin, null);
		
		builder.setView(edt);//设置视图层
		
		// 设置确定按钮监听
		builder.setPositiveButton(
				getApplicationContext().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String  inputPinCode = edt.getText().toString();
						//按确定进行密码比较
						if (inputPinCode.equals(lanyanPinPwd)) {
							Intent intent = new Intent(CarSettingActivity.this,
									PinSettingActivity.class);
							
							startActivity(intent);
						} else {
							ToastUtil
									.show(CarSettingActivity.this,
											getApplicationContext()
													.getString(
															R.string.wrong_password));
						}
					}
				});

		builder.show();
	}

	public void back(View v) {
		finish();
	}

	public boolean check(String simcard_num, String control_password_num) {
		// Returns true only when both strings are non-empty; otherwise it shows a long toast and
		// returns false, and the caller then does nothing.
		if (!"".equals(simcard_num) && !control_password_num.equals("")) {
			return true;
		}
		Toast.makeText(CarSettingActivity.this, "SIM卡号或操作密码没设置",
				Toast.LENGTH_LONG).show();
		return false;
	}

	// 配置哪些控件不显示
	private void configCircleNotDisplay() {
		// Any exception, such as an unreadable asset or bad JSON, is swallowed and skips all later
		// hiding steps, including the MenuSet checks.
		try {

			// 读取配置文件
			String configContent = CommonUtils.getFromAssets(
					getApplicationContext(), "circle_not_display", true);
			Resources resources = getResources();
			String packageName = getPackageName();
			JSONArray jsonArray = new JSONArray(configContent);
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);
				String ctrlId = jsonObject.getString("ctrlId");
				int resId = resources.getIdentifier(ctrlId, "id", packageName);
				if (resId == 0) {
					continue;
				}

				View view = findViewById(resId);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}

			// With no menu codes, only the asset rules apply.
			if (null == MenuSet || MenuSet.size() <= 0) {
				return;
			}

			// Each code from 1000 to 1005 maps to one row; a code missing from MenuSet hides that
			// row.
			if (!MenuSet.contains("1000"))
				hidev(R.id.set_phonenum);

			if (!MenuSet.contains("1001"))
				hidev(R.id.set_catnum);

			if (!MenuSet.contains("1002"))
				hidev(R.id.set_helpnum);

			if (!MenuSet.contains("1003"))
				hidev(R.id.set_controlpassword);

			if (!MenuSet.contains("1004"))
				hidev(R.id.set_starttimeout);

			if (!MenuSet.contains("1005"))
				hidev(R.id.settrystarttimeout);

		} catch (Exception e) {

		}
	}

	private void hidev(int id) {
		findViewById(id).setVisibility(View.GONE);
	}

	public void setBluetoothSensing(View v) {
		startActivity(new Intent(this, SetBluetoothSensingActivity.class));
	}
}
