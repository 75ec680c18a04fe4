/*
 * Static helpers that report and request the state of the device's default Bluetooth adapter.
 */
package com.dalletra.miaoju.d;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {
    
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, so both methods return
        // false in that case.
        return bluetoothAdapter==null?false:bluetoothAdapter.isEnabled();
    }

    public static boolean enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A true result means the request was started; the adapter may not be on yet when this
        // returns.
        return bluetoothAdapter==null?false:bluetoothAdapter.enable();
    }

}
