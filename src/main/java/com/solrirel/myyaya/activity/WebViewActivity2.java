/*
 * Shows stored vehicle tracks on a map page bundled as an asset in a WebView, and lets the user
 * pick a start date and time to request tracks again. The pickers are seeded from the stored
 * "gpsdtlong" value plus 60000. Date and time clicks go through dateandtimeHandler to managed
 * dialogs, whose listeners write back into the mYear..mMinute fields. Confirm starts a
 * ControlThread that calls YaYaWebService.LoadSimpleTracks with handler and dataList. The handler
 * then pushes the stored "Tracks" JSON into the page and shows or hides the track-list button,
 * whose popup lists dataList.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.TimeHelp;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.SelectTrackesPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class WebViewActivity2 extends BaseActivity {
    Button location_bt;
    private Context context;
    private EditText showDate = null;
    private Button pickDate = null;
    private Button confire = null;
    private EditText showTime = null;
    private Button pickTime = null;
    /**
     * SHOW_DATAPICK and SHOW_TIMEPICK are message codes for dateandtimeHandler, while the two
     * *_DIALOG_ID values are the managed-dialog ids passed to showDialog and switched on in
     * onCreateDialog and onPrepareDialog.
     */
    private static final int SHOW_DATAPICK = 0;
    private static final int DATE_DIALOG_ID = 1;
    private static final int SHOW_TIMEPICK = 2;
    private static final int TIME_DIALOG_ID = 3;
    /**
     * id_2 and psd come from CarSet in onCreate and are only used as the first two arguments to
     * LoadSimpleTracks.
     */
    private int id_2 = 0;
    private String psd = null;
    private String location;
    private Long gpsdtlong;
    public Button show_trackes;
    /**
     * The worker thread passes this list to LoadSimpleTracks, and showTrackes later hands the same
     * instance to the popup.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();// 历史轨迹
    SelectTrackesPopupWindow menuWindow;
    private ProgressDialog progressDialog;
    /**
     * The WebView from this instance's own layout, set in onCreate.
     */
    public WebView webView;
    /**
     * Picker state shared by the dialogs and the two text fields, with mMonth zero-based as
     * DatePicker expects (0 is January).
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view2);
        context = this;
        id_2 = CarSet.get(this, "id", 0);
        psd = CarSet.get(context, "psd", "");
        gpsdtlong = CarSet.get(context, "gpsdtlong", 0L);
        // The picker seed is 60000 past the stored value, and TimeHelp splits it into year, month,
        // day, hour and minute below.
        gpsdtlong = gpsdtlong + 60000;
        System.out.println(gpsdtlong);
        initializeViews();
        Calendar.getInstance();
        // These must run after initializeViews because they write into showDate and showTime,
        // which would still be null before it.
        setDateTime();
        setTimeOfDay();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.sending_out_signal));
        location = CarSet.get(context, "location", "");
        webView = (WebView) findViewById(R.id.myweb);
        show_trackes = (Button) findViewById(R.id.show_trackes);
        show_trackes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackes(context);
            }
        });

        location_bt = (Button) findViewById(R.id.location_bt);
        location_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws whatever track JSON is stored, defaulting to an empty array, and splices
                // it between single quotes inside the JavaScript call.
                String TrackDefault = CarSet.get(context, "Tracks", "[]");
                webView.loadUrl("javascript:createAllOfTrack('" + TrackDefault + "')");
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // JavaScript is enabled before the asset loads, which the page needs so createAllOfTrack
        // can be called on it later.
        webView.loadUrl("file:///android_asset/tracked.html");

    }

    private void initializeViews() {
        showDate = (EditText) findViewById(R.id.showdate);
        confire = (Button) findViewById(R.id.confire);
        pickDate = (Button) findViewById(R.id.pickdate);
        showTime = (EditText) findViewById(R.id.showtime);
        pickTime = (Button) findViewById(R.id.picktime);

        // With focus off, no keyboard appears and the text changes only through the picker
        // dialogs.
        showDate.setFocusable(false);
        showTime.setFocusable(false);
        confire.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Joins the two fields and appends seconds, so "...-03-07" and "9:05" give
                // "...-03-07 9:05:00".
                String time = showDate.getText().toString() + " " + showTime.getText().toString() + ":00";
                progressDialog.show();
                // The web call runs off the UI thread, and its result returns as message 18 on
                // handler, which also dismisses this dialog.
                new ControlThread(7, time).start();

            }
        });
        showDate.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                // Message.what starts at 0, which equals SHOW_DATAPICK, so the date case would
                // also be sent if this comparison were false.
                if (showDate.equals((EditText) v)) {
                    message.what = WebViewActivity2.SHOW_DATAPICK;
                }
                dateandtimeHandler.sendMessage(message);
            }
        });

        showTime.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                if (showTime.equals((EditText) v)) {
                    message.what = WebViewActivity2.SHOW_TIMEPICK;
                }
                dateandtimeHandler.sendMessage(message);
            }
        });

        pickDate.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                if (pickDate.equals((Button) v)) {
                    message.what = WebViewActivity2.SHOW_DATAPICK;
                }
                dateandtimeHandler.sendMessage(message);
            }
        });

        pickTime.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                if (pickTime.equals((Button) v)) {
                    message.what = WebViewActivity2.SHOW_TIMEPICK;
                }
                dateandtimeHandler.sendMessage(message);
            }
        });
    }

    private void setDateTime() {
        mYear = Integer.parseInt(TimeHelp.LongTOFormat_Year(gpsdtlong));
        // TimeHelp gives a one-based month, so 1 is subtracted to match DatePicker's zero-based
        // month.
        mMonth = Integer.parseInt(TimeHelp.LongTOFormat_Month(gpsdtlong)) - 1;
        mDay = Integer.parseInt(TimeHelp.LongTOFormat_Day(gpsdtlong));
        updateDateDisplay();
    }

    private void updateDateDisplay() {
        // Month and day are padded to two digits, so month index 2 and day 7 display as "-03-07".
        showDate.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));
    }

    private void setTimeOfDay() {
        mHour = Integer.parseInt(TimeHelp.LongTOFormat_Hour(gpsdtlong));
        mMinute = Integer.parseInt(TimeHelp.LongTOFormat_Minute(gpsdtlong));
        updateTimeDisplay();
    }

    private void updateTimeDisplay() {
        // Only the minute is padded, so hour 9 and minute 5 display as "9:05".
        showTime.setText(new StringBuilder().append(mHour).append(":")
                .append((mMinute < 10) ? "0" + mMinute : mMinute));
    }

    /**
     * Created on the UI thread, so showDialog runs there even though the click listeners post to
     * it rather than calling it directly.
     */
    Handler dateandtimeHandler = new Handler() {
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

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // The system calls onCreateDialog only the first time each id is shown and reuses
                // the dialog afterwards.
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            case TIME_DIALOG_ID:
                // The final true selects the 24-hour clock, which matches the unpadded hour text.
                return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, true);
        }
        return null;
    }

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

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // monthOfYear is already zero-based and is stored unchanged, and updateDateDisplay
            // adds 1 only for display.
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay();
        }
    };
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;
            updateTimeDisplay();
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String for every message, and only case 18 uses it, as toast
            // text.
            String val = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    // Case 0 redraws the stored tracks without touching the progress dialog or the
                    // button.
                    String TrackDefault = CarSet.get(context, "Tracks", "[]");
                    webView.loadUrl("javascript:createAllOfTrack('" + TrackDefault + "')");
                    break;
                case 18:
                    progressDialog.dismiss();
                    ToastTheContent(val);
                    String TrackDefault1 = CarSet.get(context, "Tracks", "[]");
                    webView.loadUrl("javascript:createAllOfTrack('" + TrackDefault1 + "')");
                    // An empty stored array means no tracks, so message 19 hides the list button;
                    // anything else sends 20 to show it.
                    if (TrackDefault1.equals("[]")) {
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

            }
        }
    };

    /**
     * Carries one request key, and only key 7 does anything, by loading tracks for the chosen
     * time.
     */
    class ControlThread extends Thread {
        private String time;
        private int key;

        public ControlThread(int key, String time) {
            this.key = key;
            this.time = time;
        }

        public void run() {
            switch (key) {
                case 7:
                    // Passes handler so the service can report back on the UI thread, and dataList
                    // so the popup can read what was loaded.
                    YaYaWebService.LoadSimpleTracks(id_2, psd, time, 3, context, handler, dataList);
                    break;
            }
        }
    }

    // 显示弹出菜单(历史轨迹)
    public void showTrackes(Context context) {
        System.out.println("ddddd");
        // A new popup is built on each call from the current dataList, so it shows whatever the
        // last request filled in.
        menuWindow = new SelectTrackesPopupWindow(this, dataList, itemsOnClick);
        // Anchored to the top-right of the window with offsets 10 and 120, even though
        // show_trackes is looked up here.
        menuWindow.showAtLocation((View) findViewById(R.id.show_trackes), Gravity.TOP | Gravity.RIGHT, 10, 120);
    }

    // 为历史轨迹弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Any click in the popup only closes it.
            menuWindow.dismiss();
        }
    };

    /**
     * Ends this screen.
     */
    public void back(View v) {
        finish();
    }

    /**
     * The View-taking overload delegates to the Context version with the activity's own context.
     */
    public void showTrackes(View v) {
        System.out.println("dddddddddddddddddddddd");
        showTrackes(context);
    }

    /**
     * Shows a short toast in this activity's context.
     */
    public void ToastTheContent(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
