/*
 * Opens and closes the KM printer port through static KMPrinterHelper calls, so instances hold no
 * state of their own and any instance acts on the same port.
 */
package cn.jaldavo.android.bluetoothlib.manager;

import KMAndroidSDK.KMPrinterHelper;

import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;

public class KmManager implements CNCBluetoothCentralManagerProtocol {
    @Override
    public void connectPrinter(String address, ConnectCallback connectCallback) {
        try {
            // The port string is "Bluetooth," plus the address, e.g.
            // "Bluetooth,00:11:22:33:44:55"; only a return code of 0 counts as success.
            if (KMPrinterHelper.PortOpen("Bluetooth" + "," + address) == 0) {
                connectCallback.onConnectSuccess();
            } else {
                connectCallback.onConnectFail("连接失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            connectCallback.onConnectFail("连接失败");
        }
    }

    @Override
    public void disconnect() {
        try {
            // Exceptions are only printed, so disconnect never throws.
            KMPrinterHelper.PortClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
