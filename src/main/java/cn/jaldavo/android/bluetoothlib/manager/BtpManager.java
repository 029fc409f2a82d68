/*
 * Connects to a printer over Bluetooth through the SNBC barcode SDK and builds a BarPrinter on
 * that connection. It stores both the printer and the connection in the shared object from
 * BtpFactory.getSnbcApplication(), then reports the result through the callback. disconnect closes
 * the connection kept from the latest connectPrinter call.
 */
package cn.jaldavo.android.bluetoothlib.manager;

import android.bluetooth.BluetoothAdapter;

import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.factory.BtpFactory;

import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.connect.connectImpl.BluetoothConnect;

import java.io.IOException;

public class BtpManager implements CNCBluetoothCentralManagerProtocol {

    /**
     * Connection from the latest connectPrinter call; it stays null until then, which disconnect
     * checks before closing.
     */
    private BluetoothConnect bluetoothConnect;

    @Override
    public void connectPrinter(String mac, ConnectCallback connectCallback) {
        bluetoothConnect = new BluetoothConnect(BluetoothAdapter.getDefaultAdapter(), mac);
        // The decode type comes from the shared SNBC application object and must be set before
        // connect is called.
        bluetoothConnect.DecodeType(BtpFactory.getSnbcApplication().getDecodeType());
        try {
            // An IOException here skips building the printer and updating shared state, and goes
            // straight to the failure callback.
            bluetoothConnect.connect();
            BarPrinter.BarPrinterBuilder builder = new BarPrinter.BarPrinterBuilder();
            builder.buildDeviceConnenct(bluetoothConnect);
            builder.buildInstruction(InstructionType.valueOf("BPLC"));
            BarPrinter printer = builder.getBarPrinter();
            // Both the printer and the connection are kept in the shared application object so
            // other code can print through them after this call returns.
            BtpFactory.getSnbcApplication().setPrinter(printer);
            BtpFactory.getSnbcApplication().setConnect(bluetoothConnect);
            if (InstructionType.valueOf("BPLC") != InstructionType.BPLA) {
                connectCallback.onConnectSuccess();
            } else {
                connectCallback.onConnectFail("打印机连接失败");
            }

        } catch (IOException e1) {
            e1.printStackTrace();
            connectCallback.onConnectFail("打印机连接失败");
        }
    }

    @Override
    public void disconnect() {
        if (bluetoothConnect != null) {
            try {
                bluetoothConnect.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
