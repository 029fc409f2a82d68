/*
 * Stand-in for the SNBC (BTP) printer SDK Bluetooth connection: connect() opens a link to the
 * stand-in device (stub.printer.PrinterDevice), write() sends bytes to it.
 */
package com.snbc.sdk.connect.connectImpl;

import android.bluetooth.BluetoothAdapter;

import java.io.IOException;

import stub.printer.PrinterDevice;

public class BluetoothConnect {
    private final String mac;
    private String decodeType = "GB18030";
    private PrinterDevice device;

    public BluetoothConnect(BluetoothAdapter adapter, String mac) {
        this.mac = mac;
    }

    public void DecodeType(String decodeType) {
        this.decodeType = decodeType;
    }

    public String getDecodeType() {
        return decodeType;
    }

    public void connect() throws IOException {
        device = PrinterDevice.connect(mac);
        if (device == null) {
            throw new IOException("no printer at " + mac);
        }
    }

    public void disconnect() throws IOException {
        if (device != null) {
            device.disconnect();
        }
    }

    public void write(byte[] data) throws IOException {
        if (device == null || !device.isConnected()) {
            throw new IOException("not connected");
        }
        device.receive(data);
    }
}
