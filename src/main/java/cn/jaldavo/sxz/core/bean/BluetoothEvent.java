/*
 * Value object for a connected Bluetooth device: its name, address and the StoPrinterHelper linked
 * to it, held in public mutable fields that the constructor sets.
 */
package cn.jaldavo.sxz.core.bean;

import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;

/**
 * @Describe 当前连接的蓝牙设备的名称
 */

public class BluetoothEvent {
    public String bluetoothName;
    public String bluetoothAddress;
    public StoPrinterHelper stoPrinterHelper;// 连接的设备

    public BluetoothEvent(String bluetoothName, String bluetoothAddress, StoPrinterHelper stoPrinterHelper) {
        this.bluetoothName = bluetoothName;
        this.bluetoothAddress = bluetoothAddress;
        this.stoPrinterHelper = stoPrinterHelper;
    }
}
