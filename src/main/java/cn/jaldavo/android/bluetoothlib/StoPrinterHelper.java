/*
 * Connects an Android activity to a Bluetooth label printer and sends print jobs to it. Scanning,
 * pairing lookups and state listeners go through the shared BluetoothHelper instance, and
 * connection state comes from the shared BluetoothPrinterManager. connectPrinter selects a printer
 * factory by device name, connects through the central manager that factory creates, and sets
 * isConnected on success. The three print methods check isConnected first, then pick a template
 * method from the selected printer type. Connect callbacks are re-posted to the main thread
 * through mHandler.
 */
package cn.jaldavo.android.bluetoothlib;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothHelper;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.bluetoothlib.printer.PrinterType;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.AbstractPrinterFactory;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.template.BtpPrintTemplate;
import cn.jaldavo.android.bluetoothlib.template.CSPrintTemplate;
import cn.jaldavo.android.bluetoothlib.template.HanYPrintTemplate;
import cn.jaldavo.android.bluetoothlib.template.KmPrintTemplate;
import cn.jaldavo.android.bluetoothlib.template.QrPrintTemplate;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class StoPrinterHelper {
    /**
     * Activity used to reach the BluetoothHelper instance, to show toasts and read string
     * resources, and passed on to most print templates. The scan, listener, connect and
     * bonded-device methods do nothing, or return null, when it is null.
     */
    private Activity context;
    /**
     * Connection flag kept by this helper. connectPrinter sets it true when the address is already
     * connected or a new connection succeeds, and disconnect clears it. Every print method refuses
     * to print while it is false.
     */
    public AtomicBoolean isConnected = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread the
     * connect callbacks arrive on.
     */
    private Handler mHandler;

    public StoPrinterHelper(Activity context) {
        this.context = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers the listener on the shared BluetoothHelper instance before starting the scan, so
     * devices found from the very start can be delivered to it.
     */
    public void startScan(BluetoothHelper.DeviceAddedListener listener) {
        if (context != null) {
            BluetoothHelper instance = BluetoothHelper.getInstance(context);
            instance.setDeviceAddedListener(listener);
            instance.scanDevice();
        }
    }

    public void stopScan() {
        if (context != null) {
            BluetoothHelper.getInstance(context).stopScan();
        }
    }

    /**
     * Registers the state listener on the same shared BluetoothHelper instance that scanning uses.
     */
    public void setBluetoohChangeState(BluetoothHelper.BluthoothStateChangeListener listener) {
        if (context != null) {
            BluetoothHelper.getInstance(context).setBluthoothStateChangeListener(listener);
        }
    }

    /**
     * Connects to the printer at address and picks the printer driver from deviceName. Success and
     * the connection's own failures reach the callback on the main thread. An unsupported
     * deviceName is reported on the calling thread instead.
     */
    public void connectPrinter(String address, String deviceName, final CNCBluetoothCentralManagerProtocol.ConnectCallback callback) {
        Log.e("123", "=====================address: " + address + "   modelName: " + deviceName);
        // This check runs before the context check, so an empty address throws even when context
        // is null.
        if (TextUtils.isEmpty(address)) {
            throw new IllegalArgumentException("bluetooth device address can not be empty");
        }

        if (context == null) return;
        // Scanning is stopped before any connection attempt is made.
        BluetoothHelper.getInstance(context).stopScan();

        // 判断是否已经连接的，已连接的就直接退回去
        JSONObject connectedDevice = BluetoothPrinterManager.getInstance().getConnectedDevice();
        // 获取地址，判断是否一致
        String addressConnect = null;
        // If the address key cannot be read, addressConnect stays null and the code goes on as if
        // no device were connected.
        try {
            addressConnect = connectedDevice.getString("address");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(addressConnect)) {
            // When the same address is already connected, this helper records the connection and
            // reports success on the main thread without connecting again.
            if (addressConnect.equals(address)) {
                isConnected.set(true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnectSuccess();
                    }
                });
                return;
            }
            // 地址不一致，先断开已连接的设备，再连接新的设备
            disconnect();
        }
        // A deviceName the manager does not know ends the call here: onConnectFail runs
        // synchronously with the not_sup_device string, and no factory is selected.
        if (BluetoothPrinterManager.getInstance().getPrinter(deviceName) == null) {
            callback.onConnectFail(context.getString(R.string.not_sup_device));
            return;
        }
        // The factory must be selected before getSelectedPrinterFactory on the next line, which
        // reads the factory chosen here.
        BluetoothPrinterManager.getInstance().selectPrinterFactory(deviceName);
        CNCBluetoothCentralManagerProtocol cm = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager();
        // The central manager may call back on any thread, so each result below is re-posted
        // through mHandler.
        cm.connectPrinter(address, new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isConnected becomes true before the caller is notified, so a print
                        // started inside onConnectSuccess sees the helper as connected.
                        isConnected.set(true);
                        callback.onConnectSuccess();
                    }
                });
            }

            @Override
            public void onConnectFail(final String error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnectFail(error);
                    }
                });
            }
        });
    }

    /**
     * Does nothing unless this helper believes it is connected. The manager's setDisconnected runs
     * only when both a selected factory and its central manager exist, but isConnected is cleared
     * either way.
     */
    public void disconnect() {
        if (isConnected.get()) {
            AbstractPrinterFactory selectedPrinterFactory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
            if (selectedPrinterFactory != null) {
                CNCBluetoothCentralManagerProtocol cm = selectedPrinterFactory.createBluetoothCentralManager();
                if (cm != null) {
                    cm.disconnect();
                    BluetoothPrinterManager.getInstance().setDisconnected();
                }
            }
            isConnected.set(false);
        }
    }

    /**
     * Prints one waybill with the template that matches the selected printer type and returns that
     * template's result. It returns false when not connected or when the printer type has no case
     * below.
     */
    public boolean print(PrintBean bean, boolean isHeadContainCopy, int type) {
        boolean printSuccess = false;
        if (!isConnected.get()) {
            // The toast is posted with runOnUiThread, so this method can be called from a worker
            // thread; the caller still gets false straight away.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请先连接打印机", Toast.LENGTH_SHORT).show();
                }
            });
            return printSuccess;
        }
        int printerType = BluetoothPrinterManager.getInstance().getPrinterType();
        // Only exactly 0 takes the printNew branch. Any other value, for example 1 or -1, takes
        // the printOneUnited branch below.
        if (type == 0) {
            // QR386 and QR365 share one template, as do KM300 and KM300BU. BTP and QR488_588 call the
            // same method whatever the value of type.
            switch (printerType) {
                case PrinterType.HMA350:
                    printSuccess = HanYPrintTemplate.printNew(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.KM300:
                    printSuccess = KmPrintTemplate.printNew(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.QR386:
                case PrinterType.QR365:
                    printSuccess = QrPrintTemplate.printNew386(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.BTP:
                    printSuccess = BtpPrintTemplate.STOexpressForSNBC(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.QR380:
                    printSuccess = QrPrintTemplate.printNew380(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.KM300BU:
                    printSuccess = KmPrintTemplate.printNew(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.QR488_588:
                    printSuccess = QrPrintTemplate.print488And588(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.ZICOCC3:
                    printSuccess = CSPrintTemplate.printNewCC3(context, bean, isHeadContainCopy);
                    break;
            }
        } else {
            // In this branch HMA350, QR386/QR365, QR380 and ZICOCC3 switch to an international
            // template when StringUtils.isInternationalNewModel(bean) is true. KM300, KM300BU, BTP
            // and QR488_588 use one method regardless.
            switch (printerType) {
                case PrinterType.HMA350:
                    if (StringUtils.isInternationalNewModel(bean)) {
                        printSuccess = HanYPrintTemplate.printOneInternationalUnited(context, bean, isHeadContainCopy);
                    } else
                        printSuccess = HanYPrintTemplate.printOneUnited(context, bean, isHeadContainCopy);

                    break;
                case PrinterType.KM300:
                    printSuccess = KmPrintTemplate.printOneUnited(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.QR386:
                case PrinterType.QR365:
                    if (StringUtils.isInternationalNewModel(bean)) {
                        printSuccess = QrPrintTemplate.printOneUnited386InterNational(context, bean, isHeadContainCopy);
                    } else
                        printSuccess = QrPrintTemplate.printOneUnited386(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.BTP:
                    printSuccess = BtpPrintTemplate.STOexpressForSNBC(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.QR380:
                    if (StringUtils.isInternationalNewModel(bean)) {
                        printSuccess = QrPrintTemplate.printOneUnited380Internation(context, bean, isHeadContainCopy);
                    } else
                        printSuccess = QrPrintTemplate.printOneUnited380(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.KM300BU:
                    printSuccess = KmPrintTemplate.printOneUnited(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.QR488_588:
                    printSuccess = QrPrintTemplate.print488And588(context, bean, isHeadContainCopy);
                    break;
                case PrinterType.ZICOCC3:
                    if (StringUtils.isInternationalNewModel(bean)) {
                        printSuccess = CSPrintTemplate.printOneUnitedCC3InterNational(context, bean, isHeadContainCopy);
                    } else
                        printSuccess = CSPrintTemplate.printOneUnitedCC3(context, bean, isHeadContainCopy);
                    break;
            }
        }
        return printSuccess;
    }

    // 打印回执
    public boolean printPostBackWaybill(PrintBean bean, boolean isHeadContainCopy, int type) {
        // Same connection gate as print, but there is no type parameter in use. The template
        // depends only on the printer type, and KM300 shares its method with KM300BU, and QR386
        // with QR380 and QR365.
        boolean printSuccess = false;
        if (!isConnected.get()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请先连接打印机", Toast.LENGTH_SHORT).show();
                }
            });
            return printSuccess;
        }
        // BTP and QR488_588 have no receipt case, so the method returns false for them.
        int printerType = BluetoothPrinterManager.getInstance().getPrinterType();
        switch (printerType) {
            case PrinterType.HMA350:
                printSuccess = HanYPrintTemplate.printPostBack(context, bean, isHeadContainCopy);
                break;
            case PrinterType.KM300:
            case PrinterType.KM300BU:
                printSuccess = KmPrintTemplate.printPostBack(context, bean, isHeadContainCopy);
                break;
            case PrinterType.QR386:
            case PrinterType.QR380:
            case PrinterType.QR365:
                printSuccess = QrPrintTemplate.printPostBack(context, bean, isHeadContainCopy);
                break;
            case PrinterType.ZICOCC3:
                printSuccess = CSPrintTemplate.printPostBack(context, bean, isHeadContainCopy);
                break;
        }
        return printSuccess;
    }

    /**
     * Prints the user data together with the given bitmap. The HMA350 and KM300 templates also
     * receive the activity, while the QR, BTP and ZICOCC3 templates get only bean and bitmap.
     */
    public boolean printQrCode(UserPrintBean bean, Bitmap bitmap) {
        boolean printSuccess = false;
        if (!isConnected.get()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请先连接打印机", Toast.LENGTH_SHORT).show();
                }

            });
            return printSuccess;
        }
        int printerType = BluetoothPrinterManager.getInstance().getPrinterType();
        // KM300BU and QR488_588 have no case here, so the method returns false for them.
        switch (printerType) {
            case PrinterType.HMA350:
                printSuccess = HanYPrintTemplate.printQrCode(context, bean, bitmap);
                break;
            case PrinterType.KM300:
                printSuccess = KmPrintTemplate.printQrCode(context, bean, bitmap);
                break;
            case PrinterType.QR386:
            case PrinterType.QR380:
            case PrinterType.QR365:
                printSuccess = QrPrintTemplate.printQrCode(bean, bitmap);
                break;
            case PrinterType.BTP:
                printSuccess = BtpPrintTemplate.STOexpressForSNBC(bean, bitmap);
                break;
            case PrinterType.ZICOCC3:
                printSuccess = CSPrintTemplate.printQrCode(bean, bitmap);
                break;
        }
        return printSuccess;
    }

    /**
     * Returns a new list of the bonded devices that matchStoBlueTooth accepts, or null when
     * context is null. A null or empty bonded list from BluetoothHelper gives an empty list, not
     * null.
     */
    public List<BluetoothDevice> getMyBondBluetooth() {
        if (context != null) {
            List<BluetoothDevice> mds = BluetoothHelper.getInstance(context).getMyBondBluetooth();
            List<BluetoothDevice> mDevices = new ArrayList<>();
            if (mds != null && mds.size() > 0) {
                for (BluetoothDevice item : mds) {
                    // Devices without a name are skipped here, since matching works only on the
                    // name.
                    if (item == null || TextUtils.isEmpty(item.getName())) {
                        continue;
                    }
                    if (matchStoBlueTooth(item)) {
                        mDevices.add(item);
                    }
                }
            }
            return mDevices;
        } else {
            return null;
        }

    }

    /**
     * @return 设备名是否匹配支持的打印机型号
     */
    public boolean matchStoBlueTooth(BluetoothDevice device) {
        // Matching is case-sensitive: names starting with "HM" or "KM" match, as do names
        // containing "QR380A", "QR-386A", "QR-365" or "CC3" anywhere. For example, "KM300-01" and
        // "XX-QR-386A" match, while "km300" does not.
        if (device != null && !TextUtils.isEmpty(device.getName())) {
            String name = device.getName();
            return (name.startsWith("HM") || name.startsWith("KM") || name.contains("QR380A") || name.contains("QR-386A") || name.contains("QR-365") || name.contains("CC3"));
        }
        return false;
    }
}
