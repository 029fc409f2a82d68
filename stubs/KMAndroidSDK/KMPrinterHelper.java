/*
 * Stand-in for the KM (KM-300)  printer SDK helper: the port opens a link to the stand-in device
 * (stub.printer.PrinterDevice); printText/Expanded/Form build the CPCL page and Print sends it.
 */
package KMAndroidSDK;

import android.graphics.Bitmap;

import stub.printer.PrinterDevice;

public class KMPrinterHelper {
    private static PrinterDevice device;
    private static final StringBuilder page = new StringBuilder();

    /** "Bluetooth,<address>"; 0 when the port opened, -1 otherwise. */
    public static int PortOpen(String portSetting) throws Exception {
        String[] parts = portSetting.split(",", 2);
        device = parts.length == 2 && "Bluetooth".equals(parts[0]) ? PrinterDevice.connect(parts[1]) : null;
        page.setLength(0);
        return device == null ? -1 : 0;
    }

    public static boolean PortClose() throws Exception {
        if (device != null) {
            device.disconnect();
            device = null;
        }
        return true;
    }

    /** 0 ready, 2 out of paper, 6 cover open; -1 when no port is open. */
    public static int getstatus() throws Exception {
        if (device == null) {
            return -1;
        }
        if ("NoPaper".equals(device.status)) {
            return 2;
        }
        if ("CoverOpened".equals(device.status)) {
            return 6;
        }
        return 0;
    }

    /** Raw CPCL text, e.g. a filled-in template. */
    public static void printText(String text) throws Exception {
        page.append(text);
        if (!text.endsWith("\n")) {
            page.append("\r\n");
        }
    }

    /** A bitmap at (x, y) as a CPCL EXPANDED-GRAPHICS command. */
    public static void Expanded(String x, String y, Bitmap bitmap, int type) throws Exception {
        page.append("EG ").append((bitmap.getWidth() + 7) / 8).append(' ').append(bitmap.getHeight()).append(' ')
                .append(x).append(' ').append(y).append(' ').append(PrinterDevice.hex(PrinterDevice.raster(bitmap))).append("\r\n");
    }

    public static void Form() throws Exception {
        page.append("FORM\r\n");
    }

    public static void Print() throws Exception {
        page.append("PRINT\r\n");
        if (device == null) {
            throw new IllegalStateException("port not open");
        }
        device.receive(page.toString().getBytes(PrinterDevice.CHARSET));
        page.setLength(0);
    }
}
