/*
 * Runs a bound Android service that finds a Bluetooth LE controller, connects to it over GATT and
 * relays its traffic to the app as local broadcasts. A client binds through LocalBinder, calls
 * initialized() so the adapter is set, and then calls startScanner(). In name mode an LE scan
 * matches device names by prefix and saves the address; in MAC mode the given string is connected
 * directly. The shared bluetoothGattCallback drives the rest: on connect it schedules service
 * discovery, picks one of two characteristic layouts by isConnectByMac, enables notifications and
 * reassembles notified fragments into whole responses. The connection outcome is kept in state and
 * announced by the ACTION_* broadcasts, and command() writes through sender once discovery has set
 * it.
 */
package com.obronia.btc;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obronia.btc.u.SpUtils;
import com.obronia.btc.u.Utils;

import io.reactivex.Flowable;
import io.reactivex.observers.DisposableSingleObserver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BTService extends Service {



    /**
     * Alternative to the start-intent extra; it must be set before startScanner and before service
     * discovery, because both read isConnectByMac.
     */
    public void setConnectByMac(boolean connectByMac) {
        isConnectByMac = connectByMac;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (a system restart) or a missing "connectByMac" extra both leave name-based
        // scanning selected.
        isConnectByMac = intent != null && intent.getBooleanExtra("connectByMac", false);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds one of the STATE_* values and is updated by connect, the GATT callback and the two
     * error reporters; it is private, so clients learn of changes only through broadcasts.
     */
    private int state = STATE_DISCONNECTED;

    /**
     * Marks the link as failed and notifies receivers; called when an expected service or
     * characteristic is missing after discovery.
     */
    void connectError() {//蓝牙出错
        state = STATE_CONNECT_ERROR;
        sendBroadcast(ACTION_GATT_CONNECT_ERROR);
    }


    /**
     * Called from stopScanner when no address is stored for the scanned name once the scan ends.
     */
    void connectNotFound() {//无法发现设备
        state = STATE_CONNECT_NOT_FOUND;
        sendBroadcast(ACTION_GATT_NOT_FOUND);
    }


    public final static String ACTION_GATT_CONNECTED =
            "com.obronia.btc.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "com.obronia.btc.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_CONNECT_ERROR =
            "com.obronia.btc.ACTION_GATT_CONNECT_ERROR";
    public final static String ACTION_GATT_NOT_FOUND =
            "com.obronia.btc.ACTION_GATT_NOT_FOUND";
    public final static String ACTION_GATT_SERVICES_DISCOVERED =//发现新服务
            "com.obronia.btc.ACTION_GATT_SERVICES_DISCOVERED";
    /**
     * Sent instead of ACTION_GATT_SERVICES_DISCOVERED when planB's single-service layout was
     * bound, so receivers can tell which characteristics are in use.
     */
    public final static String ACTION_GATT_SERVICES_DISCOVERED_PLANB =//发现新服务
            "com.obronia.btc.ACTION_GATT_SERVICES_DISCOVERED_PLANB";

    /**
     * EXTRA_DATA carries either a whole reassembled response from parseResult or a bracketed byte
     * list from onCharacteristicRead.
     */
    public final static String ACTION_DATA_AVAILABLE = "com.obronia.btc.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.obronia.btc.EXTRA_DATA";

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CONNECT_ERROR = 3;
    private static final int STATE_CONNECT_NOT_FOUND = 4;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address of the last connect() call, reused for the one automatic reconnect after a status
     * 133 disconnect.
     */
    private String retryAddress;
    private BluetoothGatt bluetoothGatt;
    /**
     * Bound by planA or planB after discovery and null before that; planB does not touch
     * writeService.
     */
    protected BluetoothGattService readService, writeService;
    protected BluetoothGattCharacteristic reader, sender;
    SpUtils spUtils = null;
    private BluetoothDevice connectDevice;
    private boolean isConnectByMac = false;

    BluetoothAdapter.LeScanCallback leScanCallback = null;
    ScanCallback scanCallback = null;
    BluetoothLeScanner bluetoothLeScanner = null;

    volatile Map<String, Map<String, String>> rMaps = new HashMap<>();

    /**
     * Five-second scan timeout from startScanner; handScanResult disposes it once a match is
     * connected, so the timeout does not also run stopScanner.
     */
    DisposableSingleObserver observer;

    /**
     * Local broadcasts stay inside this app's process, so receivers must register with
     * LocalBroadcastManager and not with the context.
     */
    private void sendBroadcast(String action) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent(action);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void sendBroadcast(String action, String data) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent(action).putExtra(EXTRA_DATA, data);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * sender stays null until planA or planB binds it, so calls made before a services-discovered
     * broadcast have no characteristic to write to.
     */
    public boolean command(String content) {//向设备写入数据流
        return Utils.sendData(bluetoothGatt, sender, content);
    }


    /**
     * Binding returns this in-process binder, so clients call the service's public methods
     * directly and not through IPC.
     */
    public class LocalBinder extends Binder {
        public BTService getService() {
            return BTService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // disconnect must run before close: close nulls bluetoothGatt, after which disconnect
        // would only log.
        disconnect();
        close();
        return super.onUnbind(intent);
    }

    private final IBinder mBinder=new LocalBinder();


    /**
     * Must be called before startScanner, connect or isEnabled, which all rely on
     * bluetoothAdapter; false means the device has no Bluetooth adapter.
     */
    public boolean initialized() {
        //获取系统蓝牙服务
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null;
    }

    public boolean isEnabled() {
        if (bluetoothAdapter == null) {
            Utils.log("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Shared by the LE scanner callback and BTServiceLeScanCallback. Devices that advertise no
     * name are ignored in both modes. In MAC mode iCtrlName must equal the address exactly;
     * otherwise the name only needs to start with it, so "BT" matches "BT-01". A match saves the
     * address under iCtrlName, connects, stops scanning and cancels the timeout.
     */
    void handScanResult(BluetoothDevice device, String iCtrlName) {
        if (device != null && device.getName() != null) {
            Utils.log("handScanResult->" + device.getName() + ",mac: " + device + "<-" + iCtrlName);
            String deviceName = device.getName();
            if (isConnectByMac) {
                if (device.getAddress().equals(iCtrlName)) {
                    Log.d("BTService", "bymac 蓝牙保存地址 " + iCtrlName + " mac:" + iCtrlName);
                    spUtils.put(iCtrlName, device.getAddress());
                    connect(device.getAddress());
                    stopScanner(iCtrlName);
                    if (observer != null && !observer.isDisposed()) {
                        observer.dispose();
                    }
                }
            } else {
                if (device.getName().startsWith(iCtrlName)) {
                    Log.d("BTService", " 蓝牙保存地址 " + iCtrlName + " mac:" + iCtrlName);
                    spUtils.put(iCtrlName, device.getAddress());
                    connect(device.getAddress());
                    stopScanner(iCtrlName);
                    if (observer != null && !observer.isDisposed()) {
                        observer.dispose();
                    }
                }
            }
        }
    }

    /**
     * Stops whichever scan API was used, preferring the newer scanner. It runs both on a match and
     * on timeout, and it reports not found only when spUtils returns an empty string for
     * iCtrlName, so an address saved by an earlier successful scan also suppresses the report.
     */
    void stopScanner(String iCtrlName) {//停止扫描
        Utils.log("stopScanner->");
        if (bluetoothLeScanner != null && scanCallback != null) {
            bluetoothLeScanner.stopScan(scanCallback);
        } else if (bluetoothAdapter != null && leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }

        if (TextUtils.isEmpty(spUtils.getString(iCtrlName))) {//没有获取到地址
            Log.d("BTService", "找不到 iCtrlName：" + iCtrlName);
            connectNotFound();
        }
    }




    /**
     * Precondition: initialized() returned true, since name mode dereferences the adapter's
     * scanner. spUtils is created lazily here, so handScanResult and stopScanner depend on this
     * method having run first.
     */
    public void startScanner(String iCtrlName, boolean forceOperation) {//启动扫描
        if (spUtils == null) {
            spUtils = SpUtils.getInstance(getApplication(), "m");
        }
        Utils.log("startScanner->》》》》》》》》》》》》》》》》》" + iCtrlName);

        if (isConnectByMac) {
            // In MAC mode iCtrlName is itself the address, so no scan, timeout or saved address is
            // involved.
            connect(iCtrlName);
        } else {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            // Only single results are acted on; scan failures and batch results go to the base
            // class without ending the scan, which leaves the timer to stop it.
            bluetoothLeScanner.startScan(scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    handScanResult(result.getDevice(), iCtrlName);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }
            });
            // After 5000 ms the timer emits once and stopScanner runs; the error path also calls
            // stopScanner, so either outcome ends the scan.
            observer = Flowable.timer(5000, TimeUnit.MILLISECONDS).singleOrError().subscribeWith(new DisposableSingleObserver<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    Log.d("BTService", "startScan 5秒超时");
                    stopScanner(iCtrlName);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("BTService", "startScan error " + e.getMessage());
                    stopScanner(iCtrlName);
                }
            });
        }
    }

    /**
     * Reconnects to a known address after fetching the adapter again; returns false for an empty
     * address, no adapter or Bluetooth switched off.
     */
    public boolean onResumeConnect(String address) {//连接蓝牙
        if (TextUtils.isEmpty(address) || !initialized() || !isEnabled()) {
            return false;
        }

        boolean connectResult = connect(address);
        Utils.log("onResume->Connect requestPermissions result=" + connectResult);
        return connectResult;
    }

    /**
     * retryAddress is recorded before any check so that the status 133 retry can reuse it.
     * getRemoteDevice throws IllegalArgumentException for a malformed address. The previous GATT
     * client is closed first so that only one exists. True means the connection was requested, not
     * established; the outcome arrives in onConnectionStateChange.
     */
    public boolean connect(final String address) {//连接蓝牙
        Log.d("BTService", "开始连接蓝牙 address： " + address);
        retryAddress = address;
        if (bluetoothAdapter == null) {
            Utils.log("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        connectDevice = device;


        if (device == null) {
            Utils.log("Device not found.  Unable to bluetoothGattCallback.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        close();
        bluetoothGatt = device.connectGatt(BTService.this, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        Utils.log("Trying to bluetoothGattCallback bluetoothAdapter new connection.");
        state = STATE_CONNECTING;
        return true;
    }

    public void disconnect() {//断开连接
        if (bluetoothAdapter != null &&
                bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        } else {
            Utils.log("BluetoothAdapter not initialized");
        }
    }

    /**
     * Releases the GATT client and nulls it, so disconnect, setCharacteristicNotification and
     * discoverServices skip the client until connect creates a new one.
     */
    public void close() {//关闭连接
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    /**
     * One callback instance serves every connection, so its fields (successTime,
     * lastResponseResults and result) carry over from one connection to the next.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        long successTime = 0;
        boolean connectByMac = false;

        public void setConnectByMac(boolean connectByMac) {
            this.connectByMac = connectByMac;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Utils.log("btConnState:" + status + "->->->->->->->->->->->->->" + newState);

            if (newState == BluetoothProfile.STATE_CONNECTED) {//此处可能重复调用
                // Connected callbacks that arrive within 500 ms of the previous one are dropped,
                // and each dropped one also refreshes successTime. For callbacks at 0, 300 and 700
                // ms only the first is handled, because 700 - 300 is under 500.
                if (System.currentTimeMillis() - successTime < 500) {//防止重复连接多次
                    successTime = System.currentTimeMillis();
                    Utils.log("防止重复连接多次");
                    return;
                }
                successTime = System.currentTimeMillis();
                state = STATE_CONNECTED;
                sendBroadcast(ACTION_GATT_CONNECTED);
                Utils.log("连接成功");
                // Attempts to discover services after successful bluetoothGattCallback.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gatt.discoverServices();
                    }
                }, 1000);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A status 133 disconnect triggers one reconnect to retryAddress with no
                // broadcast; nothing resets isRetry, so later 133 disconnects in this service
                // instance are reported as normal disconnects.
                if (status == 133 && !isRetry && retryAddress != null) {
                    Utils.log("btConnState: retry -->" + status);
                    isRetry = true;
                    connect(retryAddress);
                    return;
                }
                state = STATE_DISCONNECTED;
                Utils.log("断开连接");

                sendBroadcast(ACTION_GATT_DISCONNECTED);
                // After the broadcast the client is disconnected and closed, so reconnecting
                // requires a fresh connect().
                disconnect();
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery status is ignored: nothing is broadcast and the link stays up.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Utils.log("发现新服务..." + isConnectByMac);
                if (isConnectByMac) {
                    planB(gatt);
                } else {
                    planA(gatt);
                }
            }
        }


        // Name-mode layout: writes go to characteristic ffe9 in service ffe5, and notifications
        // come from ffe4 in service ffe0. Any missing piece reports a connect error and tears the
        // link down before anything is broadcast as discovered.
        public void planA(BluetoothGatt gatt) {
            Utils.log("发现新服务...");
            writeService = gatt.getService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));// write
            readService = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));// read
            if (writeService == null || readService == null) {
                Utils.log(" =writeService null || readService = null");
                connectError();
                disconnect();
                close();
                return;
            }
            sender = writeService.getCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));
            if (sender == null) {
                Utils.log("sender = null");
                connectError();
                disconnect();
                close();
                return;
            }
            reader = readService.getCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"));
            if (reader == null) {
                Utils.log("reader = null");
                connectError();
                disconnect();
                close();
                return;
            }


            setCharacteristicNotification(reader, true);
            setCharacteristicNotification(sender, true);
            sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED);
        }


        // MAC-mode layout: both characteristics sit in the single ffe0 service, with ffe2 for
        // writing and ffe1 for reading; failures are handled as in planA.
        public void planB(BluetoothGatt gatt) {
            readService = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));// read
            if ( readService == null) {
                Utils.log("PlanB =writeService null || readService = null");
                connectError();
                disconnect();
                close();
                return;
            }

            sender = readService.getCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"));
            if (sender == null) {
                Utils.log("sender = null");
                connectError();
                disconnect();
                close();
                return;
            }

            reader = readService.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
            if (reader == null) {
                Utils.log("reader = null");
                connectError();
                disconnect();
                close();
                return;
            }




            setCharacteristicNotification(reader, true);
            setCharacteristicNotification(sender, true);
            sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED_PLANB);
        }


        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Results are only logged, so callers of command() get no write outcome from here.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getValue() != null) {
                    Utils.log("写入成功->" + new String(characteristic.getValue()));
                }
            } else if (status == BluetoothGatt.GATT_FAILURE) {
                Utils.log("写入失败");
            } else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
                Utils.log("没权限");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // Read values are broadcast as Arrays.toString output, so bytes 65 and 66 give "[65,
            // 66]", unlike the text that notifications deliver.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendBroadcast(ACTION_DATA_AVAILABLE, Arrays.toString(characteristic.getValue()));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Drops a notification whose text equals the previous one, unless it contains "test",
            // "lock", "start" or "stop" (the "lock" check also matches "unlock"). For example,
            // "ok" twice gives one parse, but "lock" twice gives two. Only the latest value is
            // kept, and the class lock serialises this block.
            synchronized (BTService.class) {//同步锁
                if (new String(characteristic.getValue()).contains("test") || new String(characteristic.getValue()).contains("lock") || new String(characteristic.getValue()).contains("start") || new String(characteristic.getValue()).contains("stop") || !lastResponseResults.contains(new String(characteristic.getValue()))) {//测试 解锁 上锁  开机 关机
                    lastResponseResults.clear();
                    lastResponseResults.add(new String(characteristic.getValue()));
                    parseResult(characteristic);
                } else {
                    Utils.log("多次接收了" + new String(characteristic.getValue()));
                }
            }
        }

        List<String> lastResponseResults = new ArrayList<>();

        String result = "";

        // Reassembles responses that span several notifications: a fragment starting with "&btrc"
        // begins a new response, other fragments are appended, and a trailing "\r\n" completes it.
        // For example, "&btrc1,2" followed by "3\r\n" broadcasts "&btrc1,23\r\n" and clears the
        // buffer.
        void parseResult(BluetoothGattCharacteristic characteristic) {//解析蓝牙返回信息
            String content = new String(characteristic.getValue());
            Utils.log("result->" + content);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // 上一条应答未结束时，忽略新的 &btrc 开头的数据
            if (!TextUtils.isEmpty(result) && result.startsWith("&btrc") && !result.endsWith("\r\n") && content.startsWith("&btrc")) {
                return;
            }
            if (content.startsWith("&btrc")) {
                result = content;
            } else {
                result += content;
            }
            if (result.endsWith("\r\n")) {
                sendBroadcast(ACTION_DATA_AVAILABLE, result);
                result = "";
            }
        }
    };
    private boolean isRetry = false;


    /**
     * Only toggles notification delivery on the current GATT client; once close has nulled the
     * client it just logs.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {//打开当前characteristic变化通知
        if (bluetoothAdapter != null && bluetoothGatt != null) {
            bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        } else {
            Utils.log("BluetoothAdapter not initialized");
        }
    }



    /**
     * Calls BluetoothDevice's hidden removeBond method by reflection; any failure, including a
     * missing method, is only logged.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.setAccessible(true);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("Btservice", e.getMessage());
        }
    }

    /**
     * Manual counterpart to the delayed discovery after connect; results arrive in
     * onServicesDiscovered, and false means no request was made.
     */
    public boolean discoverServices() {//启动设备的服务发现
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || bluetoothGatt == null) {
            return false;
        }
        boolean discoverResult = bluetoothGatt.discoverServices();
        Utils.log("Attempting to start service discovery:" + discoverResult);
        return discoverResult;
    }
}
