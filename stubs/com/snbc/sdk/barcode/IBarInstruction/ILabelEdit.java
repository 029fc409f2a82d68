/* Stand-in for the SNBC (BTP) printer SDK label editing interface: each call adds a command to the label. */
package com.snbc.sdk.barcode.IBarInstruction;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.Rotation;

public interface ILabelEdit {
    void setColumn(int column, int gap) throws Exception;

    void setLabelSize(int width, int height) throws Exception;

    void printText(int x, int y, String font, String text, Rotation rotation, int xMulti, int yMulti, int reverse) throws Exception;

    void printLine(int x0, int y0, int x1, int y1, int lineWidth) throws Exception;

    void printRectangle(int x, int y, int width, int height, int lineWidth) throws Exception;

    void printImage(int x, int y, Bitmap bitmap) throws Exception;

    void printBarcode1D(int x, int y, BarCodeType type, Rotation rotation, byte[] data, int height, HRIPosition hri, int narrow, int wide) throws Exception;
}
