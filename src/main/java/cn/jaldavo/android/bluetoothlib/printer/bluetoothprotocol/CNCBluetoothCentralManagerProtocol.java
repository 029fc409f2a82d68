/*
 * Contract that each printer manager implements: connect by address, with the result given to the
 * nested callback, and disconnect.
 */
package cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol;

/**
 * 蓝牙打印机连接协议：每种打印机的 Manager 实现连接与断开。
 */
public interface CNCBluetoothCentralManagerProtocol {

    void connectPrinter(String address, ConnectCallback connectCallback);

    void disconnect();

    interface ConnectCallback {
        void onConnectSuccess();

        void onConnectFail(String error);
    }
}
