/*
 * Shows the user agreement page in a WebView under a title bar padded below the status bar. Every
 * link opens inside the same view, and the back key steps through that history before leaving.
 */
package com.solrirel.myyaya.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrirel.myyaya.R;

public class XieYiActivity extends BaseActivity {
    private Context context;
    private TextView faq;
    private TextView chatExpertName;
    private WebView faq_webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.faq);
        // 沉浸式状态栏
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int resourceHeaderHeight = 0;
        if (resourceId > 0) {
            resourceHeaderHeight = getResources().getDimensionPixelSize(resourceId);
        }
        View faqLinearLayout = this.findViewById(R.id.parent_view);
        faqLinearLayout.setPadding(0, resourceHeaderHeight, 0, 0);

        context = this;

        chatExpertName = (TextView) this.findViewById(R.id.chatExpertName);
        chatExpertName.setText(getString(R.string.xieyi));

        faq_webview = (WebView) findViewById(R.id.faq_webview);

        WebSettings webSettings = faq_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        faq_webview.getSettings().setSupportZoom(true);

        faq_webview.getSettings().setBuiltInZoomControls(false);
        faq_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        faq_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL, whatever its scheme, is loaded in place instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });

        // Loaded after the client is set, so links on the agreement page stay in this view.
        faq_webview.loadUrl(" http://my.app.example/userprotocol.htm");
    }

    // 重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through loaded pages first, and leaves only when there is no
        // history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && faq_webview.canGoBack()) {
            faq_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void back(View v) {
        // Unlike the back key, the on-screen button leaves at once without walking the page
        // history.
        this.finish();
    }
}
