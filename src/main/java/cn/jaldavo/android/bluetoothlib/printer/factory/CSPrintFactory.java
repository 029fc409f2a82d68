/*
 * Supplies a lazily built CSPrintManager as this factory's central manager and one process-wide
 * zpBluetoothPrinter, both created from the stored context.
 */
package cn.jaldavo.android.bluetoothlib.printer.factory;

import android.content.Context;

import cn.jaldavo.android.bluetoothlib.manager.CSPrintManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class CSPrintFactory extends CNCPrinterFactory {

    /**
     * Static: each constructor overwrites it, and any later lazy creation uses the newest value.
     */
    private static Context context;
    private CSPrintManager csPrintManager;
    private static zpBluetoothPrinter printPP_cpcl;

    public CSPrintFactory(Context context1) {
        context = context1;
    }

    public static zpBluetoothPrinter getPrintPPCPL(){
        // Built on first call only; later calls reuse it even after a newer context is stored.
        if(printPP_cpcl == null){
            printPP_cpcl = new zpBluetoothPrinter(context);
        }

        return printPP_cpcl;
    }




    @Override
    public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        if(csPrintManager == null){
            csPrintManager = new CSPrintManager(context);
        }
        return csPrintManager;
    }
}
