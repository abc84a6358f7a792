/*
 * Opens a web page inside a WebView once the owner's phone number has been fetched from the web
 * service. The page URL is built from the stored user id, the "TelNo" value in the reply, and the
 * "Token" extra of the starting intent. A progress dialog appears at once and closes when a page
 * finishes loading or the activity is destroyed. Links keep http and https in the view, and the
 * back key and back button walk the WebView history before leaving.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

public class WeiZhangActivity extends BaseActivity {
    private Context context;
    private TextView faq;
    private TextView chatExpertName;
    private WebView faq_webview;
    private ProgressDialog progressDialog;
    String token;
    String URL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.weizhang);
        // 沉浸式状态栏
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int resourceHeaderHeight = 0;
        if (resourceId > 0) {
            resourceHeaderHeight = getResources().getDimensionPixelSize(resourceId);
        }
        View faqLinearLayout = this.findViewById(R.id.parent_view);
        faqLinearLayout.setPadding(0, resourceHeaderHeight, 0, 0);

        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        // Shown before the phone lookup starts and dismissed in onPageFinished, so it covers both
        // the web call and the first page load.
        progressDialog.show();
        // The starting intent must carry extras; the "Token" string ends up as the last query
        // value of the page URL.
        token = this.getIntent().getExtras().getString("Token");
        chatExpertName = (TextView) this.findViewById(R.id.chatExpertName);
        chatExpertName.setText(getString(R.string.weizhang));

        faq_webview = (WebView) findViewById(R.id.weizhang_webview);

        WebSettings webSettings = faq_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        faq_webview.getSettings().setSupportZoom(true);

        faq_webview.getSettings().setBuiltInZoomControls(false);
        faq_webview.getSettings().setDomStorageEnabled(true);
        faq_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        faq_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay in this WebView. Any other scheme goes to the system
                // through ACTION_VIEW, and a link that no app can handle is ignored.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else { // 其他协议交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This fires for every finished page, including later navigations, and dismissing
                // an already hidden dialog does nothing visible.
                progressDialog.dismiss();
            }
        });
        // The service reports back through this handler, whose message data holds the phone number
        // under "TelNo".
        YaYaWebService.GetTelNoOfOwners(CarSet.get(context, "id", 0), CarSet.get(context, "psd", ""), context,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The load is posted as a new message on the same looper rather than run
                        // inside handleMessage itself.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 组装访问连接
                                    URL = "https://bl.cx580.com/illegal?user_from=YOUR_USER_FROM&user_id="
                                            + CarSet.get(context, "id", 0) + "&tel="
                                            + msg.getData().getString("TelNo", "0") + "&token=" + token;
                                    faq_webview.loadUrl(URL);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }

                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity window if no page finished
        // before leaving.
        progressDialog.dismiss();
        super.onDestroy();
    }

    // 重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through pages loaded in the view, and only leaves the
        // screen once there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && faq_webview.canGoBack()) {
            faq_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The on-screen back button follows the same rule as the back key.
     */
    public void back(View v) {
        if (faq_webview.canGoBack()) {
            faq_webview.goBack();
        } else {
            this.finish();
        }
    }
}
