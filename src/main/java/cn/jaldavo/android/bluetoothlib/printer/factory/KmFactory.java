/*
 * Returns a KM printer connection manager, creating it on the first call and returning that same
 * instance on later calls to this factory.
 */
package cn.jaldavo.android.bluetoothlib.printer.factory;

import cn.jaldavo.android.bluetoothlib.manager.KmManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;

public class KmFactory extends CNCPrinterFactory {
    private KmManager kmManager;

    @Override
    public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        if (kmManager == null) {
            kmManager = new KmManager();
        }
        return kmManager;
    }
}
