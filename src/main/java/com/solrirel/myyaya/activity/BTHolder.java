/*
 * Drives the Bluetooth panel shown inside a ViewFlipper. It lazily inflates a control view or a
 * no-permission view into the flipper, records the current BTState and updates the control view's
 * status text, icon, retry link, progress bar and control box. Each state method sets btState at
 * once on the calling thread and posts the view changes to the flipper's thread, so it may be
 * called off the main thread. Until initNormalView has run, ctrlBox is null and those methods
 * change only btState. init() touches retry directly and so needs initNormalView first.
 */
package com.solrirel.myyaya.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obronia.btc.model.BTState;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;

class BTHolder {
    /**
     * Starts as Connecting; initNormalView sets Init and each state method overwrites it.
     */
    BTState btState = BTState.Connecting;
    private ViewFlipper flipper;
    private LinearLayout ctrlBox;
    private TextView chatExpertName;
    private TextView lock_xihuo, open_xihuo;
    private TextView lock = null, connState = null, retry = null;
    private LinearLayout unlock = null;
    private View vCtrl;
    private View vError;
    private ProgressBar progressBar;

    BTHolder(ViewFlipper flipper) {
        this.flipper = flipper;
    }

    void initNormalView(View.OnClickListener clickListener) {
        // Only the first call inflates and wires the control view; later calls do nothing, so the
        // listener passed to them is ignored.
        if (vCtrl == null) {
            btState = BTState.Init;
            vCtrl = LayoutInflater.from(flipper.getContext()).inflate(R.layout.tpl_btc_layout, null);
            chatExpertName = (TextView) vCtrl.findViewById(R.id.chatExpertName);
            chatExpertName.setText(R.string.bt);
            flipper.addView(vCtrl);
            // If the flipper already held a child, such as the no-permission view, showNext moves
            // the display onto the control view just added.
            if (flipper.getChildCount() > 1) {
                flipper.showNext();
            }

            ctrlBox = (LinearLayout) vCtrl.findViewById(R.id.cb);
            connState = (TextView) vCtrl.findViewById(R.id.css);
            unlock = (LinearLayout) vCtrl.findViewById(R.id.ul);
            retry = (TextView) vCtrl.findViewById(R.id.retry);
            lock = (TextView) vCtrl.findViewById(R.id.lc);
            open_xihuo = (TextView) vCtrl.findViewById(R.id.open_xihuo);
            lock_xihuo = (TextView) vCtrl.findViewById(R.id.lock_xihuo);
            progressBar = (ProgressBar) vCtrl.findViewById(R.id.connect_progress);
            // One listener serves both the retry link and the status text.
            retry.setOnClickListener(clickListener);
            connState.setOnClickListener(clickListener);
        }
    }

    void lock() {

    }

    void unlock() {

    }

    void init() {
        // Showing progress also resets btState to Connecting.
        showProgress();
        retry.setVisibility(View.GONE);
    }

    void showClickToConnect() {
        btState = BTState.None;
        hideProgress();
        if (ctrlBox != null)
            flipper.post(new Runnable() {
                @Override
                public void run() {
                    connState.setText(R.string.bt_clickconnect);
                    connState.setCompoundDrawablesWithIntrinsicBounds(com.obronia.btc.R.mipmap.home_ly, 0, 0, 0);
                    ctrlBox.setVisibility(View.GONE);
                    retry.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Sets a different state and log line from connectNotFound, but shows the same text, grey icon
     * and retry link.
     */
    void unConnected() {
        btState = BTState.UnConnected;
        hideProgress();
        if (ctrlBox != null)
            flipper.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("BTService","#连接未成功");
                    connState.setText(R.string.bt_notinarea);
                    connState.setCompoundDrawablesWithIntrinsicBounds(com.obronia.btc.R.mipmap.home_ly_hs, 0, 0, 0);
                    ctrlBox.setVisibility(View.GONE);
                    retry.setVisibility(View.VISIBLE);
                }
            });
    }

    void connectNotFound() {
        btState = BTState.ConnectNotFound;
        hideProgress();
        if (ctrlBox != null)
            flipper.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("BTService","#连接未找到");
                    connState.setText(R.string.bt_notinarea);
                    connState.setCompoundDrawablesWithIntrinsicBounds(com.obronia.btc.R.mipmap.home_ly_hs, 0, 0, 0);
                    ctrlBox.setVisibility(View.GONE);
                    retry.setVisibility(View.VISIBLE);
                }
            });
    }

    void connected() {
        btState = BTState.Connected;
        hideProgress();
        if (ctrlBox != null)
            flipper.post(new Runnable() {
                @Override
                public void run() {
                    connState.setText(R.string.bt_connect);
                    connState.setCompoundDrawablesWithIntrinsicBounds(com.obronia.btc.R.mipmap.home_ly, 0, 0, 0);
                    ctrlBox.setVisibility(View.VISIBLE);
                    retry.setVisibility(View.GONE);
                    // The lock/unlock pair is shown only when stored flag "1300" is true, and the
                    // open_xihuo/lock_xihuo pair only when "1310" is. Both default to false, which
                    // hides the controls. The flags are read each time this runnable runs, so a
                    // change shows on the next connected call.
                    if (CarSet.get(flipper.getContext(), "1300", false)) {
                        unlock.setVisibility(View.VISIBLE);
                        lock.setVisibility(View.VISIBLE);
                    } else {
                        unlock.setVisibility(View.GONE);
                        lock.setVisibility(View.GONE);
                    }
                    if (CarSet.get(flipper.getContext(), "1310", false)) {
                        open_xihuo.setVisibility(View.VISIBLE);
                        lock_xihuo.setVisibility(View.VISIBLE);
                    } else {
                        open_xihuo.setVisibility(View.GONE);
                        lock_xihuo.setVisibility(View.GONE);
                    }
                }
            });
    }


    void connectError() {
        btState = BTState.ConnectError;
        hideProgress();
        if (ctrlBox != null)
            flipper.post(new Runnable() {
                @Override
                public void run() {
                    connState.setText(R.string.bt_exceptional);
                    connState.setCompoundDrawablesWithIntrinsicBounds(com.obronia.btc.R.mipmap.home_ly_cw, 0, 0, 0);
                    ctrlBox.setVisibility(View.GONE);
                    retry.setVisibility(View.VISIBLE);
                }
            });
    }

    void initNoPermissionView(BTState state) {
        btState = state;
        // Posted even when ctrlBox is null, unlike the other state methods.
        flipper.post(new Runnable() {
            @Override
            public void run() {
                // The view is inflated once. Its text is chosen from btState when this runnable
                // runs: the not-authorized text for NoPermission and the Bluetooth-off text for
                // any other state. A later call with the other state reuses the first text. The
                // layout root is cast to TextView, so it must be one.
                if (vError == null) {
                    vError = LayoutInflater.from(flipper.getContext())
                            .inflate(com.obronia.btc.R.layout.tpl_no_permission_layout, null);
                    ((TextView)vError).setText(btState == BTState.NoPermission ?"未授权\n点击获取":"蓝牙已关闭\n点击打开");
                    flipper.addView(vError);
                }
                // Shows the error view by its index, whatever order the children were added in.
                flipper.setDisplayedChild(flipper.indexOfChild(vError));
            }
        });

    }

    private void hideProgress() {
        // Does nothing until initNormalView has run, because progressBar is only set there.
        if (ctrlBox != null)
            flipper.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
    }

    private void showProgress() {
        btState = BTState.Connecting;
        if (ctrlBox != null)
            flipper.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
    }
}
