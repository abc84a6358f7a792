/*
 * Shows a remote web page for the current position and the owner's phone number in a WebView.
 * onCreate shows a progress dialog, configures the WebView, and asks YaYaWebService for the phone
 * number. Its handler builds the URL from the intent's "lng" and "lat" extras and the reply's
 * "TelNo", then loads it. Links open inside the same WebView, and the first followed link is
 * remembered in tempUrl. Both the back key and back(View) walk the WebView history until that page
 * is reached.
 */
package com.solrirel.myyaya.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

public class EDjActivity extends BaseActivity {
    private TextView          chatExpertName, faq;
    private WebView           faq_webview;
    private Context           context;
    String                    URL;
    private ProgressDialog progressDialog;
    /**
     * Empty until the first link is followed; once set it is never replaced, and back navigation
     * stops at that page.
     */
    String tempUrl="";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edaijia);
        // 沉浸式状态栏
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        View v = findViewById(R.id.parent_view);
        v.setPadding(0, statusBarHeight, 0, 0);
        context = this;

        // Dismissed in onPageFinished, so the dialog covers the wait for the phone number and the
        // first page load.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.show();

        chatExpertName = (TextView) findViewById(R.id.chatExpertName);
        chatExpertName.setText(getString(R.string.edaijia));

        faq_webview = (WebView) findViewById(R.id.edj_webview);
        faq_webview.getSettings().setJavaScriptEnabled(true);
        faq_webview.getSettings().setSupportZoom(true);
        faq_webview.getSettings().setDomStorageEnabled(true);
        faq_webview.getSettings().setBuiltInZoomControls(false);
        faq_webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        faq_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Keeps only the first intercepted URL.
                if (TextUtils.isEmpty(tempUrl)){
                    tempUrl = url;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });
        // The stored id and password come from CarSet; the handler posts the URL build onto its
        // own looper, so the load happens after this message is handled.
        YaYaWebService.GetTelNoOfOwners(CarSet.get(context, "id", 0),
                CarSet.get(context, "psd", ""), context, new Handler() {
                    @SuppressLint("HandlerLeak")
                    @Override
                    public void handleMessage(final Message msg) {
                        super.handleMessage(msg);
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Missing extras give 0 for both coordinates, and a missing
                                    // TelNo gives an empty phone parameter.
                                    URL = "http://h5.edaijia.cn/app/index.html?from=YOUR_EDAIJIA_FROM_ID&lng=" + getIntent().getDoubleExtra("lng", 0)+"&lat="+getIntent().getDoubleExtra("lat", 0)+"&phone="
                                            + msg.getData().getString("TelNo", "");
                                    faq_webview.loadUrl(URL);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Steps back in history only while the current page differs from tempUrl; at that page, or
        // with no history, the default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && faq_webview.canGoBack()) {
            if (!faq_webview.getUrl().equals(tempUrl)) {
                faq_webview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void back(View v) {
        // Same rule as the back key, but falls back to finishing the screen.
        if (faq_webview.canGoBack() && !faq_webview.getUrl().equals(tempUrl)) {
            faq_webview.goBack();
        } else {
            finish();
        }
    }
}
