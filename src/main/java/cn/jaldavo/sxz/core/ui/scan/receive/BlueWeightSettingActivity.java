/*
 * Settings screen for a Bluetooth weighing scale: the on/off flag, scale type and maximum weight
 * are read from and written to the BluetoothWeightManager singleton, while two lists show bonded
 * devices and devices found by a live scan. Tapping a row in either list, or scanning a
 * 12-character code that is turned into a colon-separated address, ends in connect(), which
 * installs a weight callback and asks the manager to connect. On API levels above 30 all setup
 * waits for the Bluetooth runtime permissions, and changeEnabled is what fills or empties the
 * lists, so it must run after both adapters exist. The nearby list is deduplicated through the
 * shared addresses list.
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothHelper;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.constant.BlueWeightConstants;
import cn.jaldavo.sxz.core.manager.BluetoothWeightManager;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙称重配置
 */
public class BlueWeightSettingActivity extends SxzCoreThemeActivity {
    private SwitchButton blueToothSwitch;
    private HCommonLinearLayout hclType, hclScanPair, hclSetMaxWeight;
    /**
     * Request code for the scan screen; onActivityResult acts only on results carrying this code.
     */
    public static final int SCAN_BLUE_CODE = 456;
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> nearByAdapter;
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> pairAdapter;
    /**
     * Starting data for nearByAdapter; discovered devices are appended through the adapter's
     * addData rather than through this list.
     */
    private List<BluetoothDevice> nearByDeviceList = new ArrayList<>();
    /**
     * Addresses already shown in the nearby list, checked in the discovery callback so a device
     * reported twice appears once; cleared whenever the feature is switched off.
     */
    private List<String> addresses = new ArrayList<>();
    /**
     * Replaced by a fresh bonded-device list each time the feature is enabled; removeBondDevice
     * indexes it by a row's layout position, so its order must match the rows shown.
     */
    private List<BluetoothDevice> pairDeviceList = new ArrayList<>();
    private BluetoothWeightManager manager;
    private RecyclerView rvPairedDevice, rvDiscoverDevice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blue_weight_setting;
    }

    /**
     * The manager is taken here, so it is already set when init and any listener run.
     */
    public BlueWeightSettingActivity() {
        this.manager = BluetoothWeightManager.getInstance();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        // Above API 30 the whole setup runs from the permission success callback, so the switch,
        // rows and lists stay unset until BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and
        // BLUETOOTH_CONNECT are granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            checkAndReqPermission(
                    new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permission) {
                            initConfig();
                            initHistoryAdapter();
                            initCanUseAdapter();
                            // Called last because changeEnabled only loads the lists and starts a
                            // scan once pairAdapter and nearByAdapter both exist.
                            changeEnabled(manager.isOpenBlueWeight());
                        }
                    },
                    "请开启蓝牙权限!",
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            // At API 30 and below there is no runtime request, so the same four steps run directly
            // and in the same order.
            initConfig();
            initHistoryAdapter();
            initCanUseAdapter();
            changeEnabled(manager.isOpenBlueWeight());
        }



    }

    private void assignViews() {
        blueToothSwitch = findViewById(R.id.blueToothSwitch);
        hclType = findViewById(R.id.hcl_type);
        hclSetMaxWeight = findViewById(R.id.hcl_set_maxWeight);
        hclScanPair = findViewById(R.id.hcl_scan_pair);
        rvPairedDevice = findViewById(R.id.rv_pairedDevice);
        rvDiscoverDevice = findViewById(R.id.rv_discoverDevice);
    }

    private void initConfig() {
        blueToothSwitch.setChecked(manager.isOpenBlueWeight());
        // An empty stored type shows a prompt instead, and the same emptiness check blocks
        // scanning and connecting later.
        if (TextUtils.isEmpty(manager.getScalesType())) {
            hclType.setContentText("请选择蓝牙称");
        } else {
            hclType.setContentText(manager.getScalesType());
        }
        hclSetMaxWeight.setContentText(manager.getMaxWeight()+"KG");
    }

    @Override
    public void setListener() {
        super.setListener();
        // Saves the new flag before updating controls, so the stored state and the screen change
        // together.
        blueToothSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                manager.setOpenBlueWeight(isChecked);
                changeEnabled(isChecked);
            }
        });
        hclType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonBottomListSheetBuild listSheetBuild = new CommonBottomListSheetBuild(getContext());
                // Each constant is both label and key, so the key handed to the click callback is
                // the displayed text, and that text is what gets stored as the scale type.
                for (String s : BlueWeightConstants.BLUE_WEIGHT_SETTING_TYPES) {
                    listSheetBuild.addItem(s, s);
                }
                listSheetBuild.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String key) {
                        dialog.dismiss();
                        hclType.setContentText(key);
                        manager.setScalesType(key);
                    }
                });
                listSheetBuild.build().show();
            }
        });
        hclScanPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a scale type connect() would refuse the scanned address, so the scan
                // screen is not opened at all.
                if (TextUtils.isEmpty(manager.getScalesType())) {
                    MyToastUtils.showWarnToast("请选择蓝牙称型号");
                    return;
                }
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permission) {
                        // Opened for a result with SCAN_BLUE_CODE, so the scanned text comes back
                        // through onActivityResult under "scan_result_data".
                        Router.getInstance().build("/sto/input/scan")
                                .paramString("title", "扫描配对")
                                .route(getContext(), SCAN_BLUE_CODE, null);
                    }
                });
            }
        });
        hclSetMaxWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
                builder.setTitle("最大称重设置（KG）");
                builder.setPlaceholder("0~100Kg");
                builder.setActionDivider(1, R.color.line_default, 0, 0);
                builder.addAction(
                        0,
                        "取消",
                        QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        });
                builder.addAction(
                        "确定",
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                String content = builder.getEditText().getText().toString().trim();
                                if (TextUtils.isEmpty(content)) {
                                    return;
                                }
                                float weight;
                                try {
                                    weight = Float.parseFloat(content);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // Values outside (0, 100] become 100: entering 0 or 150 stores
                                // 100, while 2.5 is kept as 2.5.
                                if (weight > 0 && weight <= 100) {
                                } else {
                                    weight = 100f;
                                }
                                // The float prints with a decimal, so 100f shows as "100.0KG". An
                                // empty entry or one that is not a number (".", "1..2") returns
                                // early and leaves the stored maximum unchanged.
                                hclSetMaxWeight.setContentText(weight + "KG");
                                manager.setMaxWeight(weight);
                            }
                        });
                // The dialog is built before the edit text is styled, and the builder's edit text
                // is fetched after create().
                final QMUIDialog dialog = builder.create();
                EditText editText = builder.getEditText();
                editText.setPadding(QMUIDisplayHelper.dpToPx(10), 0, 0, 0);
                editText.setHintTextColor(getResources().getColor(R.color.color_999999));
                editText.setHeight(QMUIDisplayHelper.dpToPx(40));
                editText.setBackgroundColor(getResources().getColor(R.color.bg_gray_color));
                // Only digits and the dot can be typed, so a minus sign cannot be entered and a
                // negative weight can only reach the clamp through other input.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                dialog.show();
            }
        });
    }

    /**
     * The lists are touched only once both adapters exist; until then only the controls change.
     * Enabling reloads bonded devices and starts a scan. Disabling cancels the connection, stops
     * scanning and empties both lists and the address set.
     */
    private void changeEnabled(boolean enabled) {
        hclType.setEnabled(enabled);
        hclScanPair.setEnabled(enabled);
        hclSetMaxWeight.setEnabled(enabled);
        // Enabled rows use 333333 for descriptions and 0077FF for content; disabled rows use
        // 999999 for both.
        int color1 = getResources().getColor(enabled ? R.color.color_333333 : R.color.color_999999);
        int color2 = getResources().getColor(enabled ? R.color.color_0077FF : R.color.color_999999);
        hclType.setDesTextColor(color1);
        hclScanPair.setDesTextColor(color1);
        hclSetMaxWeight.setDesTextColor(color1);

        hclType.setContentTextColor(color2);
        hclScanPair.setContentTextColor(color2);
        hclSetMaxWeight.setContentTextColor(color2);
        if (pairAdapter == null || nearByAdapter == null) {
            return;
        }
        if (enabled) {
            //获取已配对设备
            pairDeviceList = getMyBondBluetooth();
            pairAdapter.setNewData(pairDeviceList);
            //搜索附近设备
            BluetoothHelper helper = BluetoothHelper.getInstance(getContext());
            // The listener is registered before scanDevice starts, so devices reported early in
            // the scan are not missed; each address is recorded before its device is added.
            helper.setDeviceAddedListener(new BluetoothHelper.DeviceAddedListener() {
                @Override
                public void onDeviceAdded(BluetoothDevice device) {
                    if (!addresses.contains(device.getAddress())) {
                        addresses.add(device.getAddress());
                        nearByAdapter.addData(device);
                    }
                }
            });
            helper.scanDevice();
        } else {
            // Clears the connected scale's name, which is set only by the weight callback in
            // connect().
            hclScanPair.setContentText("");
            manager.cancelConnect();
            stopScanBlueDevices();
            // Both lists and the address set are emptied together, so a later enable starts with
            // an empty nearby list and no stale addresses blocking re-adds.
            pairAdapter.setNewData(null);
            nearByAdapter.setNewData(null);
            addresses.clear();
        }
    }

    private void initHistoryAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPairedDevice.setLayoutManager(layoutManager);
        rvPairedDevice.setNestedScrollingEnabled(false);
        pairAdapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.rcv_printer_item, pairDeviceList) {
            @Override
            protected void convert(BaseViewHolder helper, final BluetoothDevice item) {
                helper.setText(R.id.tvPrinterName, item.getName());
                ((ImageView) helper.getView(R.id.ivPrinter)).setImageResource(R.mipmap.bluetooth_item);
                //删除
                helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "确认删除该设备记录吗？",
                                new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // The row's position is read when the user confirms, not
                                        // when the row was bound, so the lookup follows the row's
                                        // current place after earlier removals.
                                        removeBondDevice(pairDeviceList.get(helper.getLayoutPosition()), helper.getLayoutPosition());
                                    }
                                });
                    }
                });
                //连接设备
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Connects with the bonded device's own address and name, going through
                        // the same checks as nearby devices.
                        connect(item.getAddress(), item.getName());
                    }
                });
            }
        };
        rvPairedDevice.setAdapter(pairAdapter);
    }

    /**
     * 移除配对
     */
    private void removeBondDevice(BluetoothDevice btDevice, int pos) {
        try {
            // removeBond is not part of the public BluetoothDevice API, so it is called through
            // reflection; the list entry is dropped only after the call returns, and any exception
            // leaves the list unchanged.
            Method removeBondMethod = btDevice.getClass().getMethod("removeBond");
            removeBondMethod.invoke(btDevice);
            pairDeviceList.remove(pos);
            pairAdapter.setNewData(pairDeviceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCanUseAdapter() {
        rvDiscoverDevice.setLayoutManager(new LinearLayoutManager(this));
        rvDiscoverDevice.setNestedScrollingEnabled(false);
        nearByAdapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.rcv_bluetooth_discover_item, nearByDeviceList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final BluetoothDevice item) {
                // Discovered rows show both name and address, since a discovered device's name can
                // be empty while its address is always shown.
                baseViewHolder.setText(R.id.tv_name, item.getName());
                baseViewHolder.setText(R.id.tv_address, item.getAddress());
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        connect(item.getAddress(), item.getName());
                    }
                });
            }
        };
        rvDiscoverDevice.setAdapter(nearByAdapter);
    }
    private void connect(String address, String blueName) {
        // Checks run in order: Bluetooth on, scale type chosen, non-empty address; the first
        // failure shows a warning (or returns silently for the address) and nothing is stored.
        if (!manager.isOpen()) {
            MyToastUtils.showWarnToast("蓝牙没有打开");
            return;
        }
        if (TextUtils.isEmpty(manager.getScalesType())) {
            MyToastUtils.showWarnToast("请选择蓝牙称型号");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // The address is saved as the machine code before connecting, whether or not the
        // connection later succeeds.
        manager.setMachineCode(address);
        manager.setOnGetWeightCallBack(new BluetoothWeightManager.OnGetWeightCallBack() {

            // Belongs to this callback instance, so readError toasts once per connect() call; the
            // next connect() installs a new callback with the flag reset.
            boolean error = false;

            @Override
            public void connectFail() {
                MyToastUtils.showErrorToast("蓝牙称连接失败");
            }

            @Override
            public void noScales() {
                MyToastUtils.showErrorToast("没有选择蓝牙称型号");
            }

            @Override
            public void readError() {
                if(!error) {
                    MyToastUtils.showErrorToast("重量读取失败");
                    error = true;
                }
            }
            @Override
            public void weight(String weight) {
                // The first weight reading is taken as proof of a working connection and shows the
                // device name in the scan-pair row; later readings set the same text again.
                hclScanPair.setContentText(blueName);
            }
        });
        manager.connect(address, manager.getScalesType());
    }


    /**
     * 获得配对的设备
     */
    private List<BluetoothDevice> getMyBondBluetooth() {
        // Null devices and devices with an empty name are dropped; a null or empty source gives an
        // empty list rather than null, so setNewData always receives a list.
        List<BluetoothDevice> bluetoothDevices = BluetoothHelper.getInstance(getContext()).getMyBondBluetooth();
        List<BluetoothDevice> bluetoothDeviceArrayList = new ArrayList<>();
        if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName())) {
                    bluetoothDeviceArrayList.add(bluetoothDevice);
                }
            }
        }
        return bluetoothDeviceArrayList;
    }
    /**
     * 停止扫描
     */
    private void stopScanBlueDevices() {
        BluetoothHelper.getInstance(getContext()).stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the scan is put behind the same permission gate as setup above API 30, so on
        // those versions it runs only from the success callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            checkAndReqPermission(
                    new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permission) {
                            stopScanBlueDevices();
                        }
                    },
                    "请开启蓝牙权限!",
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            stopScanBlueDevices();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the scan request are handled; other request codes and
        // cancelled scans are ignored.
        if (resultCode == RESULT_OK && requestCode == SCAN_BLUE_CODE) {
            String result = data.getStringExtra("scan_result_data");
            isMacInvalid(result);
        }
    }

    /**
     * 校验MAC地址，合法则格式化后连接
     */
    private void isMacInvalid(String mac) {
        // A 12-character code is split into six two-character groups and joined with colons, e.g.
        // "a1b2c3d4e5f6" becomes "a1:b2:c3:d4:e5:f6", which connects with address
        // "A1:B2:C3:D4:E5:F6" and keeps the lower-case form as the display name. Any other length
        // shows an error; the characters themselves are not checked. An empty code returns without
        // a message or sound.
        if(TextUtils.isEmpty(mac)) {
            return;
        }
        try {
            if(mac.length() == 12) {
                String result[] = new String[6];
                result[0] = mac.substring(0, 2);
                result[1] = mac.substring(2, 4);
                result[2] = mac.substring(4, 6);
                result[3] = mac.substring(6, 8);
                result[4] = mac.substring(8, 10);
                result[5] = mac.substring(10);

                StringBuilder Mac = new StringBuilder();
                for (int i = 0; i < result.length; i++) {
                    if (i != result.length - 1) {
                        Mac.append(result[i]).append(":");
                    } else {
                        Mac.append(result[i]);
                    }
                }
                // The sound is played before connecting, so it marks an accepted code format, not
                // a successful connection; rejected codes play the second sound.
                PlaySoundPool.getInstance(this).playCirculation(1, 1);
                connect(Mac.toString().toUpperCase(), Mac.toString());
            } else {
                MyToastUtils.showErrorToast("mac地址无效!");
                PlaySoundPool.getInstance(this).playCirculation(2, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
