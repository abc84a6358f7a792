/*
 * Adapts the legacy LE scan callback to BTService by passing each scanned device, together with
 * the fixed iCtrlName, to handScanResult, which does the matching and connecting.
 */
package com.obronia.btc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BTServiceLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final String iCtrlName;
    final BTService btService;

    BTServiceLeScanCallback(BTService btService, String iCtrlName) {
        this.btService = btService;
        this.iCtrlName = iCtrlName;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        btService.handScanResult(device, iCtrlName);
    }
}
