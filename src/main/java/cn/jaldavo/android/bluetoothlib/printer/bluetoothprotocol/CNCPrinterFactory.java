package cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol;

/**
 * 按型号名注册到 BluetoothPrinterManager 的打印机工厂。
 */
public abstract class CNCPrinterFactory extends AbstractPrinterFactory {
}
