package cn.jaldavo.android.bluetoothlib.printer.factory;

import cn.jaldavo.android.bluetoothlib.manager.QrManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;

import com.qr.print.PrintPP_CPCL;

public class QrFactory extends CNCPrinterFactory {
    private static PrintPP_CPCL printPP_cpcl;
    private QrManager qrManager;

    /**
     * One CPCL printer object for all QR models (386A, 380A, 365); QrManager connects it and the
     * templates draw on it.
     */
    public static PrintPP_CPCL getPrintPPCPL() {
        if (printPP_cpcl == null) {
            printPP_cpcl = new PrintPP_CPCL();
        }
        return printPP_cpcl;
    }

    @Override
    public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        if (qrManager == null) {
            qrManager = new QrManager();
        }
        return qrManager;
    }
}
