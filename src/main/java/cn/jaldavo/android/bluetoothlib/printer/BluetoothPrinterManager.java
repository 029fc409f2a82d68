/*
 * Process-wide registry mapping printer model-name prefixes to a CNCPrinterFactory and a printer
 * type code, together with the current connection state and a shared single-thread print executor.
 * A device name finds its factory when it starts with a registered prefix, and
 * selectPrinterFactory stores that match for later use. setConnected and setDisconnected record
 * the name and address that getConnectedDevice and getPrinterType read. BluetoothHelper calls
 * setDisconnected when Bluetooth turns off or the remembered printer drops.
 */
package cn.jaldavo.android.bluetoothlib.printer;

import android.text.TextUtils;

import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothPrinterManager {

    private static BluetoothPrinterManager printerManager;

    /**
     * Keys are name prefixes, not full device names; registerPrinter stores the same keys in
     * name2Type.
     */
    private HashMap<String, CNCPrinterFactory> printerFactories = new HashMap<>();
    private HashMap<String, Integer> name2Type = new HashMap<>();
    private CNCPrinterFactory selectedPrinterFactory;

    /**
     * One worker thread, so submitted print jobs run one at a time in submission order.
     */
    private ExecutorService printPool = Executors.newSingleThreadExecutor();

    private boolean isConnected = false;
    private String connectedName = "";
    private String connectedAddress = "";

    public static synchronized BluetoothPrinterManager getInstance() {
        if (printerManager == null) {
            printerManager = new BluetoothPrinterManager();
            return printerManager;
        }
        return printerManager;
    }

    private BluetoothPrinterManager() {
    }


    public void registerPrinter(String printerModelName, CNCPrinterFactory factory, int type) {
        if (printerModelName == null || printerModelName.length() < 1
                || factory == null) {
            throw new IllegalArgumentException(
                    "printerModelName or AbstractPrinterFactory can't be null");
        }
        // Registering an existing prefix again replaces both its factory and its type.
        printerFactories.put(printerModelName, factory);
        name2Type.put(printerModelName, type);

    }

    public void unregisterPrinter(String printerModelName) {
        if (printerModelName == null || printerModelName.length() < 1) {
            throw new IllegalArgumentException(
                    "printerModelName  can't be empty");
        }
        printerFactories.remove(printerModelName);

    }

    //    根据打印机型号名称前缀获取到打印机工厂类
    public CNCPrinterFactory getPrinter(String printerModelName) {
        if (TextUtils.isEmpty(printerModelName))
            return null;
        Set<String> keySets = printerFactories.keySet();
        // HashMap order is not fixed, so when two prefixes both match, e.g. "QR" and "QR3" for
        // "QR386", which factory is returned is not fixed either.
        for (String key : keySets) {
            if (printerModelName.startsWith(key)) {
                return printerFactories.get(key);
            }

        }
        return null;
    }

    public void selectPrinterFactory(String printerModelName) {
        // Becomes null when no prefix matches, replacing any earlier selection.
        selectedPrinterFactory = getPrinter(printerModelName);
    }

    public CNCPrinterFactory getSelectedPrinterFactory() {
        return selectedPrinterFactory;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(String name, String address) {
        this.isConnected = true;
        connectedName = name;
        connectedAddress = address;
    }

    public void setDisconnected() {
        isConnected = false;
        connectedName = "";
        connectedAddress = "";
    }

    public Set<java.lang.String> getRegisterDevices() {
        return printerFactories.keySet();
    }

    public JSONObject getConnectedDevice() {
        // Both fields are empty strings when nothing is connected.
        JSONObject object = new JSONObject();
        try {
            object.put("address", connectedAddress);
            object.put("name", connectedName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;

    }

    public int getPrinterType() {
        for (Map.Entry<String, Integer> entry : name2Type.entrySet()) {
            // registerPrinter rejects empty names, so while disconnected connectedName "" matches
            // no key and the loop falls through.
            if (connectedName.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        // Also the result when the connected name matches no registered prefix.
        return PrinterType.HMA350;
    }

    public ExecutorService getPrintPool() {
        return printPool;
    }

    public boolean isRegistered() {
        // True once at least one factory is registered.
        return printerFactories.size() > 0;
    }
}
