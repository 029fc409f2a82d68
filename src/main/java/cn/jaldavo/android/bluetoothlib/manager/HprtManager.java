/*
 * Connects and disconnects an HPRT printer through the static port calls of HPRTPrinterHelper,
 * reporting each connect attempt through the given callback.
 */
package cn.jaldavo.android.bluetoothlib.manager;

import android.content.Context;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;

/**
 * Opens the HPRT (汉印) port through the static HPRTPrinterHelper, like KmManager for KM printers.
 */
public class HprtManager implements CNCBluetoothCentralManagerProtocol {
    private Context mContext;

    public HprtManager(Context context) {
        mContext = context;
    }

    @Override
    public void connectPrinter(String address, ConnectCallback connectCallback) {
        // An exception thrown while opening is caught and reported through onConnectFail with the
        // same message as a nonzero result.
        try {
            // 0 means the port opened.
            if (HPRTPrinterHelper.PortOpen("Bluetooth," + address) == 0) {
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
            // PortClose is static, so it closes the shared port no matter which instance calls it;
            // failures are only printed.
            HPRTPrinterHelper.PortClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
