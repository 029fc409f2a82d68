/*
 * Builds a StoPrinterHelper for an activity and, where it can, gets it connected to a Bluetooth
 * printer. The device that BluetoothPrinterManager reports picks the path: if the manager says it
 * is connected, the helper is marked connected at once; otherwise a connect attempt runs on the
 * StoImageUploadThreadPool, using the reported name and address or, when either is empty and print
 * code is 1, the pair saved in PrintSaveSpData. Outcomes reach the caller through
 * PrinterHelperInterface, and a successful connect records the device in the manager. The helper
 * is returned at once, before any background attempt finishes.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

public class StoPrinterUtils {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static StoPrinterUtils instance;

    public static StoPrinterUtils getInstance() {
        if (instance == null) {
            instance = new StoPrinterUtils();
        }
        return instance;
    }

    /**
     * printerHelperInterface may be null; every callback call checks it first.
     */
    public StoPrinterHelper getStoPrinterHelper(Activity context, PrinterHelperInterface printerHelperInterface) {
        StoPrinterHelper stoPrinterHelper = new StoPrinterHelper(context);

        JSONObject deviceJson = BluetoothPrinterManager.getInstance().getConnectedDevice();
        // Without both keys nothing is attempted, and an unconnected helper is returned.
        if (deviceJson.has("address") && deviceJson.has("name")) {
            try {
                final String address = deviceJson.getString("address");
                final String blueName = deviceJson.getString("name");
                // Already connected: hasConneted runs on the calling thread, and only when print
                // code is 1.
                if (BluetoothPrinterManager.getInstance().isConnected()) {
                    stoPrinterHelper.isConnected.set(true);
                    if (PrintSaveSpData.getPrintCode() == 1 && printerHelperInterface != null) {
                        printerHelperInterface.hasConneted(blueName, address);
                    }
                } else {
                    // The reported device has a name and address but is not connected, so it is
                    // reconnected in the background.
                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(blueName)) {
                        StoImageUploadThreadPool.getInstance().excute(new Runnable() {
                            @Override
                            public void run() {
                                // connectPrinter runs on a pool thread, not on the thread that
                                // called getStoPrinterHelper.
                                stoPrinterHelper.connectPrinter(address, blueName,
                                        new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
                                            @Override
                                            public void onConnectSuccess() {//连接成功
                                                // The name and address are saved so the fallback
                                                // branch can reuse them later, and the manager
                                                // records the device as connected.
                                                PrintSaveSpData.putBluetoothPrintName(blueName);
                                                PrintSaveSpData.putBluetoothPrintAddress(address);
                                                BluetoothPrinterManager.getInstance().setConnected(blueName, address);

                                                // Here the listener is called directly on the thread
                                                // the ConnectCallback fires on, with no
                                                // runOnUiThread, unlike the fallback branch.
                                                if (PrintSaveSpData.getPrintCode() == 1 && printerHelperInterface != null) {
                                                    printerHelperInterface.connetedSucess(blueName, address);
                                                }

                                            }

                                            @Override
                                            public void onConnectFail(String errMsg) {//连接失败
                                                // connetedFailed is called whatever the print code
                                                // is; errMsg is not passed to the listener.
                                                if (printerHelperInterface != null) {
                                                    printerHelperInterface.connetedFailed(blueName, address);
                                                }
                                            }
                                        });
                            }
                        });
                    } else if (PrintSaveSpData.getPrintCode() == 1) {
                        // Fallback when the reported name or address is empty: with print code 1,
                        // retry the printer last saved in PrintSaveSpData; if either saved value
                        // is empty, nothing is attempted.
                        final String bluetoothPrintName = PrintSaveSpData.getBluetoothPrintName();
                        final String bluetoothPrintAddress = PrintSaveSpData.getBluetoothPrintAddress();
                        if (!TextUtils.isEmpty(bluetoothPrintName) && !TextUtils.isEmpty(bluetoothPrintAddress)) {
                            StoImageUploadThreadPool.getInstance().excute(new Runnable() {
                                @Override
                                public void run() {
                                    stoPrinterHelper.connectPrinter(bluetoothPrintAddress, bluetoothPrintName,
                                            new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
                                                @Override
                                                public void onConnectSuccess() {//连接成功
                                                    // The saved values are not written back here, since
                                                    // they were just read from PrintSaveSpData.
                                                    BluetoothPrinterManager.getInstance().setConnected(bluetoothPrintName, bluetoothPrintAddress);

                                                    if (PrintSaveSpData.getPrintCode() == 1 && printerHelperInterface != null) {
                                                        // Posted through runOnUiThread so the listener runs
                                                        // on the activity's main thread.
                                                        context.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                printerHelperInterface.connetedSucess(bluetoothPrintName, bluetoothPrintAddress);
                                                            }
                                                        });
                                                    }

                                                }

                                                @Override
                                                public void onConnectFail(String errMsg) {//连接失败
                                                    if (printerHelperInterface != null) {
                                                        context.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                printerHelperInterface.connetedFailed(bluetoothPrintName, bluetoothPrintAddress);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                }
                            });
                        }

                    }
                }
            } catch (JSONException e) {
                // A JSONException from getString is printed, and the helper is returned without a
                // connect attempt.
                e.printStackTrace();
            }

        }
        return stoPrinterHelper;
    }


    /**
     * hasConneted reports a printer that is already connected; connetedSucess and connetedFailed
     * report the result of a background connect attempt.
     */
    public interface PrinterHelperInterface {
        void connetedSucess(String bluetoothPrintName, String bluetoothPrintAddress);

        void hasConneted(String bluetoothPrintName, String bluetoothPrintAddress);

        void connetedFailed(String bluetoothPrintName, String bluetoothPrintAddress);
    }

}
