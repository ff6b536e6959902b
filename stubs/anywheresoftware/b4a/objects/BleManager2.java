// Stand-in for B4A's BLE library (BleManager2), a device: the phone's Bluetooth LE radio and the tags in range.
// It serves the peripherals put into `peripherals` and raises the B4A events, each posted to the main looper.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class BleManager2 {
	public static final int STATE_POWERED_OFF = BluetoothAdapter.STATE_OFF;
	public static final int STATE_POWERED_ON = BluetoothAdapter.STATE_ON;
	public static final int STATE_UNSUPPORTED = -1;
	public static final java.util.List<Peripheral> peripherals = new ArrayList<Peripheral>();
	private BA ba;
	private String eventName;
	private boolean scanning;
	private Peripheral connected;

	// A tag in range: its services, each with its characteristics and their bytes.
	public static class Peripheral {
		public final String name;
		public final String id;
		public final double rssi;
		public final LinkedHashMap<String, LinkedHashMap<Object, Object>> services = new LinkedHashMap<String, LinkedHashMap<Object, Object>>();

		public Peripheral(String name, String id, double rssi) {
			this.name = name;
			this.id = id;
			this.rssi = rssi;
		}
	}

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		raise("_statechanged", adapter == null ? STATE_UNSUPPORTED : adapter.isEnabled() ? STATE_POWERED_ON : STATE_POWERED_OFF);
	}

	private void raise(String event, Object... params) {
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
	}

	/**
	 * serviceIds is ignored, and every peripheral in the list is reported, whereas the B4A library
	 * reports only devices that advertise one of those services.
	 */
	public void Scan(List serviceIds) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled())
			throw new IllegalStateException("Bluetooth is not powered on");
		scanning = true;
		for (final Peripheral p : peripherals)
			BA.handler.post(new Runnable() {
				public void run() {
					Map advertisingData = new Map();
					// The advertising data is always an empty map in this stub.
					advertisingData.setObject(new HashMap<Object, Object>());
					if (scanning)
						ba.raiseEvent(BleManager2.this, eventName + "_devicefound", p.name, p.id, advertisingData, p.rssi);
				}
			});
	}

	public void StopScan() {
		scanning = false;
	}

	public void Connect(String id) {
		for (Peripheral p : peripherals)
			if (p.id.equals(id))
				connected = p;
		List serviceIds = new List();
		serviceIds.setObject(new ArrayList<Object>(connected.services.keySet()));
		raise("_connected", serviceIds);
	}

	public void ReadData(String serviceId) {
		Map data = new Map();
		data.setObject(connected.services.get(serviceId));
		raise("_dataavailable", serviceId, data);
	}

	public void ReadRemoteRssi() {
		raise("_rssiavailable", true, connected.rssi);
	}

	/**
	 * The body is empty, so no notifications follow; the B4A library turns them on for the given
	 * characteristic.
	 */
	public void SetNotify(String serviceId, String characteristic, boolean notify) {
	}

	public void Disconnect() {
		if (connected != null)
			raise("_disconnected");
		connected = null;
	}
}
