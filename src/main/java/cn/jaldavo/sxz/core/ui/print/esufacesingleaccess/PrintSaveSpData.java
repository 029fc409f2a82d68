/*
 * Static getters and setters over one preferences file named by SP_NAME, reached through SPUtils
 * with the application context, so any screen can share print settings without holding an
 * instance. Each key constant pairs a put method with a get method. The keys cover the chosen
 * bill, the current print code, the printer name, type and key, and a Bluetooth printer name and
 * address.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

public class PrintSaveSpData {
    public static final String SP_NAME = "All_Print";
    public static final String BILL_TYPE = "billType";
    public static final String BLUETOOTH_PRINT_NAME = "BluetoothPrintName";
    public static final String BLUETOOTH_PRINT_ADDRESS = "BluetoothPrintAddress";

    public static final String PRINT_NAME = "printName";
    public static final String PRINT_TYPE = "printType";
    public static final String PRINT_KEY = "printKey";
    public static final String CURRENTPRINTCODE = "currentPrintCode";

    /**
     * Holds the selected bill as the JSON text written by ESufaceSingleAccessFragment.checkData().
     */
    public static void putBillType(String billtype) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).put(BILL_TYPE, billtype);
    }

    public static String getBillType() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).getString(BILL_TYPE);
    }


    /**
     * Stores an int, and getPrintCode returns 1 when nothing has been stored.
     */
    public static void putPrintCode(int currentPosition) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).put(CURRENTPRINTCODE, currentPosition);
    }

    public static int getPrintCode() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).getInt(CURRENTPRINTCODE, 1);
    }


    public static String gettPrintName() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).getString(PRINT_NAME);
    }

    public static String gettPrintKey() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).getString(PRINT_KEY);
    }

    public static void putPrintName(String printName) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).put(PRINT_NAME, printName);
    }

    public static String getPrintType() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).getString(PRINT_TYPE);
    }

    public static void putPrintType(String printType) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).put(PRINT_TYPE, printType);
    }

    public static void putPrintKey(String printKey) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).put(PRINT_KEY, printKey);
    }

    /**
     * Removes every key in this file at once, including the saved bill and the Bluetooth printer
     * details.
     */
    public static void clear() {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).clear();
    }

    public static void putBluetoothPrintName(String blueName) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).put(BLUETOOTH_PRINT_NAME, blueName);
    }

    public static String getBluetoothPrintName() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).getString(BLUETOOTH_PRINT_NAME);
    }


    /**
     * The Bluetooth name and address are stored under separate keys and written independently, so
     * one can change without the other.
     */
    public static void putBluetoothPrintAddress(String bluetoothPrintAddress) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).put(BLUETOOTH_PRINT_ADDRESS, bluetoothPrintAddress);
    }

    public static String getBluetoothPrintAddress() {
        return SPUtils.getInstance(AppBaseWrapper.getApplication(), SP_NAME).getString(BLUETOOTH_PRINT_ADDRESS);
    }
}
