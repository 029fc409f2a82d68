/*
 * Stand-in helper shared by the CPCL printer SDK stand-ins (zpSDK zpBluetoothPrinter, com.qr
 * PrintPP_CPCL): builds one CPCL page from the draw calls and sends it to the PrinterDevice.
 */
package stub.printer;

import android.graphics.Bitmap;

/**
 * Collects CPCL commands in one text buffer: pageSetup empties it and writes the page header, each
 * draw call appends its command lines, and print adds the optional rotate and form-feed lines plus
 * PRINT, then hands the bytes to the connected device and empties the buffer. The subclass keeps
 * the device through device and setDevice, and print throws IllegalStateException when none is
 * connected.
 */
public abstract class CpclPage {
    private final StringBuilder page = new StringBuilder();

    /** The open link; the SDKs keep it for the whole process, shared by all their objects. */
    protected abstract PrinterDevice device();

    protected abstract void setDevice(PrinterDevice device);

    public boolean connect(String address) {
        setDevice(PrinterDevice.connect(address));
        return device() != null;
    }

    public void disconnect() {
        if (device() != null) {
            device().disconnect();
        }
    }

    public String printerStatus() {
        return device() == null ? "NotConnected" : device().status;
    }

    public void pageSetup(int pageWidth, int pageHeight) {
        page.setLength(0);
        page.append("! 0 200 200 ").append(pageHeight).append(" 1\r\n");
        page.append("PAGE-WIDTH ").append(pageWidth).append("\r\n");
    }

    /** CPCL font sizes 1..7 map to these dot heights; Chinese characters are square. */
    private static int dots(int fontSize) {
        int[] heights = {16, 16, 24, 32, 48, 64, 72, 96};
        return heights[Math.max(0, Math.min(fontSize, heights.length - 1))];
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        if (bold > 0) {
            page.append("SETBOLD ").append(bold).append("\r\n");
        }
        if (underline) {
            page.append("UNDERLINE ON\r\n");
        }
        page.append(rotate == 0 ? "TEXT" : "TEXT" + rotate).append(" 55 ").append(fontSize).append(' ')
                .append(x).append(' ').append(y).append(' ').append(text).append("\r\n");
        if (reverse) {
            page.append("INVERSE-LINE ").append(x).append(' ').append(y).append(' ')
                    .append(x + width(text, fontSize)).append(' ').append(y).append(' ').append(dots(fontSize)).append("\r\n");
        }
        if (underline) {
            page.append("UNDERLINE OFF\r\n");
        }
        if (bold > 0) {
            page.append("SETBOLD 0\r\n");
        }
    }

    /** Text in a box: wrapped to the box width, lines stop at the box height (0 = no limit). */
    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        int lineHeight = dots(fontSize);
        int line = 0;
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int used = 0;
            while (end < text.length()) {
                int w = charWidth(text.charAt(end), fontSize);
                if (used + w > width && end > start) {
                    break;
                }
                used += w;
                end++;
            }
            int top = y + line * lineHeight;
            if (height > 0 && line > 0 && top + lineHeight > y + height) {
                break;
            }
            drawText(x, top, text.substring(start, end), fontSize, rotate, bold, reverse, underline);
            start = end;
            line++;
        }
    }

    private static int charWidth(char c, int fontSize) {
        return c < 0x80 ? dots(fontSize) / 2 : dots(fontSize);
    }

    private static int width(String text, int fontSize) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += charWidth(text.charAt(i), fontSize);
        }
        return w;
    }

    public void drawBarCode(int x, int y, String text, int type, boolean rotate, int lineWidth, int height) {
        String kind = type == 0 ? "39" : "128";
        page.append(rotate ? "VBARCODE " : "BARCODE ").append(kind).append(' ').append(lineWidth).append(" 1 ")
                .append(height).append(' ').append(x).append(' ').append(y).append(' ').append(text).append("\r\n");
    }

    public void drawQrCode(int x, int y, String text, int rotate, int ver, int lel) {
        page.append(rotate == 0 ? "BARCODE" : "VBARCODE").append(" QR ").append(x).append(' ').append(y)
                .append(" M 2 U ").append(ver).append("\r\nMA,").append(text).append("\r\nENDQR\r\n");
    }

    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullline) {
        page.append(fullline ? "LINE " : "LPLINE ").append(x0).append(' ').append(y0).append(' ')
                .append(x1).append(' ').append(y1).append(' ').append(lineWidth).append("\r\n");
    }

    public void drawBox(int lineWidth, int x0, int y0, int x1, int y1) {
        page.append("BOX ").append(x0).append(' ').append(y0).append(' ').append(x1).append(' ')
                .append(y1).append(' ').append(lineWidth).append("\r\n");
    }

    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        byte[] raster = PrinterDevice.raster(bitmap);
        page.append("EG ").append((bitmap.getWidth() + 7) / 8).append(' ').append(bitmap.getHeight()).append(' ')
                .append(x).append(' ').append(y).append(' ').append(PrinterDevice.hex(raster)).append("\r\n");
    }

    /** Ends the page and sends it; skip 1 feeds to the next label gap. */
    public void print(int horizontal, int skip) {
        if (horizontal != 0) {
            page.append("PAGE-ROTATE ").append(horizontal).append("\r\n");
        }
        if (skip == 1) {
            page.append("FORM\r\n");
        }
        page.append("PRINT\r\n");
        if (device() == null) {
            throw new IllegalStateException("printer not connected");
        }
        device().receive(page.toString().getBytes(PrinterDevice.CHARSET));
        page.setLength(0);
    }
}
