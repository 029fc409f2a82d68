/*
 * Passes connect and disconnect to the object from QrFactory.getPrintPPCPL(); a false result or
 * any exception while connecting gives the failure callback.
 */
package cn.jaldavo.android.bluetoothlib.manager;

import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;

public class QrManager implements CNCBluetoothCentralManagerProtocol {
    @Override
    public void connectPrinter(String address, ConnectCallback connectCallback) {
        try {
            if (QrFactory.getPrintPPCPL().connect(address)) {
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
        // This call has no try block, unlike connectPrinter, so an unchecked exception reaches the
        // caller.
        QrFactory.getPrintPPCPL().disconnect();
    }
}
