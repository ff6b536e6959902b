// Stand-in for the Toggle library: switches Bluetooth on and off through the BluetoothAdapter.
package com.rootsoft.togglelibrary;

import android.bluetooth.BluetoothAdapter;

@SuppressWarnings("deprecation")
public class ToggleLibrary {
	public void TurnBluetoothOn() {
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	public void TurnBluetoothOff() {
		BluetoothAdapter.getDefaultAdapter().disable();
	}
}
