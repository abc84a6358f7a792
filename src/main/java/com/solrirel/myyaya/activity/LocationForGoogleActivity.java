/*
 * Screen that only inflates the web_view_for_google layout and pads its root below the status bar;
 * back finishes it.
 */
package com.solrirel.myyaya.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.solrirel.myyaya.R;

public class LocationForGoogleActivity extends BaseActivity  {

    private String location;
    private String url = null;
    WebView webView;
    Button location_bt;
    private Context context;
    private ProgressDialog progressDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_for_google);
        // If the status_bar_height resource is missing, the padding stays 0.
        int resourceId = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        int statusBarHeight = 0; // 状态栏高度
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(
                    resourceId);
        }
        View parentView = findViewById(R.id.parent_view);
        parentView.setPadding(0, statusBarHeight, 0, 0);
    }

    /** 返回 */
    public void back(View v) {
        finish();
    }


}
