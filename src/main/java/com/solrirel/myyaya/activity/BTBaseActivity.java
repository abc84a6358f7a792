/*
 * Base for Bluetooth screens that fixes the start-up order and offers a shared loading dialog.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obronia.btc.u.SpUtils;
import com.obronia.btc.view.LoadingDialog;

public abstract class BTBaseActivity extends Activity {
    protected SpUtils spUtils;
    LoadingDialog loadingDialog;
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        spUtils = SpUtils.getInstance(getApplicationContext(), "m");
        initData(savedInstanceState);
    }

    protected void showLoading() {
        // hideLoading dismisses and drops any dialog, so each call shows a freshly created one.
        hideLoading();
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected abstract String title();


}
