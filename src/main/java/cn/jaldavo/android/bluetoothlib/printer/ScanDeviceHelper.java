/*
 * Reports Bluetooth devices to a listener: first the bonded ones from the default adapter, then
 * those found by a discovery run, through a receiver registered on the application context.
 * scanDevice registers that receiver at most once and restarts discovery. stopScan cancels
 * discovery and unregisters the receiver, so scanDevice can be called again afterwards. A separate
 * optional listener hears when discovery finishes.
 */
package cn.jaldavo.android.bluetoothlib.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs Bluetooth discovery for BluetoothHelper: bonded devices are reported first, then each
 * device found by discovery, until discovery finishes or stopScan is called.
 */
public class ScanDeviceHelper {
    private final Activity activity;
    private final DeviceAddedListener deviceAddedListener;
    private DiscoveryFinishedListener discoveryFinishedListener;
    /**
     * Null on hardware without Bluetooth; scanDevice, stopScan and getBondBluetooth each check it
     * before use.
     */
    private final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BroadcastReceiver receiver;

    public ScanDeviceHelper(Activity activity, DeviceAddedListener deviceAddedListener) {
        this.activity = activity;
        this.deviceAddedListener = deviceAddedListener;
    }

    public void scanDevice() {
        // With no adapter or activity nothing is reported, not even bonded devices, and the
        // finished listener is never called.
        if (mBluetoothAdapter == null || activity == null) {
            return;
        }
        for (BluetoothDevice device : getBondBluetooth()) {
            deviceAddedListener.onDeviceAdded(device);
        }
        // The receiver is reused across repeated scans, so calling scanDevice again without
        // stopScan does not register a second receiver.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            deviceAddedListener.onDeviceAdded(device);
                        }
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                        // Read when the broadcast arrives, so a listener set after scanDevice
                        // still gets the finish event; with none set, the event is ignored.
                        if (discoveryFinishedListener != null) {
                            discoveryFinishedListener.onDiscoveryFinished();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // Registered on the application context rather than the activity, so stopScan must
            // unregister it on that same context.
            activity.getApplicationContext().registerReceiver(receiver, filter);
        }
        // Any running discovery is cancelled first, so startDiscovery begins a fresh run.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    public void stopScan() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (receiver != null && activity != null) {
            activity.getApplicationContext().unregisterReceiver(receiver);
            // Cleared so that the next scanDevice builds and registers a new receiver.
            receiver = null;
        }
    }

    public void setDiscoveryFinishedListener(DiscoveryFinishedListener discoveryFinishedListener) {
        this.discoveryFinishedListener = discoveryFinishedListener;
    }

    /** The bonded (paired) devices, empty when there is no adapter. */
    public List<BluetoothDevice> getBondBluetooth() {
        List<BluetoothDevice> devices = new ArrayList<>();
        if (mBluetoothAdapter != null && mBluetoothAdapter.getBondedDevices() != null) {
            devices.addAll(mBluetoothAdapter.getBondedDevices());
        }
        return devices;
    }

    public interface DeviceAddedListener {
        void onDeviceAdded(BluetoothDevice device);
    }

    public interface DiscoveryFinishedListener {
        void onDiscoveryFinished();
    }
}
