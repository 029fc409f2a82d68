package cn.jaldavo.android.bluetoothlib.printer.factory;

import cn.jaldavo.android.bluetoothlib.manager.QrDeskManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;

import com.qr.PrintPort;

public class QRDeskFactory extends CNCPrinterFactory {
    private static PrintPort printPort;
    private QrDeskManager qrDeskManager;

    /**
     * One port for the QR-488/QR-588 desk printers; QrDeskManager opens it and the templates send
     * their QiRuiCommand lists through it.
     */
    public static PrintPort getPrintPort() {
        if (printPort == null) {
            printPort = new PrintPort();
        }
        return printPort;
    }

    @Override
    public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        if (qrDeskManager == null) {
            qrDeskManager = new QrDeskManager();
        }
        return qrDeskManager;
    }
}
