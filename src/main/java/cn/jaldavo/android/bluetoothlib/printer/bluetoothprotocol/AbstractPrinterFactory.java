/*
 * Base type whose single method returns the connection manager for one printer type.
 */
package cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol;

/**
 * 打印机工厂：为一种打印机型号创建其连接管理器。
 */
public abstract class AbstractPrinterFactory {

    public abstract CNCBluetoothCentralManagerProtocol createBluetoothCentralManager();
}
