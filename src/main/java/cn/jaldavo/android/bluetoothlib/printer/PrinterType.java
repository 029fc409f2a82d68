/*
 * Integer printer type codes, stored per model prefix by BluetoothPrinterManager.registerPrinter
 * and returned by getPrinterType, which falls back to HMA350.
 */
package cn.jaldavo.android.bluetoothlib.printer;

/**
 * 打印机类型
 */
public class PrinterType {
    public static final int HMA350 = 0x00;
    public static final int KM300 = 0x01;
    public static final int QR386 = 0x02;
    public static final int BTP = 0x03;
    public static final int QR380 = 0x04;
    public static final int KM300BU = 0x05;
    public static final int QR488_588 = 0x06;
    public static final int QR365 = 0x07;
    public static final int ZICOCC3 = 0x08;
}
