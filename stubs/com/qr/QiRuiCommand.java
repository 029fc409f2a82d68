/*
 * Stand-in for the QiRui desk printer (QR-488/QR-588) command builder of the com.qr SDK: each call
 * returns the TSPL command bytes (GB18030) that com.qr.PrintPort sends to the printer.
 */
package com.qr;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import stub.printer.PrinterDevice;

public class QiRuiCommand {

    private static byte[] cmd(String text) {
        return (text + "\r\n").getBytes(PrinterDevice.CHARSET);
    }

    private static String quote(String text) {
        return "\"" + (text == null ? "" : text.replace("\"", "\\[\"]")) + "\"";
    }

    /** Label size in mm. */
    public byte[] QiRui_CreatePage(int width, int height) {
        return cmd("SIZE " + width + " mm," + height + " mm");
    }

    public byte[] QiRui_Direction(int direction, int mirror) {
        return cmd("DIRECTION " + direction + "," + mirror);
    }

    public byte[] QiRui_Cut(boolean cut) {
        return cmd("SET CUTTER " + (cut ? "1" : "OFF"));
    }

    public byte[] QiRui_SetGap(boolean gap) {
        return cmd("SET GAP " + (gap ? "ON" : "OFF"));
    }

    public byte[] QiRui_Speed(int speed) {
        return cmd("SPEED " + speed);
    }

    public byte[] QiRui_Density(int density) {
        return cmd("DENSITY " + density);
    }

    public byte[] QiRui_Cls() {
        return cmd("CLS");
    }

    public byte[] QiRui_DrawPic(int x, int y, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP " + x + "," + y + "," + (bitmap.getWidth() + 7) / 8 + "," + bitmap.getHeight() + ",0,")
                .getBytes(PrinterDevice.CHARSET);
        byte[] raster = PrinterDevice.raster(bitmap);
        // TSPL BITMAP takes 0 for a black dot
        for (int i = 0; i < raster.length; i++) {
            raster[i] = (byte) ~raster[i];
        }
        out.write(head, 0, head.length);
        out.write(raster, 0, raster.length);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    public byte[] QiRui_DrawBox(int x, int y, int xEnd, int yEnd, int thickness, int radius) {
        return cmd("BOX " + x + "," + y + "," + xEnd + "," + yEnd + "," + thickness + "," + radius);
    }

    /** A filled bar: width x height dots. */
    public byte[] QiRui_DrawLine(int x, int y, int width, int height, int rotation) {
        return cmd("BAR " + x + "," + y + "," + width + "," + height);
    }

    public byte[] QiRui_Text(int x, int y, String font, int rotation, int xMulti, int yMulti, String text) {
        return cmd("TEXT " + x + "," + y + "," + quote(font) + "," + rotation + "," + xMulti + "," + yMulti + "," + quote(text));
    }

    public byte[] QiRui_Text(int x, int y, String font, int rotation, int xMulti, int yMulti, boolean bold, String text) {
        byte[] t = QiRui_Text(x, y, font, rotation, xMulti, yMulti, text);
        if (!bold) {
            return t;
        }
        // bold: the same text struck again one dot to the right
        byte[] again = QiRui_Text(x + 1, y, font, rotation, xMulti, yMulti, text);
        byte[] both = new byte[t.length + again.length];
        System.arraycopy(t, 0, both, 0, t.length);
        System.arraycopy(again, 0, both, t.length, again.length);
        return both;
    }

    public byte[] QiRui_Textbox(int x, int y, String font, int rotation, boolean bold, int xMulti, int yMulti, int width, int lineHeight, String text) {
        return QiRui_Textbox(x, y, font, rotation, bold, xMulti, yMulti, width, lineHeight, false, text);
    }

    /** Text wrapped in a block of the given width; center aligns each line. */
    public byte[] QiRui_Textbox(int x, int y, String font, int rotation, boolean bold, int xMulti, int yMulti, int width, int lineHeight, boolean center, String text) {
        String block = "BLOCK " + x + "," + y + "," + width + "," + lineHeight * 4 + "," + quote(font) + "," + rotation + ","
                + xMulti + "," + yMulti + "," + Math.max(0, lineHeight - 24) + "," + (center ? 2 : 1) + "," + quote(text);
        if (bold) {
            block += "\r\nBLOCK " + (x + 1) + "," + y + "," + width + "," + lineHeight * 4 + "," + quote(font) + "," + rotation + ","
                    + xMulti + "," + yMulti + "," + Math.max(0, lineHeight - 24) + "," + (center ? 2 : 1) + "," + quote(text);
        }
        return cmd(block);
    }

    /** Code 128 barcode. */
    public byte[] QiRui_DrawBar(int x, int y, int readable, int height, int narrow, int rotation, int wide, String text) {
        return cmd("BARCODE " + x + "," + y + "," + quote("128") + "," + height + "," + readable + "," + rotation + "," + narrow + "," + wide + "," + quote(text));
    }

    public byte[] QiRui_DrawQRCode(int x, int y, int cellWidth, int rotation, int level, String text) {
        String ecc = level <= 1 ? "L" : level == 2 ? "M" : level == 3 ? "Q" : "H";
        return cmd("QRCODE " + x + "," + y + "," + ecc + "," + cellWidth + ",A," + rotation + "," + quote(text));
    }

    public byte[] QiRui_PrintPage(int copies) {
        return cmd("PRINT " + copies);
    }
}
