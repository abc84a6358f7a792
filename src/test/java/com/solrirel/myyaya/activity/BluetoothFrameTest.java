/*
 * Robolectric tests of the Bluetooth layer on its own, without app screens. Utils builds the text
 * frames and writes them to a GATT characteristic. BTService connects to a device and turns
 * notified pieces into whole answers, sent as local broadcasts. The tests read Robolectric's
 * Bluetooth shadows to see what was written, which GATT objects were opened and which were closed.
 */
package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obronia.btc.BTService;
import com.obronia.btc.u.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frames the Bluetooth screen writes, how it writes them, and how it puts the module's answers together. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothFrameTest {

    /**
     * One remote device address. Robolectric keeps the GATT objects opened for it, and the tests
     * read them back by index.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:01";

    @Test
    public void framesCarryThePasswordAndArguments() {
        // A frame is &btrc, then the command, the password and any arguments, comma-separated and
        // ended by CR LF; getpw leaves the password out. An empty password adds no field on its
        // own, as lock shows, but stays as an empty field when arguments follow, giving
        // start,,0,0.
        assertEquals("&btrc,getpw\r\n", Utils.toData("getpw", "ak102"));
        assertEquals("&btrc,unlock,ak102\r\n", Utils.toData("unlock", "ak102"));
        assertEquals("&btrc,lock\r\n", Utils.toData("lock", ""));
        assertEquals("&btrc,start,ak102,600,1200\r\n", Utils.toData("start", "ak102", "600", "1200"));
        assertEquals("&btrc,start,,0,0\r\n", Utils.toData("start", "", "0", "0"));
    }

    @Test
    public void writesInPiecesOfTwentyBytesAndGivesUpAfterFourTries() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        List<String> written = new ArrayList<>();
        // The shadow reports each write through this callback, and the characteristic then holds
        // that piece, so the list gets one string per piece.
        BluetoothGatt gatt = device.connectGatt(RuntimeEnvironment.getApplication(), false, new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.add(new String(c.getValue(), StandardCharsets.UTF_8));
            }
        }, BluetoothDevice.TRANSPORT_LE);
        // A write-without-response characteristic inside a primary service, made here rather than
        // found by service discovery.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic sender = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0);
        service.addCharacteristic(sender);

        assertTrue(Utils.sendData(gatt, sender, "&btrc,start,ak102,600,1200,abcdefghij\r\n"));
        // These 39 bytes go out as 20 and 19: the first piece stops after 60, so the number 600 is
        // cut across the two pieces.
        assertEquals(Arrays.asList("&btrc,start,ak102,60", "0,1200,abcdefghij\r\n"), written);
        written.clear();
        // This frame is exactly 20 bytes, so it goes out as a single piece, with no empty second
        // piece.
        assertTrue(Utils.sendData(gatt, sender, "&btrc,unlock,ak102\r\n"));
        assertEquals(Arrays.asList("&btrc,unlock,ak102\r\n"), written);

        // Status 1 is not success, so every write fails and sendData reports false; a null
        // characteristic also gives false.
        shadowOf(gatt).setWriteCharacteristicResult(1);
        assertFalse(Utils.sendData(gatt, sender, "&btrc,lock,ak102\r\n"));
        assertFalse(Utils.sendData(gatt, null, "&btrc,lock,ak102\r\n"));
    }

    @Test
    public void answersAreJoinedFromTheirPiecesAndAPendingAnswerIsNotCutIn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BTService service = Robolectric.buildService(BTService.class).create().get();
        service.initialized();
        service.connect(ADDRESS);
        // The GATT the service opened for the address, and the callback it passed in, so the test
        // can feed notifications straight to it.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        List<String> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getStringExtra(BTService.EXTRA_DATA));
            }
        }, new IntentFilter(BTService.ACTION_DATA_AVAILABLE));
        BluetoothGattCharacteristic reader = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

        // The first three pieces join into one getpw answer at CR LF. Then &btrc,lock waits for
        // its end. The next piece starts a new frame while that answer is still pending, so it is
        // dropped, and ,1 CR LF completes the lock answer. The last three pieces form a second
        // getpw answer.
        for (String piece : new String[] {"&btrc,getpw,2BB33653", "83E84E5CD9FE8296CAB5", "35D6\r\n",
                "&btrc,lock", "&btrc,test,1\r\n", ",1\r\n", "&btrc,getpw,2BB33653", "83E84E5CD9FE8296CAB5", "35D6\r\n"}) {
            byte[] bytes = piece.getBytes(StandardCharsets.UTF_8);
            reader.setValue(bytes);
            callback.onCharacteristicChanged(gatt, reader, bytes);
        }
        // LocalBroadcastManager hands broadcasts to receivers through the main looper, so they
        // arrive only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("&btrc,getpw,2BB3365383E84E5CD9FE8296CAB535D6\r\n", "&btrc,lock,1\r\n",
                "&btrc,getpw,2BB3365383E84E5CD9FE8296CAB535D6\r\n"), answers);
    }

    @Test
    public void aNewConnectionClosesTheOldOneAndARetryAfterStatus133StaysOpen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BTService service = Robolectric.buildService(BTService.class).create().get();
        service.onStartCommand(null, 0, 1);
        service.initialized();
        // Two connects to the same address: the first GATT must be closed once the second is
        // opened.
        service.connect(ADDRESS);
        service.connect(ADDRESS);
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts();
        assertTrue(shadowOf(gatts.get(0)).isClosed());
        // Status 133 with a disconnect closes that GATT and opens a third one, which is left open.
        shadowOf(gatts.get(1)).getGattCallback().onConnectionStateChange(gatts.get(1), 133, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(shadowOf(gatts.get(1)).isClosed());
        assertFalse(shadowOf(gatts.get(2)).isClosed());
    }
}
