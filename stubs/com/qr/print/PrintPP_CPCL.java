/*
 * Stand-in for the QiRui (QR-386A/380A/365) CPCL printer class of the com.qr SDK: the draw calls
 * build a CPCL page that print() sends to the stand-in device (stub.printer.PrinterDevice).
 */
package com.qr.print;

import stub.printer.CpclPage;
import stub.printer.PrinterDevice;

public class PrintPP_CPCL extends CpclPage {
    private static PrinterDevice device;

    @Override
    protected PrinterDevice device() {
        return device;
    }

    @Override
    protected void setDevice(PrinterDevice printerDevice) {
        device = printerDevice;
    }


    /** rotate: 0 horizontal, any other value vertical. */
    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        drawBarCode(x, y, text, type, rotate != 0, lineWidth, height);
    }
}
