/*
 * Stand-in for the SNBC (BTP) barcode printer SDK printer: the label edit calls build BPLC-style
 * command lines, written to the BluetoothConnect when the label is printed.
 */
package com.snbc.sdk.barcode.BarInstructionImpl;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.IBarInstruction.ILabelConfig;
import com.snbc.sdk.barcode.IBarInstruction.ILabelControl;
import com.snbc.sdk.barcode.IBarInstruction.ILabelEdit;
import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;
import com.snbc.sdk.barcode.enumeration.Rotation;
import com.snbc.sdk.connect.connectImpl.BluetoothConnect;

import stub.printer.PrinterDevice;

public class BarPrinter {
    private final BluetoothConnect connect;
    private final InstructionType instructionType;
    private final StringBuilder label = new StringBuilder();

    private BarPrinter(BluetoothConnect connect, InstructionType instructionType) {
        this.connect = connect;
        this.instructionType = instructionType;
    }

    private void add(String command) {
        label.append(command).append("\r\n");
    }

    public ILabelConfig labelConfig() {
        return direction -> add("DIRECTION " + (direction == PrinterDirection.Normal ? 0 : 1));
    }

    public ILabelEdit labelEdit() {
        return new ILabelEdit() {
            @Override
            public void setColumn(int column, int gap) {
                add("COLUMN " + column + "," + gap);
            }

            @Override
            public void setLabelSize(int width, int height) {
                label.setLength(0);
                add("SIZE " + width + "," + height);
            }

            @Override
            public void printText(int x, int y, String font, String text, Rotation rotation, int xMulti, int yMulti, int reverse) {
                add("TEXT " + x + "," + y + "," + font + "," + rotation.ordinal() + "," + xMulti + "," + yMulti + "," + reverse + "," + text);
            }

            @Override
            public void printLine(int x0, int y0, int x1, int y1, int lineWidth) {
                add("LINE " + x0 + "," + y0 + "," + x1 + "," + y1 + "," + lineWidth);
            }

            @Override
            public void printRectangle(int x, int y, int width, int height, int lineWidth) {
                add("BOX " + x + "," + y + "," + width + "," + height + "," + lineWidth);
            }

            @Override
            public void printImage(int x, int y, Bitmap bitmap) {
                add("IMAGE " + x + "," + y + "," + (bitmap.getWidth() + 7) / 8 + "," + bitmap.getHeight() + ","
                        + PrinterDevice.hex(PrinterDevice.raster(bitmap)));
            }

            @Override
            public void printBarcode1D(int x, int y, BarCodeType type, Rotation rotation, byte[] data, int height, HRIPosition hri, int narrow, int wide) throws Exception {
                add("BARCODE " + x + "," + y + "," + type + "," + rotation.ordinal() + "," + height + "," + hri.ordinal() + ","
                        + narrow + "," + wide + "," + new String(data, connect.getDecodeType()));
            }
        };
    }

    public ILabelControl labelControl() {
        return (copies, pages) -> {
            add("PRINT " + copies + "," + pages);
            connect.write(label.toString().getBytes(connect.getDecodeType()));
            label.setLength(0);
        };
    }

    public static class BarPrinterBuilder {
        private BluetoothConnect connect;
        private InstructionType instructionType;

        public void buildDeviceConnenct(BluetoothConnect connect) {
            this.connect = connect;
        }

        public void buildInstruction(InstructionType instructionType) {
            this.instructionType = instructionType;
        }

        public BarPrinter getBarPrinter() {
            return new BarPrinter(connect, instructionType);
        }
    }
}
