/*
 * Stand-in for a Bluetooth label printer on the other end of the vendor SDKs (zpSDK, com.qr,
 * HPRT, KM, SNBC): a device at a Bluetooth address that records every byte it is sent, so a test
 * can read what a template printed. It takes a connection at any valid Bluetooth address.
 */
package stub.printer;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PrinterDevice {
    /** Chinese label printers take their commands in GB18030. */
    public static final Charset CHARSET = Charset.forName("GB18030");

    private static final Map<String, PrinterDevice> DEVICES = new LinkedHashMap<>();
    private static PrinterDevice lastConnected;

    public final String address;
    /** What the printer reports: "OK", "NoPaper" or "CoverOpened". */
    public volatile String status = "OK";
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private boolean connected;

    private PrinterDevice(String address) {
        this.address = address;
    }

    public static synchronized PrinterDevice at(String address) {
        PrinterDevice device = DEVICES.get(address);
        if (device == null) {
            device = new PrinterDevice(address);
            DEVICES.put(address, device);
        }
        return device;
    }

    /** Opens a link to the printer at this address; null when no device can be there. */
    public static synchronized PrinterDevice connect(String address) {
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        PrinterDevice device = at(address);
        device.connected = true;
        lastConnected = device;
        return device;
    }

    /** The device most recently connected, or null. */
    public static synchronized PrinterDevice lastConnected() {
        return lastConnected;
    }

    public static synchronized void reset() {
        DEVICES.clear();
        lastConnected = null;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void receive(byte[] data) {
        if (!connected) {
            throw new IllegalStateException("printer " + address + " is not connected");
        }
        received.write(data, 0, data.length);
    }

    public synchronized byte[] bytes() {
        return received.toByteArray();
    }

    /** Everything received so far, decoded as the printer reads it. */
    public synchronized String text() {
        return new String(received.toByteArray(), CHARSET);
    }

    public synchronized void clear() {
        received.reset();
    }

    /** 1-bit raster of a bitmap (1 = black dot), rows padded to whole bytes, as label printers take it. */
    public static byte[] raster(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = (w + 7) / 8;
        byte[] out = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && lum < 128) {
                    out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
