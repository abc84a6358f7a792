/*
 * A stand-in for the car's Bluetooth LE control module. It is NOT the real module (a device, not rebuilt here): a
 * small plain-Java model that sits on Robolectric's Bluetooth shadows, which stand in for the phone's Bluetooth.
 * It does what the app's code (BTService, BTServerActivity, u/Utils) asks of the module:
 *
 * - it advertises under its name (a scan result) and accepts a GATT connection to its address;
 * - found by name it serves service ffe5 (write ffe9) and ffe0 (notify ffe4); reached by address it serves ffe0
 *   with write ffe2 and notify ffe1;
 * - it gathers the app's frames "&btrc,<command>[,<password>[,args]]\r\n" from the 20-byte writes and answers each
 *   with notifications of at most 20 bytes: "&btrc,getpw" gets "&btrc,getpw,<password>\r\n", the control password
 *   AES/ECB/PKCS#7-encrypted with the key the app makes from the account id (id + "LLInfo", 0-padded in front to
 *   16 characters) and written as hex; test, unlock, lock, start and stop get "&btrc,<command>,1" when the password
 *   is its own and the command is not refused, else ",0".
 */
package blemodule;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class BleModule {

	private static final UUID FFE0 = uuid("ffe0"), FFE1 = uuid("ffe1"), FFE2 = uuid("ffe2"), FFE4 = uuid("ffe4"),
			FFE5 = uuid("ffe5"), FFE9 = uuid("ffe9");

	public final String name;
	public final String address;
	private final boolean byAddress;
	private final String id;
	/** The control password: given out encrypted by getpw when found by name; the Bluetooth PIN when reached by address. */
	public volatile String password;
	/** When set, the module reads the frames but answers none. */
	public volatile boolean silent;
	/** Commands it answers with 0. */
	public final Set<String> refused = ConcurrentHashMap.newKeySet();
	/** Every frame it received, in order, without the "\r\n". */
	public final List<String> frames = new CopyOnWriteArrayList<>();

	private final StringBuilder incoming = new StringBuilder();
	private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "ble-module");
		t.setDaemon(true);
		return t;
	});

	private BleModule(String name, String address, boolean byAddress, String id, String password) {
		this.name = name;
		this.address = address;
		this.byAddress = byAddress;
		this.id = id;
		this.password = password;
	}

	/** A module the app finds by its name; its password goes out encrypted with the account id's key. */
	public static BleModule named(String name, String address, int accountId, String password) {
		return new BleModule(name, address, false, String.valueOf(accountId), password);
	}

	/** A module the app connects to by address; its password is the Bluetooth PIN. */
	public static BleModule atAddress(String name, String address, String pin) {
		return new BleModule(name, address, true, null, pin);
	}

	/** Switches the module on: it advertises and accepts connections. The phone's Bluetooth must be on to see it. */
	public BleModule on() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
		shadowOf(adapter.getBluetoothLeScanner())
				.addScanResult(new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
		return this;
	}

	private void accept(BluetoothGatt gatt) {
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		BluetoothGattCallback app = shadow.getGattCallback();
		BluetoothGattCharacteristic reader;
		if (byAddress) {
			BluetoothGattService service = new BluetoothGattService(FFE0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			service.addCharacteristic(characteristic(FFE2, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
			service.addCharacteristic(reader = characteristic(FFE1, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
			shadow.addDiscoverableService(service);
		} else {
			BluetoothGattService write = new BluetoothGattService(FFE5, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			write.addCharacteristic(characteristic(FFE9, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
			BluetoothGattService read = new BluetoothGattService(FFE0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			read.addCharacteristic(reader = characteristic(FFE4, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
			shadow.addDiscoverableService(write);
			shadow.addDiscoverableService(read);
		}
		shadow.setGattCallback(new Link(app, reader));
		radio.execute(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
	}

	/** Passes the phone's GATT events on to the app, and hands the bytes the app writes to the module. */
	private class Link extends BluetoothGattCallback {
		private final BluetoothGattCallback app;
		private final BluetoothGattCharacteristic reader;

		Link(BluetoothGattCallback app, BluetoothGattCharacteristic reader) {
			this.app = app;
			this.reader = reader;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			app.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			app.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicWrite(gatt, c, status);
			String frame;
			synchronized (incoming) {
				incoming.append(new String(c.getValue(), StandardCharsets.UTF_8));
				int end = incoming.indexOf("\r\n");
				if (end < 0) {
					return;
				}
				frame = incoming.substring(0, end);
				incoming.delete(0, end + 2);
			}
			frames.add(frame);
			String answer = answer(frame);
			if (answer != null && !silent) {
				radio.schedule(() -> notify(gatt, answer), 30, TimeUnit.MILLISECONDS);
			}
		}

		/** Sends the answer as notifications of at most 20 bytes, as the phone's stack hands them to the app. */
		private void notify(BluetoothGatt gatt, String answer) {
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < bytes.length; i += 20) {
				byte[] piece = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20));
				reader.setValue(piece);
				app.onCharacteristicChanged(gatt, reader, piece);
			}
		}
	}

	/** The answer frame to a received frame, or null for a frame it does not know. */
	private String answer(String frame) {
		String[] f = frame.split(",", -1);
		if (f.length < 2 || !"&btrc".equals(f[0])) {
			return null;
		}
		String command = f[1];
		if ("getpw".equals(command) && !byAddress) {
			return "&btrc,getpw," + encrypt(password) + "\r\n";
		}
		if (!Arrays.asList("test", "unlock", "lock", "start", "stop").contains(command)) {
			return null;
		}
		boolean ok = f.length > 2 && f[2].equals(password) && !refused.contains(command);
		return "&btrc," + command + "," + (ok ? 1 : 0) + "\r\n";
	}

	private String encrypt(String text) {
		StringBuilder key = new StringBuilder(id.trim() + "LLInfo");
		while (key.length() < 16) {
			key.insert(0, '0');
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"));
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher.doFinal(text.getBytes("GBK"))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
		return new BluetoothGattCharacteristic(uuid, properties, 0);
	}

	private static UUID uuid(String shortId) {
		return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
	}
}
