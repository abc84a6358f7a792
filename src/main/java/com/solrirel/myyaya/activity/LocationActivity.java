/*
 * Shows a map page in a WebView and passes it the stored "location" string through JavaScript
 * calls. The page is chosen by region: a Baidu page for mainland users, a Google page otherwise.
 * When loading finishes, setlocation receives the location; the button calls refreshLocaData;
 * handler messages 0 and 18 call init2, and 18 also dismisses the progress dialog and shows a
 * toast.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;

public class LocationActivity extends BaseActivity  {

    private String location;
    WebView webView;
    Button location_bt;
    private Context context;
    private TextView chatExpertName;
    private ProgressDialog progressDialog;

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj is cast to String for every message but is used only by case 18.
            String content = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    webView.loadUrl("javascript:init2('"+location+"')");
                    break;
                case 18: //操作失败
                    // progressDialog is assigned in onCreate, so message 18 must not arrive before
                    // onCreate has run.
                    progressDialog.dismiss();
                    ToastTheContent(content);
                    webView.loadUrl("javascript:init2('"+location+"')");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        // Pads the root view by the status bar height, or by 0 if the system resource is not
        // found.
        int resourceId = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        int statusBarHeight = 0; // 状态栏高度
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(
                    resourceId);
        }
        View parentView = findViewById(R.id.parent_view);
        parentView.setPadding(0, statusBarHeight, 0, 0);
        context = this;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.sending_out_signal));

        // Empty string when no location was stored; that value still goes to the page's functions.
        location = CarSet.get(context,"location","");

        //标题字段
        chatExpertName = (TextView) findViewById(R.id.chatExpertName);
        chatExpertName.setText(getString(R.string.location_more));

        webView = (WebView) findViewById(R.id.myweb);
        location_bt = (Button) findViewById(R.id.location_bt);
        location_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the location captured in onCreate, not a freshly read value.
				webView.loadUrl("javascript:refreshLocaData('"+location+"')");
			}
		});

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the javascript: URLs used throughout this activity to run.
        settings.setJavaScriptEnabled(true);
        //禁用缩放功能
        settings.setSupportZoom(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load finishes, so the location reaches the page only once
                // its functions exist.
                webView.loadUrl("javascript:setlocation('"+location+"')");
                super.onPageFinished(view, url);
            }
        });

        // Posting defers the page load until after onCreate returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // isDalu picks the Baidu page; every other region loads the Google page.
                if (LanguageEnvUtils.isDalu(LocationActivity.this)) {
                    webView.loadUrl("https://web.vendor.example/apphtml/android/baidu_location.html");
                } else {
                    webView.loadUrl("https://web.vendor.example/apphtml/android/google_location.html");
                }
            }
        });
    }
    /** 返回 */
    public void back(View v) {
        finish();
    }
    class ControlThread extends Thread {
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
    public void ToastTheContent(String content) {
        // Short toast using the activity context set in onCreate.
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }



}
