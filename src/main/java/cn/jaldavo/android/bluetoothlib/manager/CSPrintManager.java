/*
 * Wraps one zpBluetoothPrinter built from the given context; the boolean from its connect chooses
 * the success or failure callback, and disconnect passes straight through.
 */
package cn.jaldavo.android.bluetoothlib.manager;

import android.content.Context;

import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class CSPrintManager implements CNCBluetoothCentralManagerProtocol {

    /**
     * Created once in the constructor and reused for every connect and disconnect on this manager.
     */
    zpBluetoothPrinter printer;
    private Context mContext;

    public CSPrintManager(Context cxt) {
        mContext = cxt;
        printer = new zpBluetoothPrinter(mContext);
    }

    @Override
    public void connectPrinter(String address, ConnectCallback connectCallback) {
        if (printer.connect(address)) {
            connectCallback.onConnectSuccess();
        } else {
            connectCallback.onConnectFail("连接失败");
        }
    }


    @Override
    public void disconnect() {
        printer.disconnect();
    }
}
