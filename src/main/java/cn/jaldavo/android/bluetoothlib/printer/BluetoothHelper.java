/*
 * Keeps one shared helper that lists paired and scanned Bluetooth devices for an activity and
 * turns system Bluetooth broadcasts into listener calls and into connection state on
 * BluetoothPrinterManager. Creating an instance registers a receiver on the application context
 * and builds a ScanDeviceHelper whose found devices pass through onDeviceAdded, where mDeviceSet
 * drops repeats. getBondedDevices asks the user to turn Bluetooth on when it is off, and lists the
 * devices once a "bluetoothOpened" broadcast arrives. ACL connect and disconnect broadcasts track
 * the last registered printer by name, so when it drops the manager is marked disconnected.
 */
package cn.jaldavo.android.bluetoothlib.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BluetoothHelper {
    private static final String TAG = "BluetoothHelper";
    /**
     * Shared instance; newInstance replaces it on every call, getInstance only when it is null.
     */
    private static BluetoothHelper instance;
    /**
     * Held weakly so the helper does not keep the activity alive; code that calls context.get(),
     * such as the enable request and receiver registration, needs the activity to still exist.
     */
    private WeakReference<Activity> context;

    /**
     * Null on devices without Bluetooth, which isSupportBluetooth reports.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Devices already reported; stopScan clears it and onDevicesChanged replaces its contents with
     * the bonded list.
     */
    private Set<BluetoothDevice> mDeviceSet = new HashSet<>();

    private DeviceAddedListener deviceAddedListener;
    private DeviceChangeListener deviceChangeListener;
    private BluetoothRejectListener bluetoothRejectListener;
    private BluthoothStateChangeListener bluthoothStateChangeListener;
    /**
     * -1 means nothing is pending; 0 means the bonded devices are listed when the
     * "bluetoothOpened" broadcast arrives.
     */
    private int actionWhenReceiveBroadcast = -1;
    private BroadcastReceiver registerReceiver;
    private ScanDeviceHelper scanDeviceHelper;
    /**
     * Name of the last ACL-connected device that matched a registered printer prefix; it is
     * compared against the device named in ACL disconnect broadcasts.
     */
    private String lastConnectedDeviceName;

    private BluetoothHelper(Activity context) {
        this.context = new WeakReference<>(context);
    }

    private void onDeviceAdded(BluetoothDevice device) {
        // Set.add returns false for a device already in the set, so each device is reported once;
        // with no listener set the device is not added either, so it can still be reported once a
        // listener is set.
        if (deviceAddedListener != null && mDeviceSet.add(device)) {
            deviceAddedListener.onDeviceAdded(device);
        }
    }

    private void onDevicesChanged(Set<BluetoothDevice> devices) {
        if (devices == null) {
            // A null device set leaves the previous set and the listener untouched.
            return;
        }
        // Replacing the set means later scan results are reported only for devices not in this
        // bonded list.
        mDeviceSet.clear();
        mDeviceSet.addAll(devices);
        if (deviceChangeListener != null) {
            deviceChangeListener.onDeviceChange(devices);
        }
    }

    public static BluetoothHelper newInstance(Activity context) {
        // Builds a fresh helper every time, unlike getInstance, which reuses an existing one.
        init(context);

        return instance;
    }


   private static void init(Activity context) {
        // The receiver field starts out null on the new object, so the unregister call does
        // nothing here; registration and the scan helper both need context.get() to return a live
        // activity.
        instance = new BluetoothHelper(context);
        instance.unRegisterBluetoothBroadcast();
        instance.registerBluetoothBroadcast();
        instance.initScanDeviceHelper();
    }

    /**
     * Reuses an existing instance, and the activity is used only when none exists yet or the
     * held activity is gone.
     */
    public static BluetoothHelper getInstance(Activity context) {
        if (instance == null) {
            init(context);
        } else if (instance.context.get() == null) {
            // Only the activity reference is refreshed; the receiver and scan helper built earlier
            // are kept.
            instance.context = new WeakReference<>(context);
        }
        return instance;
    }

    private void initScanDeviceHelper() {
        // The scan helper takes the activity as it is at this moment, and its found devices go
        // through onDeviceAdded so repeats are dropped.
        scanDeviceHelper = new ScanDeviceHelper(context.get(), new ScanDeviceHelper.DeviceAddedListener() {
            @Override
            public void onDeviceAdded(BluetoothDevice device) {
                BluetoothHelper.this.onDeviceAdded(device);
            }
        });
    }

    /**
     * 判断手机是否支持蓝牙
     */
    public boolean isSupportBluetooth() {
        return mBluetoothAdapter != null;
    }

    private boolean enableBluetooth() {
        // Returns true only when Bluetooth is already on; otherwise it starts the system enable
        // request with request code 1001 from the held activity and returns false, so the caller
        // has to wait for a later signal.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.get().startActivityForResult(enable, 1001);
            return false;
        } else {
            return true;
        }
    }

    private void registerBluetoothBroadcast() {
        registerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // Integer.MIN_VALUE matches no adapter state, so a missing extra falls to
                        // the default branch.
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE)) {
                            // 蓝牙关闭
                            case BluetoothAdapter.STATE_OFF:
                                // Bluetooth turning off clears the manager's connection whichever
                                // printer was connected.
                                BluetoothPrinterManager.getInstance().setDisconnected();
                                break;

                            // 蓝牙正在关闭
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                Log.d(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                                break;

                            // 蓝牙开启
                            case BluetoothAdapter.STATE_ON:
                                Log.d(TAG, "STATE_ON 手机蓝牙开启");
                                if (bluthoothStateChangeListener != null) {
                                    // The listener gets false once Bluetooth is fully on and true
                                    // while it is turning on, as the interface comment describes.
                                    bluthoothStateChangeListener.onBluthoothStaeChange(false);
                                }
                                break;

                            // 蓝牙正在开启
                            case BluetoothAdapter.STATE_TURNING_ON:
                                Log.d(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                                if (bluthoothStateChangeListener != null) {
                                    bluthoothStateChangeListener.onBluthoothStaeChange(true);
                                }
                                break;
                            default:
                               break;
                        }

                        break;
                    // This action and "bluetoothReject" are app-defined strings, not platform
                    // constants, and are only handled because the filter below lists them.
                    case "bluetoothOpened":
                        if (actionWhenReceiveBroadcast == 0) {
                            // Finishes the bonded-device listing that getBondedDevices put off
                            // while Bluetooth was off.
                            BluetoothHelper.this.getBondedDevices();
                        }
                        break;
                    case "bluetoothReject":
                        if (bluetoothRejectListener != null) {
                            bluetoothRejectListener.onBluetoothReject();
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        BluetoothDevice acl_connect = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Only a registered printer's name is remembered, to match the later ACL
                        // disconnect; other devices connecting do not replace it.
                        if (BluetoothPrinterManager.getInstance().getPrinter(acl_connect.getName()) != null) {
                            lastConnectedDeviceName = acl_connect.getName();
                        }

                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        BluetoothDevice acl_device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Unnamed devices are ignored; only the remembered printer dropping, e.g.
                        // a name equal to lastConnectedDeviceName, clears the manager's
                        // connection.
                        if (!TextUtils.isEmpty(acl_device.getName()) && acl_device.getName().equals(lastConnectedDeviceName)) {
                            BluetoothPrinterManager.getInstance().setDisconnected();
                        }
                        break;
                    default:
                        break;
                }

            }
        };

        IntentFilter filter = new IntentFilter();
        // The three discovery actions are in the filter, but the switch above has no case for
        // them, so this receiver sends them to its default branch.
        filter.addAction(BluetoothDevice.ACTION_FOUND);//每搜索到一个设备就会发送一个该广播
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//当动开始搜索时发出该广播
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//当全部搜索完后发出该广播
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("bluetoothOpened");
        filter.addAction("bluetoothReject");


        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered on the application context, so the receiver is not tied to the activity's
        // lifetime.
        context.get().getApplicationContext().registerReceiver(registerReceiver, filter);
    }

    private void unRegisterBluetoothBroadcast() {
        if (registerReceiver != null) {
            // Has to be unregistered on the same application context it was registered on.
            context.get().getApplicationContext().unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }

    /**
     * 查看已经配对的蓝牙设备
     */
    public void getBondedDevices() {
        // When Bluetooth is on the bonded devices are listed at once; otherwise the flag defers
        // the listing until the "bluetoothOpened" broadcast.
        if (enableBluetooth()) {
            onDevicesChanged(mBluetoothAdapter.getBondedDevices());
        } else {
            actionWhenReceiveBroadcast = 0;
        }

    }

    /**
     * 查看已经配对+扫描出来的蓝牙设备
     */
    public void scanDevice() {
        scanDeviceHelper.scanDevice();
    }

    public void stopScan(){
        scanDeviceHelper.stopScan();
        // Clearing the set lets devices found earlier be reported again on the next scan.
        mDeviceSet.clear();
    }

    public void setDeviceChangeListener(DeviceChangeListener deviceChangeListener) {
        this.deviceChangeListener = deviceChangeListener;
    }

    public void setDeviceAddedListener(DeviceAddedListener deviceAddedListener) {
        this.deviceAddedListener = deviceAddedListener;
    }

    public void setBluetoothRejectListener(BluetoothRejectListener bluetoothRejectListener) {
        this.bluetoothRejectListener = bluetoothRejectListener;
    }

    public void setDiscoveryFinishedListener(ScanDeviceHelper.DiscoveryFinishedListener discoveryFinishedListener) {
        scanDeviceHelper.setDiscoveryFinishedListener(discoveryFinishedListener);
    }

    public List<BluetoothDevice> getMyBondBluetooth() {
        return scanDeviceHelper.getBondBluetooth();
    }

    public interface DeviceAddedListener {
        void onDeviceAdded(BluetoothDevice device);
    }

    public interface DeviceChangeListener {
        void onDeviceChange(Set<BluetoothDevice> bluetoothDeviceSet);
    }

    public interface BluetoothRejectListener {
        void onBluetoothReject();
    }

    public void setBluthoothStateChangeListener(BluthoothStateChangeListener bluthoothStateChangeListener) {
        this.bluthoothStateChangeListener = bluthoothStateChangeListener;
    }

    public interface BluthoothStateChangeListener {
        //true bluethoot is opening
        void onBluthoothStaeChange(boolean isOpening);
    }
}
