/*
 * Drives a Bluetooth control screen. It binds BTService, has the user turn Bluetooth on, then
 * scans for or connects to a controller and exchanges commands with it. Startup runs in this
 * order: initData binds the service, then onServiceConnected, doInit, doHasPermission, doBtEnable
 * and doBtSwitchOpened. Once the service reports discovered services, "getpw" is sent. A string
 * reply yields ctrlPwd, which is then used to send "test", and an integer reply of 1 marks the
 * link connected. Replies reach handResult through gattReceiver and cancel the 10-second timeout
 * that sendCommand starts after each successful write; commandSending and observer link the two.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obronia.btc.BTService;
import com.obronia.btc.model.BTState;
import com.obronia.btc.m.CharacteristicResult;
import com.obronia.btc.u.BT;
import com.obronia.btc.u.SoundUtils;
import com.obronia.btc.u.TUtils;
import com.obronia.btc.u.Utils;
import com.solrirel.myyaya.R;
import com.solrirel.myyaya.listener.DialogListener;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.ToastUtil;
import com.solrirel.myyaya.view.CustomDialog3;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class BTServerActivity extends BTBaseActivity {
    private static final String TAG = "BTServerActivity";
    private static final int PRIVATE_CODE = 0x523;
    private final int REQUEST_PERMISSION_CODE = 1001;
    private BTService btService;
    private BTHolder btHolder;

    private SoundUtils soundUtils;// 音效


    /**
     * btService is usable only once the binder arrives, so all setup waits for onServiceConnected.
     * The connectByMac extra from the launching intent is passed to the service before doInit
     * starts the chain.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            btService = ((BTService.LocalBinder) service).getService();
            btService.setConnectByMac(getIntent().getBooleanExtra("connectByMac", false));
            doInit();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With btService null, doBtSwitchOpened skips its connect step and onDestroy skips
            // unbinding, because both check it first.
            btService = null;
        }
    };

    /**
     * Must run after btService is set, because doHasPermission calls into the service. The holder
     * wraps the flipper from the layout that getLayoutId supplies.
     */
    void doInit() {
        btHolder = new BTHolder((ViewFlipper) findViewById(com.obronia.btc.R.id.vf_btc));
        doHasPermission();
    }

    public void test(View view) {
        showLoading();
        sendCommand("test");
    }

    public void close() {
        // Unlike the other actions, this sends without showing a loading indicator first.
        sendCommand("close");
    }

    public void unlock(View view) {
        showLoading();
        sendCommand("unlock");
    }

    public void lock(View view) {
        showLoading();
        sendCommand("lock");
    }

    public void openXihuo(View view) {
        showLoading();
        // Both timeouts are read from the launching intent as ints, default to 0 when absent, and
        // follow the command as extra string arguments.
        sendCommand("start", String.valueOf(getIntent().getIntExtra("SetStartTimeout", 0)),
                String.valueOf(getIntent().getIntExtra("SetTryStartTimeout", 0)));
    }

    public void lockXihuo(View view) {
        showLoading();
        sendCommand("stop");
    }

    /**
     * Handle for the pending reply timeout. It is replaced on every successful send and disposed
     * when a reply arrives or the activity is destroyed.
     */
    Disposable observer;
    /**
     * Password passed to Utils.toData with every command. It starts empty, is set from a reply in
     * handResult or from the stored BlePin, and is cleared on connect errors, disconnects and
     * not-found events.
     */
    String ctrlPwd = "";
    /**
     * True from a successful write until a reply or the timeout; handResult ignores any data that
     * arrives while it is false.
     */
    boolean commandSending = false;

    /**
     * Writes one command on the io scheduler and reacts on the main thread. A false write result
     * goes to onError for a failure toast; a true one arms a 10-second timeout that only a reply
     * through handResult cancels. Extra arguments go straight to Utils.toData.
     */
    public void sendCommand(final String command, final String... other) {
        Flowable.just(command)
                //如果通过mac直连，先获取手机存储的密码
                .observeOn(Schedulers.io())
                .concatMap(new Function<String, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(String commands) throws Exception {
                        // In MAC-direct mode the stored BlePin replaces ctrlPwd before every send,
                        // so a password derived in handResult is overwritten here.
                        if (getIntent().getBooleanExtra("connectByMac", false)) {
                            ctrlPwd = CarSet.get(BTServerActivity.this, "BlePin", "");
                        }
                        // Runs on the io thread; an exception thrown by the command call ends in
                        // onError rather than onSuccess.
                        return Flowable.just(btService.command(
                                Utils.toData(commands, ctrlPwd, other)));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
                .subscribeWith(new DisposableSingleObserver<Boolean>() {

                    // Keeps the command name so each failure path can pick the matching toast.
                    String order = command;

                    @Override
                    public void onSuccess(Boolean result) {
                        // A rejected write is handled exactly like an error and shows the
                        // command-specific failure toast.
                        if (!result) {
                            onError(new Throwable("操作失败!"));
                            return;
                        }

                        commandSending = true;

                        // Only one timeout is kept: a newer send cancels the previous one, so the
                        // older command never shows its timeout toast.
                        if (observer != null && !observer.isDisposed()) {
                            observer.dispose();
                        }

                        // intervalRange(start 1, count 1, initial delay 10, period 0, seconds)
                        // emits a single value after 10 seconds and then completes. The completion
                        // action is the timeout handler.
                        observer = Flowable.intervalRange(1, 1, 10, 0, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.computation())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        commandSending = false;
                                        // A timed-out command containing "test" also puts the view
                                        // in the connection error state, since the password check
                                        // got no answer.
                                        if (command.contains("test")) {
                                            Utils.log("error by :  command.contains(\"test\")");
                                            btHolder.connectError();
                                        }
                                        hideLoading();
                                        if (order.equals("unlock")) {
                                            Toast.makeText(BTServerActivity.this, R.string.bt_failedtounlock, Toast.LENGTH_LONG).show();
                                        } else if (order.equals("lock")) {
                                            Toast.makeText(BTServerActivity.this, R.string.bt_failtolock, Toast.LENGTH_LONG).show();
                                        } else if (order.equals("start")) {
                                            Toast.makeText(BTServerActivity.this, getString(R.string.open_flame_fail), Toast.LENGTH_LONG).show();
                                        } else if (order.equals("stop")) {
                                            Toast.makeText(BTServerActivity.this, getString(R.string.flameout_fail), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(BTServerActivity.this, R.string.bt_failedoperation, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .subscribe();
                    }

                    // Only hides loading and picks a toast. commandSending and the timeout are
                    // untouched here, because they are set only on success.
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (order.equals("unlock")) {
                            Toast.makeText(BTServerActivity.this, R.string.bt_failedtounlock, Toast.LENGTH_LONG).show();
                        } else if (order.equals("lock")) {
                            Toast.makeText(BTServerActivity.this, R.string.bt_failtolock, Toast.LENGTH_LONG).show();
                        } else if (order.equals("start")) {
                            Toast.makeText(BTServerActivity.this, getString(R.string.open_flame_fail), Toast.LENGTH_LONG).show();
                        } else if (order.equals("stop")) {
                            Toast.makeText(BTServerActivity.this, getString(R.string.flameout_fail), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BTServerActivity.this, R.string.bt_failedoperation, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    void log(String s) {
        Log.w(TAG, s);
    }

    private int tryCnt = 0;

    /**
     * Consumes one reply from the service, parsed by CharacteristicResult. A string result carries
     * material for the control password. An integer result is a status, where 1 means success for
     * the command named in cr.command.
     */
    private void handResult(String result) {
        Utils.log("接收result -> " + result);
        // A reply counts only while a command is waiting, and it cancels the timeout so no failure
        // toast follows. Data arriving with nothing pending is dropped.
        if (commandSending) {
            if (observer != null) {
                observer.dispose();
                observer = null;
            }
            commandSending = false;
        } else {
            return;
        }

        if (btHolder == null) {
            hideLoading();
            return;
        }

        CharacteristicResult cr = new CharacteristicResult(result);
        // The timeout was already cancelled above, so an unparsed reply produces no further
        // feedback.
        if (cr.result == null) return;

        if (cr.result instanceof String) {
            try {
                // blemode为2时使用存储的BlePin作为密码
                if("2".equals(CarSet.get(this,"blemode",""))){
                    ctrlPwd = CarSet.get(BTServerActivity.this, "BlePin","");
                }else {
                    // Otherwise the password comes from Utils.des applied to the stored numeric id
                    // (default 0) and the reply string; any exception leaves it empty.
                    ctrlPwd = Utils.des(String.valueOf(CarSet.get(this, "id", 0)), String.valueOf(cr.result));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ctrlPwd = "";
            }
            // An empty password, from the catch or an empty BlePin, ends the handshake with a
            // connection error. Otherwise "test" is sent to check the password.
            if (TextUtils.isEmpty(ctrlPwd)) {
                Utils.log("error by : ctrlPwd is Empty");
                btHolder.connectError();
            } else {
                log(String.valueOf(cr.result) + "<-DES-> ***");
                sendCommand("test");
            }
        } else {
            // Integer results are status codes: only 1 counts as success, so 0 or any other value
            // takes the failure branch.
            boolean flag = ((Integer) cr.result).intValue() == 1;
            switch (cr.command) {
                // Both the password query and the password test mark the link connected on
                // success. A failure goes through retry.
                case "test":
                case "getpw":
                    if (flag) {
                        btHolder.connected();
                    } else {
                        retry();
                    }
                    break;
                case "unlock":
                    if (flag) {
                        ToastUtil.show(this, getString(R.string.bt_doorsunlockedl));
                        // astate records the last known lock state: 0 after a confirmed unlock, 1
                        // after a confirmed lock. Failures leave it unchanged.
                        CarSet.set(this, "astate", 0);
                    } else {
                        ToastUtil.show(this, getString(R.string.bt_failedtounlock));
                    }
                    hideLoading();
                    break;
                case "lock":
                    if (flag) {
                        ToastUtil.show(this, getString(R.string.bt_doorslocked));
                        CarSet.set(this, "astate", 1);
                    } else {
                        ToastUtil.show(this, getString(R.string.bt_failtolock));
                    }
                    hideLoading();
                    break;
                case "start":
                    if (flag) {
                        ToastUtil.show(this, getString(R.string.open_flame_success));
                    } else {
                        ToastUtil.show(this, getString(R.string.open_flame_fail));
                    }
                    hideLoading();
                    break;
                case "stop":
                    if (flag) {
                        ToastUtil.show(this, getString(R.string.flameout_success));
                    } else {
                        ToastUtil.show(this, getString(R.string.flameout_fail));
                    }
                    hideLoading();
                    break;
            }
        }
    }

    /**
     * tryCnt counts failed handshake replies across calls. The first and second failures resend
     * "test"; the third shows the connection error and resets the count to 0 for the next attempt.
     */
    private void retry() {
        if ((++tryCnt) >= 3) {
            if (btHolder != null) {
                Utils.log("error by : btHolder = null");
                btHolder.connectError();
            }
            log("retry 失败了。滚");
            tryCnt = 0;
        } else {
            log("retry ----------->  ----------->  ----------->  -----------> " + tryCnt);
            sendCommand("test");
        }
    }

    /**
     * Runs once Bluetooth is on. It sets the view's retry click, prepares sound effects once and
     * formats the MAC from the intent. It then reconnects to a controller address saved under its
     * control name, or starts a scan. checkConnection and the retry click (through doBtEnable)
     * also re-enter it.
     */
    void doBtSwitchOpened() {
        btHolder.initNormalView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Connected and Connecting checks are already implied by the listed states, so
                // a click retries only from UnConnected, ConnectNotFound or ConnectError.
                if (btHolder.btState != BTState.Connected
                        && btHolder.btState != BTState.Connecting
                        && (btHolder.btState == BTState.UnConnected
                        || btHolder.btState == BTState.ConnectNotFound
                        || btHolder.btState == BTState.ConnectError)) {
                    doBtEnable();
                }
            }
        });

        // Created only on the first call, so re-entering this method does not reload sounds.
        if (soundUtils == null) {
            soundUtils = new SoundUtils();     //初始化音效
            soundUtils.init(this);
        }

        // 是否直接通过mac直连
        boolean connectByMac = getIntent().getBooleanExtra("connectByMac", false);
        String mac = getIntent().getStringExtra("macAddress");
        // The macAddress extra must be present, since its length is read. A colon goes between
        // each pair of characters: "AABBCCDDEEFF" gives 6 groups and becomes "AA:BB:CC:DD:EE:FF".
        // An odd trailing character is dropped, because the group count rounds down.
        int groupCount = mac.length() / 2;
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < groupCount; ++index) {
            sb.append(mac.substring(index * 2, index * 2 + 2));
            if (index != groupCount - 1) {
                sb.append(":");
            }
        }
        mac = sb.toString();

        if (btService != null) {
            btHolder.init();
            // The control name is built from the saved "sn" string, falling back to the stored id
            // as text. It is also the key under which a controller address may have been saved.
            String ctrlName = Utils.toCtrlName(spUtils.getString("sn", String.valueOf(CarSet.get(this, "id", 0))));
            String cmac = spUtils.getString(ctrlName, "");
            // With no saved address a scan starts: by the formatted MAC in direct mode, by control
            // name otherwise.
            if (TextUtils.isEmpty(cmac)) {
                if (connectByMac) {
                    ctrlName = mac;
                }
                btService.startScanner(ctrlName, connectByMac);
            } else {
                // If connect returns false, the error view shows at once and checkConnection
                // schedules another attempt 5 seconds later.
                if (!btService.connect(cmac)) {
                    checkConnection();
                    Utils.log("error by : btService is not connect " + cmac);
                    btHolder.connectError();
                }
            }
        }
    }

    // 5秒后再次check连接状态
    private void checkConnection() {
        // Emits once after 5000 ms. If the holder is not Connected by then, loading is hidden and
        // doBtSwitchOpened runs the whole connect step again.
        Flowable.timer(5000, TimeUnit.MILLISECONDS)
                .singleOrError()
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (btHolder != null) {
                            if (btHolder.btState != BTState.Connected) {
                                hideLoading();
                                doBtSwitchOpened();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    void doOpenBtSwitch() {
        // The system dialog's answer comes back through onActivityResult with
        // BT.REQUEST_ENABLE_BT.
        Intent openBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(openBluetoothIntent, BT.REQUEST_ENABLE_BT);
    }

    void doBtEnable() {
        if (!btService.isEnabled()) {
            doOpenBtSwitch();
        } else {
            doBtSwitchOpened();
        }
    }


    void doHasPermission() {
        // When initialized() returns false, the flow stops with a short toast and the view is not
        // changed.
        if (btService.initialized()) {
            doBtEnable();
        } else {
            TUtils.showShort(this, "该设备不支持蓝牙！");
        }
    }

    @Override
    protected int getLayoutId() {
        return com.obronia.btc.R.layout.activity_btc;
    }

    @Override
    protected String title() {
        return "蓝牙开锁";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding is asynchronous, and everything else waits for onServiceConnected.
        // BIND_AUTO_CREATE creates the service if it is not running.
        Intent i = new Intent(this, BTService.class);
        i.putExtra("connectByMac", getIntent().getBooleanExtra("connectByMac", false));
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; broadcasts sent while the activity is paused do not reach
        // gattReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(gattReceiver, buildActionFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gattReceiver);
    }

    // android broadcast接收回调
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        // Maps each service action to a holder state. Every action that ends a connection also
        // clears ctrlPwd, so the next handshake sets it again.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.obronia.btc.ACTION_GATT_CONNECTED".equals(action)) {
                log("连接成功");
                hideLoading();
            } else if ("com.obronia.btc.ACTION_GATT_CONNECT_ERROR".equals(action)) {
                log("连接异常");
                ctrlPwd = "";
                btHolder.connectError();
                hideLoading();
            } else if ("com.obronia.btc.ACTION_GATT_DISCONNECTED".equals(action)) {
                ctrlPwd = "";
                btHolder.unConnected();
                hideLoading();
            } else if ("com.obronia.btc.ACTION_GATT_NOT_FOUND".equals(action)) {
                ctrlPwd = "";
                btHolder.connectNotFound();
                hideLoading();
                // 判断是否打开GPS
                LocationManager locationManager
                        = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // If the controller is not found and GPS is off, a dialog offers the location
                // settings. Tag 1 opens them; any other tag does nothing here.
                boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!ok) {
                    CustomDialog3 dialog = new CustomDialog3(BTServerActivity.this, R.style.mystyle2, R.layout.dialog_location, new DialogListener() {
                        @Override
                        public void setTag(int tag) {
                            if (tag == 1) {//去设置打开定位
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, PRIVATE_CODE);
                            }
                        }
                    });
                    dialog.show();
                }
            } else if ("com.obronia.btc.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Services are ready, so the handshake starts by asking for the password material.
                // The reply arrives in handResult.
                sendCommand("getpw");
            } else if ("com.obronia.btc.ACTION_DATA_AVAILABLE".equals(action)) {
                handResult(intent.getStringExtra("com.obronia.btc.EXTRA_DATA"));
            } else if ("com.obronia.btc.ACTION_GATT_SERVICES_DISCOVERED_PLANB".equals(action)) {
                // This action marks the link connected directly, without the getpw and test
                // handshake.
                btHolder.connected();
            }
        }
    };

    private static IntentFilter buildActionFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obronia.btc.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.obronia.btc.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.obronia.btc.ACTION_GATT_CONNECT_ERROR");
        intentFilter.addAction("com.obronia.btc.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.obronia.btc.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.obronia.btc.ACTION_GATT_NOT_FOUND");
        intentFilter.addAction("com.obronia.btc.ACTION_GATT_SERVICES_DISCOVERED_PLANB");
        return intentFilter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundUtils != null) {
            soundUtils.clear();    //销毁声音资源
        }
        // Disposing observer stops a pending timeout from showing toasts after destruction. The
        // service is unbound only if btService is still set, since back may already have unbound
        // it.
        if (observer != null) {
            observer.dispose();
        }
        if (btService != null) {
            unbindService(serviceConnection);
            btService = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BT.REQUEST_ENABLE_BT: //开启蓝牙的请求码
                if (resultCode == Activity.RESULT_OK) {//用户在弹窗上点击的确定
                    doBtSwitchOpened();
                } else {//用户未同意开启蓝牙
                    btHolder.initNoPermissionView(BTState.UnSwitch);
                }
                break;
            case BT.REQUEST_DISCOVERABLE:
                // Result code 600 shows the success toast and a cancel shows a retry toast; any
                // other result shows nothing.
                if (resultCode == 600) {
                    TUtils.showShort(this, "蓝牙已设置可见");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    TUtils.showShort(this, "蓝牙设置可见失败,请重试");
                }
                break;
        }
    }

    /**
     * Unbinds before finishing and nulls btService, so onDestroy does not unbind a second time.
     */
    public void back(View view) {
        if (btService != null) {
            unbindService(serviceConnection);
            btService = null;
        }
        finish();
    }
}
