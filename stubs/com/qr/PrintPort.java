/*
 * Stand-in for the Bluetooth port of the com.qr desk printer SDK: opens a link to the stand-in
 * device (stub.printer.PrinterDevice) and writes the command lists built with QiRuiCommand.
 */
package com.qr;

import java.util.List;

import stub.printer.PrinterDevice;

public class PrintPort {
    private PrinterDevice device;

    public boolean connect(String address) {
        device = PrinterDevice.connect(address);
        return device != null;
    }

    public void disconnect() {
        if (device != null) {
            device.disconnect();
        }
    }

    /** Sends each command (byte[] or String) in order. */
    public boolean portSendCmd(List<Object> data) {
        if (device == null || !device.isConnected()) {
            return false;
        }
        for (Object item : data) {
            if (item instanceof byte[]) {
                device.receive((byte[]) item);
            } else if (item != null) {
                device.receive(item.toString().getBytes(PrinterDevice.CHARSET));
            }
        }
        return true;
    }
}
