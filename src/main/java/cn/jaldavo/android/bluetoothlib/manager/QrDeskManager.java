/*
 * Passes connect and disconnect to the print port from QRDeskFactory.getPrintPort(), turning the
 * boolean from its connect into the success or failure callback.
 */
package cn.jaldavo.android.bluetoothlib.manager;

import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;

public class QrDeskManager implements CNCBluetoothCentralManagerProtocol {
    @Override
    public void connectPrinter(String address, ConnectCallback connectCallback) {
        if (QRDeskFactory.getPrintPort().connect(address)) {
            connectCallback.onConnectSuccess();
        } else {
            connectCallback.onConnectFail("连接失败");
        }


    }

    @Override
    public void disconnect() {
        QRDeskFactory.getPrintPort().disconnect();
    }
}
