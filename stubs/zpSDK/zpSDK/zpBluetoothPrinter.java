/*
 * Stand-in for the zpSDK (ZICOX CC3) Bluetooth printer class: the draw calls build a CPCL page that
 * print() sends to the stand-in device (stub.printer.PrinterDevice).
 */
package zpSDK.zpSDK;

import android.content.Context;

import stub.printer.CpclPage;
import stub.printer.PrinterDevice;

public class zpBluetoothPrinter extends CpclPage {
    private static PrinterDevice device;

    @Override
    protected PrinterDevice device() {
        return device;
    }

    @Override
    protected void setDevice(PrinterDevice printerDevice) {
        device = printerDevice;
    }


    public zpBluetoothPrinter(Context context) {
    }
}
