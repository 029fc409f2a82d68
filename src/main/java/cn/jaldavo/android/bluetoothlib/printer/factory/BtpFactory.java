/*
 * Supplies the BTP printer's connection manager and a process-wide holder for the SNBC printer and
 * its Bluetooth connection. Both are created lazily on the first request. The holder is static and
 * shared by every factory instance, while each factory instance keeps its own manager and reuses
 * it on later calls.
 */
package cn.jaldavo.android.bluetoothlib.printer.factory;

import cn.jaldavo.android.bluetoothlib.manager.BtpManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;

import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.connect.connectImpl.BluetoothConnect;

public class BtpFactory extends CNCPrinterFactory {
    private static SnbcApplication snbcApplication;
    private BtpManager btpManager;

    /**
     * Shared holder of the SNBC printer and its connection: BtpManager fills it on connect, the
     * BTP template prints through it.
     */
    public static SnbcApplication getSnbcApplication() {
        if (snbcApplication == null) {
            snbcApplication = new SnbcApplication();
        }
        return snbcApplication;
    }

    @Override
    public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        // Created on the first call; later calls return the same manager, so connect and
        // disconnect go through one instance.
        if (btpManager == null) {
            btpManager = new BtpManager();
        }
        return btpManager;
    }

    public static class SnbcApplication {
        // 中文标签使用 GB18030 编码
        private String decodeType = "GB18030";
        /**
         * Null until setPrinter is called; the getter returns whatever was last set.
         */
        private BarPrinter printer;
        private BluetoothConnect connect;

        public String getDecodeType() {
            return decodeType;
        }

        public BarPrinter getPrinter() {
            return printer;
        }

        public void setPrinter(BarPrinter printer) {
            this.printer = printer;
        }

        public BluetoothConnect getConnect() {
            return connect;
        }

        public void setConnect(BluetoothConnect connect) {
            this.connect = connect;
        }
    }
}
