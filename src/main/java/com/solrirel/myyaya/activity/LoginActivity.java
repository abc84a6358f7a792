/*
 * Runs the login screen: it first shows a blocking privacy dialog until the user agrees, restores
 * the agreement checkbox, and forwards straight to MainActivity when a user id and password are
 * already stored. Otherwise it collects an account id or phone number plus a password and starts a
 * ControlThread, which calls YaYaWebService off the UI thread and hands it the shared handler.
 * Replies arrive in handleMessage as Messages whose what picks the branch and whose obj is a
 * String. On success the handler saves the credentials and the account row, starts follow-up loads
 * and opens MainActivity. The fields id_2, telno and psd must be set before a thread starts,
 * because the thread reads them when it runs.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obronia.btc.u.SpUtils;
import com.solrirel.myyaya.App;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.ToastUtil;
import com.solrirel.myyaya.util.WidgetAnim;
import com.solrirel.myyaya.util.YaYaWebService;
import com.lidroid.xutils.DBManage;
import com.lidroid.xutils.LogUtils;
import com.lidroid.xutils.Student;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends Activity {

	/**
	 * Input fields for the account (numeric user id or phone number) and the password; Login reads
	 * them and the success branch reads id_ed again to save what was typed.
	 */
	private EditText id_ed;
	private EditText psd_ed;
	private Context context;
	private int id_2;
	private String psd;
	private ProgressDialog progressDialog;
	public ImageView login_logo;
	private boolean isTimer = false;

	public int index = -1;

	int i = 1;
	/**
	 * Passed to both login calls on the worker thread; it is filled outside the code shown here.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> ComcrlList = new ArrayList<Map<String, Object>>();

	private String address = "host.carlink.example";

	JSONArray ComctrlsJSONArray;

	private String telno;

	DBManage db;

	private String name;

	private String passno;

	private int _id;

	private String deviceStatic;

	private TextView xieyi;
	private TextView dl_xieyi;
	private boolean isConnectSocket;

	Dialog dialog_yinsi;

	private CheckBox xyCheckBox;

	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		context = this;
		// Runs before any view lookup; when agreement is not yet recorded it builds and shows the
		// modal dialog immediately.
		PravicyCheck();
		xieyi = (TextView) findViewById(R.id.xieyi);
		xyCheckBox = (CheckBox) findViewById(R.id.xieyi_cb);
		// The checkbox state is kept separately from the dialog's AGREE flag, so a user can have
		// agreed in the dialog while this box stays unchecked and Login still refuses.
		final SpUtils spUtils = SpUtils.getInstance(this, "m");
		boolean isCheck = spUtils.getBoolean("agreeXieyi", false);
		xyCheckBox.setChecked(isCheck);

		if (xyCheckBox.isChecked()) {
			initSdk();
		}
		xyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is saved at once so the next onCreate restores it; only a check,
				// never an uncheck, calls initSdk.
				spUtils.put("agreeXieyi", isChecked);
				if(isChecked){
					initSdk();
				}
			}
		});

		SpannableStringBuilder style = new SpannableStringBuilder();
		//设置文字
		if (LanguageEnvUtils.isZh()) {
			style.append("已阅并同意用户协议与隐私政策");
		} else if (LanguageEnvUtils.isTW()) {
			style.append("已閱並同意用戶協議與隱私政策");
		} else {
			style.append("Have read and agree to the user agreement and privacy policy");
		}
		//设置部分文字点击事件
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				xieyi.setMovementMethod(LinkMovementMethod.getInstance());
				xieyi.setText(style);
				Intent intent = new Intent();
				intent.setClass(context, XieYiActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		if (LanguageEnvUtils.isZh()) {
			// Offset 5 skips the first five characters "已阅并同意", so the link and colour cover only
			// the agreement and policy names.
			style.setSpan(clickableSpan, 5, style.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			xieyi.setText(style);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")), 5, style.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (LanguageEnvUtils.isTW()) {
			style.setSpan(clickableSpan, 5, style.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			xieyi.setText(style);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")), 5, style.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// In English offset 10 skips "Have read ", so tapping anywhere from "and" on opens the
			// agreement, while the colour starts later at indexOf("user").
			style.setSpan(clickableSpan, 10, style.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			xieyi.setText(style);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")),
					style.toString().indexOf("user"), style.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		//设置文字点击事件生效
		xieyi.setMovementMethod(LinkMovementMethod.getInstance());
		xieyi.setText(style);

		login_logo = (ImageView) findViewById(R.id.login_logo);
		if (LanguageEnvUtils.isZh()) {
			login_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.login_logo));
		} else {
			login_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.login_logo_en));
		}

		db = new DBManage(this);

		// Zero and the empty string are the defaults meaning no saved login; the handler resets to
		// these values when password verification fails.
		id_2 = CarSet.get(context, "id", 0);
		psd = CarSet.get(context, "psd", "");

		//自动登陆
		boolean b = (id_2 != 0) & (!(psd.equals("")));
		if (b) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("deviceStatic", "1");
			deviceStatic = "1";
			startActivity(intent);
			// finish() does not end onCreate, so the rest of the setup below still runs on this
			// closing instance.
			finish();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.logining));

		Button text = (Button) findViewById(R.id.qa_text);

		Button forget_password = (Button) findViewById(R.id.restore_password);
		forget_password.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, RestorePasswordActivity.class);
				startActivity(intent);
			}
		});

		text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LoginNoActivity.class);
				startActivity(intent);
			}
		});

		id_ed = (EditText) findViewById(R.id.id);
		psd_ed = (EditText) findViewById(R.id.psd);

		String string = getSharedPreferences("dataid", MODE_PRIVATE).getString("nameid", "");
		// Prefills the stored numeric id when one exists, else the text last saved under "nameid"
		// by a successful login, which may be a phone number.
		id_ed.setText(CarSet.get(context, "id", 0) == 0 ? string : CarSet.get(context, "id", 0) + "");

	}
	private void initSdk() {
		// Guards so the body runs at most once per activity instance, whether reached from
		// onCreate, the checkbox or the dialog.
		if(isInitSdk)return;
		isInitSdk = true;
	}

	private boolean isInitSdk = false;

	/**
	 * 同意隐私协议
	 */
	public void onClickAgree(View v) {
		dialog_yinsi.dismiss();
		SharedPreferences sharedPreferences = getSharedPreferences("file", Context.MODE_PRIVATE);
		// Recording AGREE here makes PravicyCheck return early on every later launch, so the
		// dialog is not shown again.
		sharedPreferences.edit().putBoolean("AGREE", true).apply();
		initSdk();
	}

	/**
	 * 不同意隐私协议
	 */
	public void onClickDisagree(View v) {
		// Ends the whole process rather than just this activity, since the dialog cannot be
		// cancelled and the app cannot continue without agreement.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 显示隐私协议
	 */
	public void showPrivacy(String id) {
		// If the asset cannot be opened this is null and the content view is left with no text.
		String tvcontent = initAssets(id);
		LayoutInflater factory = LayoutInflater.from(this);
		View v = factory.inflate(R.layout.dialog_privacy_show, null);
		dl_xieyi = (TextView) v.findViewById(R.id.dl_xieyi);
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		title.setText(getString(R.string.dl_tit));
		TextView content = (TextView) v.findViewById(R.id.tv_content);
		content.setText(tvcontent);
		SpannableStringBuilder style = new SpannableStringBuilder();
		//设置文字
		if (LanguageEnvUtils.isZh()) {
			style.append("请您阅读用户协议与隐私政策");
		} else if (LanguageEnvUtils.isTW()) {
			style.append("请您阅读用戶協議與隱私政策");
		} else {
			style.append("Have read the user agreement and privacy policy");
		}

		//设置部分文字点击事件
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				dl_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
				dl_xieyi.setText(style);
				Intent intent = new Intent();
				intent.setClass(context, XieYiActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		if (LanguageEnvUtils.isZh()) {
			style.setSpan(clickableSpan, 4, style.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			dl_xieyi.setText(style);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")), 4, style.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (LanguageEnvUtils.isTW()) {
			style.setSpan(clickableSpan, 4, style.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			dl_xieyi.setText(style);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")), 4, style.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			style.setSpan(clickableSpan, 6, style.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			dl_xieyi.setText(style);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#24b2b6")),
					style.toString().indexOf("user"), style.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		//设置文字点击事件生效
		dl_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
		dl_xieyi.setText(style);
		// show() creates the window, so its size can only be changed afterwards through
		// getWindow().
		dialog_yinsi = new AlertDialog.Builder(this, R.style.MyDialog).setView(v).show();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		WindowManager.LayoutParams attributes = dialog_yinsi.getWindow().getAttributes();
		// Sizes the dialog relative to the screen: on 1080 by 1920 pixels it becomes 864 by 1152.
		attributes.width = widthPixels * 8 / 10;
		attributes.height = heightPixels * 6 / 10;
		// Not cancellable, so back or an outside tap cannot dismiss it; only the agree or disagree
		// handlers close the flow.
		dialog_yinsi.setCancelable(false);
		dialog_yinsi.getWindow().setAttributes(attributes);
		dialog_yinsi.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	/**
	 * 读assets中的隐私协议文本文件
	 *
	 * @return 读到的隐私协议内容
	 */
	public String initAssets(String id) {
		try {
			InputStream open = getAssets().open(id);
			return getString(open);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned only when opening or reading the asset failed.
		return null;
	}

	/**
	 * 输入流转字符串
	 */
	public static String getString(InputStream open) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(open, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Each line read is appended with "\n", so the result ends with a newline even if the file
		// did not; an empty stream gives "".
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public void PravicyCheck() {
		SharedPreferences sharedPreferences = getSharedPreferences("file", Context.MODE_PRIVATE);
		// The asset name depends on locale: simplified Chinese, traditional Chinese, or the
		// English text for all other locales.
		Boolean isAgree = sharedPreferences.getBoolean("AGREE", false);
		if (isAgree) {
			return;
		}
		if (LanguageEnvUtils.isZh()) {
			showPrivacy("privacy.txt");
		} else if (LanguageEnvUtils.isTW()) {
			showPrivacy("ft_privacy.txt");
		} else {
			showPrivacy("eg_privacy.txt");
		}
	}

	public void Login(View view) {
		// Nothing is validated or sent until the agreement box is checked.
		if (!xyCheckBox.isChecked()){
			ToastUtil.show(view.getContext(), getString(R.string.xieyi_tips_un_agree));
			return;
		}
		progressDialog.setMessage(context.getString(R.string.logining));
		if (id_ed.getText().toString().equals("")) {
			WidgetAnim.StartLRAnim(this, id_ed);
		} else if (psd_ed.getText().toString().equals("")) {
			WidgetAnim.StartLRAnim(this, psd_ed);
		} else {
			// Input of exactly 10 or 11 characters is treated as a phone number and goes through
			// key 5 without being parsed as a number; any other length must parse as an integer
			// user id.
			if ((id_ed.getText().toString().length() == 10) | (id_ed.getText().toString().length() == 11)) {
				telno = id_ed.getText().toString();
				psd = psd_ed.getText().toString();
				progressDialog.show();
				isTimer = false;
				new ControlThread(5).start();
				return;
			}
			// 获取UserID
			try {
				// Non-numeric text such as "abc" fails here, shakes the field and sends nothing.
				id_2 = Integer.valueOf(id_ed.getText().toString());
			} catch (NumberFormatException e) {
				WidgetAnim.StartLRAnim(this, id_ed);
				return;
			}
			psd = psd_ed.getText().toString();


			progressDialog.show();
			// isTimer is reset before every request and passed into the login call along with the
			// handler.
			isTimer = false;
			new ControlThread(4).start();
		}
	}

	public void TouristGo(View view) {
		Intent intent = new Intent();
		intent.setClass(context, TouristGoActivity.class);
		startActivity(intent);
	}

	public static void jsonToList6(List<Map<String, Object>> dataList, JSONArray jsonArray) {
		// 首先要将原数据清空
		dataList.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				if (jsonObj.has("id")) {
					map.put("id", jsonObj.getInt("id"));
				}
				if (jsonObj.has("name")) {
					map.put("name", jsonObj.getString("name"));
				}
				if (jsonObj.has("cmds")) {
					map.put("cmds", jsonObj.getString("cmds"));
				}

				dataList.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each instance does one network job chosen by key, so the UI thread never blocks; keys with
	 * no matching branch do nothing.
	 */
	class ControlThread extends Thread {
		private int key;// 指令类型
		private String AppName = "丫丫车联网";
		private String Platform = "Android";

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			if (key == 4) {
				// Uses the numeric id parsed in Login; key 5 below uses the phone number instead,
				// and both share psd.
				YaYaWebService.Login(id_2, psd, AppName, Platform, context, handler, dataList, isTimer);

			} else if (key == 5) {
				YaYaWebService.Login2(telno, psd, AppName, Platform, context, handler, dataList, isTimer);

			} else if (key == 7) {
				// Reads the stored credentials rather than the typed ones, so it relies on the
				// success branch having saved psd first.
				YaYaWebService.LoadBrands(CarSet.get(context, "id", 0), CarSet.get(context, "psd", ""), context,
						handler);

			} else if (key == 8) {
				if (LanguageEnvUtils.isZh()) {

				} else if (LanguageEnvUtils.isTW()) {

				} else {

				}
			} else if (key == 10) {
				YaYaWebService.LoadComRemoteCtrls(CarSet.get(context, "id", 0), CarSet.get(context, "psd", ""), context,
						handler);
			}
		}
	}

	/**
	 * Created with no Looper argument while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views and dialogs.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every branch expects obj to be a String; case 24 compares it with localized resource
			// strings to decide the outcome.
			String result = (String) msg.obj;
			switch (msg.what) {

				case 24:

					progressDialog.dismiss();

					// A password-verification reply wipes the stored id, password and related
					// settings, stops the timer in MainActivity and returns to IndexActivity,
					// clearing activities above it.
					if (msg.obj.equals(context.getString(R.string.password_verification))){
						deviceStatic = "0";
						CarSet.set(context, "id", 0);
						CarSet.set(context, "psd", "");
						CarSet.set(context, "isNeedPasswore", false);
						CarSet.set(context, "zd_sim", "");

						MainActivity.stopTimer();

						Intent intent = new Intent(context, IndexActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						((Activity) context).finish();
					}
					if (msg.obj.equals(context.getString(R.string.success_state))) {

						LogUtils.d("id+++++++++" + CarSet.get(context, "id", 0));
						// Saves the password typed for this attempt, so the auto-login check in
						// onCreate passes on the next launch.
						CarSet.set(context, "psd", psd);
						SharedPreferences sharedPreferences = getSharedPreferences("dataid",
								Context.MODE_PRIVATE);
						Editor editr = sharedPreferences.edit();
						editr.putString("nameid", id_ed.getText().toString());
						editr.commit();

						// Must precede the Student calls, because it fills _id, name and passno
						// that they store.
						loadAccount();
						// Updates the existing row for this typed id, or inserts one, so repeated
						// logins do not duplicate the account.
						if (db.HaveUserInfo(id_ed.getText().toString())) {
							db.updateStudent(new Student(_id, name, passno));
						} else {
							db.addStudent(new Student(_id, name, passno));
						}
						// These loads read the credentials just saved, so they start only after
						// the writes above.
						new ControlThread(10).start();
						new ControlThread(7).start();
						new ControlThread(8).start();
						// The key includes the app version, so the flag is stored per installed
						// version.
						CarSet.set(context, "isFirstLogin" + App.getAppVersion(LoginActivity.this), false);
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						deviceStatic = "1";
						intent.putExtra("deviceStatic", deviceStatic);
						startActivity(intent);
						finish();
					}

					// Any reply other than success, including the password-verification text, is
					// also shown as a toast.
					if (!msg.obj.equals(context.getString(R.string.success_state))) {
						ToastTheContent((String) msg.obj);
					}
					break;
				case 30:
					// Stores the reply text as-is under "carlogo" in the same preferences file
					// that holds "nameid".
					SharedPreferences sharedPreferences = getSharedPreferences("dataid",
							Context.MODE_PRIVATE);
					Editor editr = sharedPreferences.edit();
					editr.putString("carlogo", result);
					editr.commit();
					break;

				case 144:
					// Keeps the raw reply string in CarSet under "comremote" without parsing it.
					CarSet.set(context, "comremote", result);
					break;
			}

		}
	};

	private void sleep(int i) {

	}

	/**
	 * Copies the stored id, nickname and password into fields so they can be written as one
	 * Student row.
	 */
	public void loadAccount() {
		_id = CarSet.get(context, "id", 0);
		name = CarSet.get(context, "nickname", "");
		passno = CarSet.get(context, "psd", "");
	}

	public void ToastTheContent(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	// 屏蔽返回键，改为回到桌面

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event acts; repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			// 拦截事件传递,从而屏蔽back键。
			return true;
		}
		// Every other key keeps the normal Activity behaviour.
		return super.onKeyDown(keyCode, event);
	}
}
