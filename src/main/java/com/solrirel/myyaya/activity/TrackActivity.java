/*
 * Shows a vehicle's track on a map page inside a WebView and lets the user pick a date and time
 * from which to request a track. On creation it reads the car id, password, last GPS time and
 * location from CarSet. It fills the date and time fields from that GPS time plus one minute, then
 * loads one of two map pages chosen by LanguageEnvUtils.isDalu. Pressing confire converts the
 * chosen time, shows a progress dialog and starts a ControlThread that calls
 * YaYaWebService.LoadSimpleTracks with the handler and the shared dataList. The handler passes the
 * stored "Tracks" JSON to the page's createAllOfTrack function and shows or hides show_trackes
 * depending on whether that JSON is "[]".
 */
package com.solrirel.myyaya.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.DateUtil;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.TimeHelp;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.SelectTrackesPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TrackActivity extends BaseActivity {
	private Context context;
	SelectTrackesPopupWindow menuWindow;
	Button location_bt;
	/**
	 * Static, so it can be reached without an instance; each onCreate reassigns it to the current
	 * layout's WebView.
	 */
	public static WebView webView;
	/**
	 * Car id read from CarSet key "id" (default 0) and sent with every track request.
	 */
	private int id_2 = 0;// 选择的车牌
	private String psd = null;
	public Button show_trackes;
	private TextView chatExpertName;
	private String location;
	/**
	 * Shared between the worker thread, which passes it to LoadSimpleTracks, and the popup built
	 * in showTrackes.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view2);

		// Looks up the system status bar height; if the resource is absent the id is 0 and the top
		// padding stays 0.
		int resId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		int statusBarHeight = 0;
		if (resId > 0)
			statusBarHeight = getResources()
					.getDimensionPixelSize(resId);
		View layout = findViewById(R.id.parent_view);
		layout.setPadding(0, statusBarHeight, 0, 0);
		
		context = this;
		id_2 = CarSet.get(this, "id", 0);
		psd = CarSet.get(context, "psd", "");
		gpsdtlong = CarSet.get(context, "gpsdtlong", 0L);// 时间
		// Times are in milliseconds, so a stored 1,000,000 becomes 1,060,000; this value seeds
		// both pickers.
		gpsdtlong += 1000 * 60L;// 加上一分钟
		System.out.println(gpsdtlong);

		// Must run before setDateTime and setTimeOfDay, which write into showDate and showTime,
		// and after gpsdtlong is loaded, since both read it.
		initializeViews();

		Calendar.getInstance();// 得到一个Calendar的实例
		setDateTime();

		setTimeOfDay();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context
				.getString(R.string.sending_out_signal));

		location = CarSet.get(context, "location", "");

		chatExpertName = (TextView) findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.tracking));

		webView = (WebView) findViewById(R.id.myweb);
		show_trackes = (Button) findViewById(R.id.show_trackes);
		show_trackes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTrackes(context);
			}

		});

		location_bt = (Button) findViewById(R.id.location_bt);
		location_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the stored tracks on each click, falling back to "[]" when none are
				// stored.
				String tracks = CarSet.get(context, "Tracks", "[]");
				webView.loadUrl("javascript:createAllOfTrack('" + tracks + "')");
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				String tracks = CarSet.get(context, "Tracks", "[]");

				// Runs after every page load and passes the location string read once in onCreate.
				if (LanguageEnvUtils.isDalu(TrackActivity.this))
					webView.loadUrl("javascript:setlocation('" + location + "')");
				else {
					webView.loadUrl("javascript:setlocation('" + location + "')");
				}
				System.out.println("进来");

			}
		});
		// Picks one of two map pages by region; this activity calls setlocation and
		// createAllOfTrack on whichever page loads.
		if (LanguageEnvUtils.isDalu(this))
			webView.loadUrl("https://maps.example/apphtml/android/baidu_tracked.html");
		else{
			webView.loadUrl("https://maps.example/apphtml/android/google_tracke.html");
		}

	}

	private void initializeViews() {
		this.showDate = (EditText) findViewById(R.id.showdate);
		this.confire = (Button) findViewById(R.id.confire);
		this.pickDate = (Button) findViewById(R.id.pickdate);
		this.showTime = (EditText) findViewById(R.id.showtime);
		this.pickTime = (Button) findViewById(R.id.picktime);

		// init the widgets
		showDate.setFocusable(false);
		showTime.setFocusable(false);
		confire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds "yyyy-MM-dd HH:mm:00" from the two fields and parses it with the shorter
				// pattern "yyyy-MM-dd HH:mm".
				String dateAndtime = showDate.getText().toString() + " "
						+ showTime.getText().toString() + ":00";
				Long timelong_sdfForDec16 = TimeHelp.FormatToLong(dateAndtime,
						"yyyy-MM-dd HH:mm");
				String timelong = DateUtil
						.formatGMTUnixTime(timelong_sdfForDec16);
				// The string finally sent is getBJTimeFromLocalTime's result formatted by
				// TimeHelp.geTime.
				long timelong_sdfForDec16_s = Long.valueOf(DateUtil
						.getBJTimeFromLocalTime(timelong_sdfForDec16));
				timelong = TimeHelp.geTime(timelong_sdfForDec16_s);
				// Shown here and dismissed by case 18 of handler.
				progressDialog.show();
				new ControlThread(7, timelong).start();

			}
		});
		showDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks go through dateandtimeHandler, which turns SHOW_DATAPICK or SHOW_TIMEPICK
				// into a showDialog call.
				Message msg = new Message();
				if (showDate.equals((EditText) v)) {
					msg.what = SHOW_DATAPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
		showTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if (showTime.equals((EditText) v)) {
					msg.what = SHOW_TIMEPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
		pickDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if (pickDate.equals((Button) v)) {
					msg.what = SHOW_DATAPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
		pickTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if (pickTime.equals((Button) v)) {
					msg.what = SHOW_TIMEPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Message codes (0, 2) are kept apart from dialog ids (1, 3); dateandtimeHandler maps one to
	 * the other.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;

	private EditText showDate = null;
	private EditText showTime = null;
	private Button confire;
	private Button pickDate = null;
	private Button pickTime = null;
	private Long gpsdtlong;

	// 设置日期
	private void setDateTime() {
		// mMonth is zero-based, as DatePickerDialog expects, so a formatted month of "03" is
		// stored as 2.
		mYear = Integer.parseInt(TimeHelp.LongTOFormat_Year(gpsdtlong));
		mMonth = Integer.parseInt(TimeHelp.LongTOFormat_Month(gpsdtlong)) - 1;
		mDay = Integer.parseInt(TimeHelp.LongTOFormat_Day(gpsdtlong));

		updateDateDisplay();

	}

	// 更新日期显示
	private void updateDateDisplay() {
		// Adds one back to the zero-based month and zero-pads month and day: mMonth 2 and mDay 5
		// give "-03-05".
		showDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// The picker already supplies a zero-based month, so it is stored without adjustment.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();

		}
	};
	private int mYear;
	private int mMonth;
	private int mDay;

	private void setTimeOfDay() {
		mHour = Integer.parseInt(TimeHelp.LongTOFormat_Hour(gpsdtlong));
		mMinute = Integer.parseInt(TimeHelp.LongTOFormat_Minute(gpsdtlong));

		updateTimeDisplay();
	}

	private void updateTimeDisplay() {
		// Only the minute is zero-padded: hour 9 and minute 7 display as "9:07".
		showTime.setText(new StringBuilder()
				.append(mHour)
				.append(":")
				.append(mMinute < 10 ? "0" + mMinute : mMinute));
	}

	/**
	 * 时间控件事件
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateTimeDisplay();
		}
	};
	private int mHour;
	private int mMinute;

	/**
	 * The Activity creates each managed dialog once per id and reuses it afterwards.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:

			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);

		case TIME_DIALOG_ID:
			// The final true selects the 24-hour view.
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					true);
		}
		return null;
	}

	/**
	 * Runs before every display, so a reused dialog always starts at the current mYear..mMinute
	 * values.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;

		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;

		}
	}

	/**
	 * Created during construction on the main thread, so showDialog runs there.
	 */
	Handler dateandtimeHandler = new Handler() {
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			case SHOW_TIMEPICK:
				showDialog(TIME_DIALOG_ID);
				break;
			}
		}
	};

	/**
	 * Runs the web request off the UI thread; only key 7 triggers a call, and results return
	 * through handler.
	 */
	class ControlThread extends Thread {

		private int key;
		private String time;

		public ControlThread(int key, String time) {
			this.key = key;
			this.time = time;
		}

		@Override
		public void run() {
			if (key == 7) {
				YaYaWebService.LoadSimpleTracks(id_2, psd, time, 3, context,
						handler, dataList);
			}
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strres = (String) msg.obj;
			switch (msg.what) {
			// Redraws the stored tracks without touching the progress dialog.
			case 0:
				String tracks = CarSet.get(context, "Tracks", "[]");
				webView.loadUrl("javascript:createAllOfTrack('" + tracks + "')");

				break;

			case 18:// 更新状态
				progressDialog.dismiss();
				ToastTheContent(strres);
				final String tracks2 = CarSet.get(context, "Tracks", "[]");
				// Posting defers the JavaScript call to a later pass of this handler's queue.
				post(new Runnable() {
					public void run() {
						webView.loadUrl("javascript:createAllOfTrack('"
								+ tracks2 + "')");
					}
				});
				// "[]" means no tracks, so message 19 hides show_trackes; anything else sends 20
				// to show it.
				if (tracks2.equals("[]")) {
					handler.sendEmptyMessage(19);
				} else {
					handler.sendEmptyMessage(20);
				}
				break;
			case 19:
				show_trackes.setVisibility(View.GONE);
				break;
			case 20:
				show_trackes.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Builds a new popup from dataList on every call and anchors it top-right, offset 10 and 120
	 * pixels.
	 */
	public void showTrackes(Context context) {
		System.out.println("ddddd");
		menuWindow = new SelectTrackesPopupWindow(TrackActivity.this, dataList,
				itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.show_trackes), // 要显示的位置
				Gravity.TOP | Gravity.RIGHT, 10, 120); // 设置layout在PopupWindow中显示的位置
	}

	public void back(View view) {
		finish();
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		// Any tap on a popup item only dismisses the window.
		public void onClick(View v) {

			menuWindow.dismiss();
		}
	};

	/**
	 * Delegates to the Context overload using the stored activity context.
	 */
	public void showTrackes(View view) {
		System.out.println("dddddddddddddddddddddd");
		showTrackes(context);
	}

	/**
	 * Shows the text briefly; case 18 uses it for the message object sent with the result.
	 */
	public void ToastTheContent(String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
