/*
 * Shows the page named by the faqs_page string resource in a WebView. JavaScript is on, zoom is
 * allowed without built-in controls, and the layout is single-column. Links stay inside the
 * WebView, the back key steps through its history before leaving, and back(View) closes the screen
 * at once.
 */
package com.solrirel.myyaya.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrirel.myyaya.R;

public class FAQActivity extends BaseActivity {
    private TextView          chatExpertName, faq;
    private WebView           faq_webview;
    private Context           context;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        // 沉浸式状态栏
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // Stays zero when the platform has no status_bar_height dimension; otherwise the parent
        // view is padded by it so content clears the status bar.
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        View v = findViewById(R.id.parent_view);
        v.setPadding(0, statusBarHeight, 0, 0);
        context = this;
        chatExpertName = (TextView) findViewById(R.id.chatExpertName);
        chatExpertName.setText(getString(R.string.faqs));

        faq_webview = (WebView) findViewById(R.id.faq_webview);
        faq_webview.getSettings().setJavaScriptEnabled(true);
        faq_webview.getSettings().setSupportZoom(true);
        faq_webview.getSettings().setBuiltInZoomControls(false);
        faq_webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        faq_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当拦截器返回true后，WebView不加载url的内容，这里手动在WebView中加载
                view.loadUrl(url);
                return true;
            }
        });
        faq_webview.loadUrl(getString(R.string.faqs_page));

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the key only when there is page history; otherwise the activity handles back as
        // usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && faq_webview.canGoBack()) {
            faq_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike the back key, this ignores WebView history.
     */
    public void back(View v) {
        finish();
    }
}
