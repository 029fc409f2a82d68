/*
 * Supplies an HprtManager as the central manager, created from this factory's own context on first
 * request and reused after that, so each factory instance owns at most one manager.
 */
package cn.jaldavo.android.bluetoothlib.printer.factory;

import android.content.Context;

import cn.jaldavo.android.bluetoothlib.manager.HprtManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;

public class HprtFactory extends CNCPrinterFactory {
    private Context context;
    private HprtManager hprtManager;

    public HprtFactory(Context context1) {
        context = context1;
    }

    @Override
    public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        // Caching keeps repeated calls on one manager.
        if(hprtManager == null){
            hprtManager = new HprtManager(context);
        }
        return hprtManager;
    }
}
