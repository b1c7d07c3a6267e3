// Plain stand-in for Nokia's UI API vibrator control: the vibrator is a device, so this does nothing.
package com.nokia.mid.ui;

public class DeviceControl {

	public static void startVibra(int freq, long duration) {
	}
}
