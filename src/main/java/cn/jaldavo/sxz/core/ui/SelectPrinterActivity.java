/*
 * Lets the user pick a printer for later printing, either a Bluetooth printer (paired, or found by
 * scanning) or a cloud printer fetched from the server, and reports the choice to other screens
 * over EventBus before closing. init binds the views, checks Bluetooth support, registers printer
 * factories with the shared BluetoothPrinterManager, builds the three lists, labels the current
 * device, starts a scan and requests the cloud list. setListener then attaches the tab, search and
 * navigation handlers. A Bluetooth connection runs on a worker thread and comes back to the UI
 * thread to save the name and address and post its result. Deleting a cloud printer clears the
 * saved cloud selection and sets a flag, so leaving the screen posts event 3.
 */
package cn.jaldavo.sxz.core.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothHelper;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.bluetoothlib.printer.PrinterType;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.HprtFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.KmFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BluetoothEvent;
import cn.jaldavo.sxz.core.bean.CloudPrinterBean;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CloudPrintRequest;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPrinterActivity extends SxzCoreThemeActivity {
    private TextView tvBluePrinter;
    private TextView tvNetPrinter;
    private LinearLayout llBluePrinter;
    private LinearLayout llNetPrinter;
    private LinearLayout llAddNetPrinter;
    private LinearLayout llSearch;
    private RecyclerView rvNetPrinter;
    private RecyclerView rvPairedDevice;
    private BaseQuickAdapter<CloudPrinterBean, BaseViewHolder> netAdapter;

    /**
     * Scans, lists bonded devices, filters devices with matchStoBlueTooth and connects. It is
     * created in init before any list setup because initBoundBlutooh and both scan listeners use
     * it.
     */
    StoPrinterHelper bluetoothHelper;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Backing list of the discovered-device adapter; adapter.addData appends to it, so an item
     * click can index it by adapter position.
     */
    private List<BluetoothDevice> datas = new ArrayList<>();
    /**
     * Replaced by the helper's bonded list in initBoundBlutooh and shared with boundAdapter;
     * unpairDevice removes rows by adapter position.
     */
    private List<BluetoothDevice> boundDatas = new ArrayList<>();
    /**
     * Replaced by each successful list response and handed to netAdapter, so adapter positions
     * index this list when a row is clicked or deleted.
     */
    private List<CloudPrinterBean> netDatas = new ArrayList<>();
    BaseQuickAdapter<BluetoothDevice, BaseViewHolder> adapter;
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> boundAdapter;
    private TitleLayout title;
    private CommonLoadingDialog commonLoadingDialog;

    private TextView tvUnpairedDevice;
    private RecyclerView rvDiscoverDevice;
    /**
     * Address of the printer the manager reports as connected when the screen opens;
     * connectBlutooh skips reconnecting when that same address is picked.
     */
    private String connectAddress;
    /**
     * Passed with the system request to turn Bluetooth on, made from the dialog in initBlutooh.
     */
    public int OPEN_REQUEST_CODE = 101;
    /**
     * Intent extra key; when true the screen opens on the cloud tab and the Bluetooth tab only
     * shows a toast.
     */
    public static String ONLY_YUN_PRINT = "only_yun_print";
    private boolean booleanExtra;
    /**
     * Set once a cloud printer deletion succeeds; sendEventRemovePrinterName reads it when the
     * user navigates back.
     */
    private boolean removePrinterName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_printer;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // One loading dialog serves every Bluetooth connection attempt: connectBlutooh shows it
        // only if it is not already showing, and both connect callbacks dismiss it.
        commonLoadingDialog = new CommonLoadingDialog(this, "打印机连接中，请稍后...");
        title = findViewById(R.id.title);
        tvUnpairedDevice = findViewById(R.id.tv_unpairedDevice);
        tvBluePrinter = findViewById(R.id.tvBluePrinter);
        tvNetPrinter = findViewById(R.id.tvNetPrinter);
        rvPairedDevice = findViewById(R.id.rv_pairedDevice);
        rvDiscoverDevice = findViewById(R.id.rv_discoverDevice);
        llBluePrinter = findViewById(R.id.llBluePrinter);
        rvNetPrinter = findViewById(R.id.rvNetPrinter);
        llNetPrinter = findViewById(R.id.llNetPrinter);
        llSearch = findViewById(R.id.llSearch);
        llAddNetPrinter = findViewById(R.id.llAddNetPrinter);

        bluetoothHelper = new StoPrinterHelper(this);

        // initBlutooh may finish the screen, but its return only leaves that method and init
        // carries on. initPrinter creates adapter, which the scan listener below appends to, so it
        // has to run before startScan.
        initBlutooh();
        registerPrinter();
        initPrinter();
        initNetPrinter();

        // The address is kept only when the JSON has both address and name and the manager says it
        // is connected; otherwise connectAddress stays null and every pick starts a connection.
        JSONObject connectedDevice = BluetoothPrinterManager.getInstance().getConnectedDevice();
        if (connectedDevice.has("address") && connectedDevice.has("name")) {
            try {
                if (BluetoothPrinterManager.getInstance().isConnected()) {
                    connectAddress = connectedDevice.getString("address");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no bluetoothType extra, the label depends on the stored print code. For 1 (the
        // value deleteNetPrinter stores after clearing the cloud fields) it shows the connected
        // Bluetooth name; otherwise it shows the stored print name through checkIsEmpty. With the
        // extra set, only a connected Bluetooth name is shown. When no device is connected, the
        // label keeps its layout text.
        if (TextUtils.isEmpty(getIntent().getStringExtra("bluetoothType"))) {
            if (PrintSaveSpData.getPrintCode() == 1) {
                if (connectedDevice.has("address") && connectedDevice.has("name")) {
                    try {
                        if (BluetoothPrinterManager.getInstance().isConnected()) {
                            tvUnpairedDevice.setText("当前连接设备：" + connectedDevice.getString("name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                tvUnpairedDevice.setText("当前连接设备：" + CommonUtils.checkIsEmpty(PrintSaveSpData.gettPrintName()));
            }
        } else {
            if (connectedDevice.has("address") && connectedDevice.has("name")) {
                try {
                    if (BluetoothPrinterManager.getInstance().isConnected()) {
                        tvUnpairedDevice.setText("当前连接设备：" + connectedDevice.getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only devices whose major class equals 1536 and that matchStoBlueTooth accepts are
        // listed. addresses drops repeat reports, so a device that is seen twice gets one row.
        bluetoothHelper.startScan(new BluetoothHelper.DeviceAddedListener() {
            @Override
            public void onDeviceAdded(BluetoothDevice device) {
                if (device.getBluetoothClass().getMajorDeviceClass() == 1536 && bluetoothHelper.matchStoBlueTooth(device)) {
                    if (!addresses.contains(device.getAddress())) {
                        addresses.add(device.getAddress());
                        adapter.addData(device);
                    }
                }
            }
        });

        //初始化配对
        initBoundBlutooh();

        //获取网络打印机列表
        getMyNetPrinterList();

        // In cloud-only mode the list is requested a second time and the cloud tab is shown;
        // otherwise the tab from the layout stays.
        booleanExtra = getIntent().getBooleanExtra(ONLY_YUN_PRINT, false);
        if (booleanExtra) {
            getMyNetPrinterList();
            changeView(1);
        }
    }

    @Override
    public void setListener() {
        // The title back arrow posts the removal event the same way onBackPressed does, so both
        // ways of leaving report a deleted cloud printer.
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEventRemovePrinterName();
                finish();
            }
        });
        // Opens the help route with issue_item 0.
        title.setRightTv("打印帮助", CommonUtils.getColor(R.color.color_0077FF), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().build("/sto/setting/biz_help").paramInt("issue_item", 0).route();
            }
        });

        // In cloud-only mode the Bluetooth tab refuses to switch and shows a toast instead.
        tvBluePrinter.setOnClickListener(v -> {
            if (booleanExtra) {
                MyToastUtils.showShortToast("暂不支持蓝牙打印");
            } else {
                changeView(0);
            }
        });

        // The cloud list is reloaded each time its tab is selected, so printers added elsewhere
        // appear.
        tvNetPrinter.setOnClickListener(v -> {
            getMyNetPrinterList();
            changeView(1);
        });

        // isFastClick drops rapid repeat taps. stopScan comes before startScan so the old scan
        // ends before a new listener is attached. addresses is not cleared, so devices from an
        // earlier scan are not added again.
        llSearch.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }

            bluetoothHelper.stopScan();

            bluetoothHelper.startScan(new BluetoothHelper.DeviceAddedListener() {
                @Override
                public void onDeviceAdded(BluetoothDevice device) {
                    if (device.getBluetoothClass().getMajorDeviceClass() == 1536 && bluetoothHelper.matchStoBlueTooth(device)) {
                        if (!addresses.contains(device.getAddress())) {
                            addresses.add(device.getAddress());
                            adapter.addData(device);
                        }
                    }
                }
            });
        });

        // Adding a cloud printer happens on another screen; eventMain reloads this list when an
        // event with request code 100 arrives.
        llAddNetPrinter.setOnClickListener(v -> {
            Router.getInstance().build("/business/order/AddNetPrinter").route();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopScan is wrapped so that an exception while stopping is printed and does not escape
        // activity teardown.
        try {
            bluetoothHelper.stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化配对蓝牙
     */
    private void initBoundBlutooh() {
        // The field and boundAdapter share this list, so removing a row from the field and calling
        // setNewData updates what is shown.
        boundDatas = bluetoothHelper.getMyBondBluetooth();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPairedDevice.setLayoutManager(mLayoutManager);
        boundAdapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.rcv_printer_item, boundDatas) {
            @Override
            protected void convert(BaseViewHolder helper, BluetoothDevice item) {
                helper.setText(R.id.tvPrinterName, item.getName());
                ((ImageView) helper.getView(R.id.ivPrinter)).setImageResource(R.mipmap.bluetooth_item);
                helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        CommonAlertDialogUtils.showCommonAlertDialog(SelectPrinterActivity.this.getContext(), "确认删除该设备记录吗？", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog qmuiDialog, int index) {
                                // The position is read when the user confirms rather than when the
                                // row was bound, so it stays right after earlier rows have been
                                // removed and the rows have shifted.
                                unpairDevice(boundDatas.get(helper.getLayoutPosition()), helper.getLayoutPosition());
                                qmuiDialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        rvPairedDevice.setAdapter(boundAdapter);
        // Tapping a paired device connects to it; an exception while reading the device or
        // starting the connection shows a failure toast and the screen stays open.
        boundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    connectBlutooh(boundDatas.get(position).getName(), boundDatas.get(position).getAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToastUtils.showInfoToast("连接失败");
                }
            }
        });
    }

    /**
     * 初始化搜索到的蓝牙设备列表
     */
    private void initPrinter() {
        rvDiscoverDevice.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.rcv_bluetooth_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, BluetoothDevice item) {
                // Each discovered row shows the name and address joined by a semicolon.
                helper.setText(R.id.tvBlueTooth, item.getName() + ";" + item.getAddress());
            }
        };
        rvDiscoverDevice.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only picks from the discovered list log the select_printer_select statistic,
                // with type "1"; picks from the paired list log nothing.
                connectBlutooh(datas.get(position).getName(), datas.get(position).getAddress());

                Map<String, String> map = new HashMap<>(2);
                map.put("type", "1");
                StatisticUtils.clickStatistic("select_printer_select", map);
            }
        });
    }

    /**
     * 初始化网络打印机
     */
    private void initNetPrinter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNetPrinter.setLayoutManager(layoutManager);
        // Cloud rows use the same item layout as paired rows with a cloud icon; the print_expert
        // badge shows only for type "0".
        netAdapter = new BaseQuickAdapter<CloudPrinterBean, BaseViewHolder>(R.layout.rcv_printer_item, netDatas) {
            @Override
            protected void convert(BaseViewHolder helper, CloudPrinterBean item) {
                helper.setText(R.id.tvPrinterName, item.getPrintName());
                ((ImageView) helper.getView(R.id.ivPrinter)).setImageResource(R.mipmap.cloud_item);
                helper.getView(R.id.print_expert).setVisibility("0".equals(item.getType())?View.VISIBLE:View.GONE);
                helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        CommonAlertDialogUtils.showCommonAlertDialog(SelectPrinterActivity.this.getContext(), "确认删除该设备记录吗？", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog qmuiDialog, int index) {
                                // The server delete needs the printer's type and key, and the row
                                // position is read when the user confirms.
                                deleteNetPrinter(item.getType(), item.getPrintKey(), helper.getLayoutPosition());
                                qmuiDialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        rvNetPrinter.setAdapter(netAdapter);
        netAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When the screen was opened with a bluetoothType extra, cloud printers are
                // rejected with a warning. Otherwise event 2 carries the chosen bean, the
                // statistic logs "2" for type "0" and "3" for any other type, and the screen
                // closes.
                if (TextUtils.isEmpty(getIntent().getStringExtra("bluetoothType"))) {
                    EventBus.getDefault().post(new MessageEvent<>(2, netDatas.get(position)));

                    Map<String, String> map = new HashMap<>(2);
                    map.put("type", TextUtils.equals(netDatas.get(position).getType(), "0") ? "2" : "3");
                    StatisticUtils.clickStatistic("select_printer_select", map);
                    finish();
                } else {
                    MyToastUtils.showWarnToast("打印二维码不能使用云打印机");
                }
            }
        });
    }

    /**
     * removeBond is not public BluetoothDevice API, so it is looked up and invoked by reflection.
     * The row is removed only if the lookup and call do not throw; on an exception the list stays
     * as it was.
     */
    private void unpairDevice(BluetoothDevice device, int position) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
            boundDatas.remove(position);
            boundAdapter.setNewData(boundDatas);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化蓝牙
     */
    private void initBlutooh() {
        //1、检查设备是否支持低功耗蓝牙
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Without Bluetooth LE support the screen warns and finishes; the return only leaves
            // this method.
            MyToastUtils.showWarnToast(getResources().getString(R.string.no_support_bluetooh));
            finish();
            return;
        }
        //2、初始化蓝牙
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // getDefaultAdapter is used first and then replaced by the BluetoothManager adapter on
            // API 18 and above; older releases keep the default adapter.
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // With no adapter the user only gets a warning and the screen stays open.
        if (mBluetoothAdapter == null) {
            MyToastUtils.showWarnToast(getResources().getString(R.string.no_find_bluetooh));
            return;
        } else if (!mBluetoothAdapter.isEnabled()) {
            // When Bluetooth is off, the cancel button closes the screen and the other button
            // opens the system request to turn it on, with OPEN_REQUEST_CODE.
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", getResources().getString(R.string.blutooh_no_open), "取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    SelectPrinterActivity.this.finish();
                }
            }, "去开启", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, OPEN_REQUEST_CODE);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Addresses already added to the discovered list; both scan listeners share it, and it is
     * never cleared while the screen is open.
     */
    List<String> addresses = new ArrayList<>();

    /**
     * Picking the printer already recorded as connected posts event 1 with no payload and closes
     * the screen without reconnecting. For example, with connectAddress "AA", tapping device "AA"
     * returns at once, while tapping "BB" shows the dialog and connects.
     */
    private void connectBlutooh(final String bluthName, final String bluthAddress) {

        if (TextUtils.equals(bluthAddress, connectAddress)) {
            EventBus.getDefault().post(new MessageEvent<>(1));
            finish();
            return;
        }

        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }

        // connectPrinter runs on a new thread so the UI thread is not blocked, and each callback
        // goes through runOnUiThread before it touches the dialog or views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bluetoothHelper.connectPrinter(bluthAddress, bluthName, new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
                    @Override
                    public void onConnectSuccess() {
                        SelectPrinterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (commonLoadingDialog.isShowing()) {
                                    commonLoadingDialog.dismiss();
                                }
                                if (tvUnpairedDevice != null) {
                                    tvUnpairedDevice.setText("已连接打印机：" + bluthName + ";" + bluthAddress);
                                }
                                // On success the name and address are saved and the manager is
                                // marked connected before event 1 is posted with a BluetoothEvent
                                // holding the helper, and then the screen closes.
                                PrintSaveSpData.putBluetoothPrintName(bluthName);
                                PrintSaveSpData.putBluetoothPrintAddress(bluthAddress);
                                BluetoothPrinterManager.getInstance().setConnected(bluthName, bluthAddress);
                                MyToastUtils.showSuccessToast("连接成功");

                                BluetoothEvent bluetoothEvent = new BluetoothEvent(bluthName, bluthAddress, bluetoothHelper);
                                EventBus.getDefault().post(new MessageEvent<>(1, bluetoothEvent));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onConnectFail(final String msg) {
                        SelectPrinterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (commonLoadingDialog.isShowing()) {
                                    commonLoadingDialog.dismiss();
                                }
                                MyToastUtils.showErrorToast(msg);
                            }
                        });
                    }
                });
            }
        }).start();

    }

    /**
     * Code 0 shows the Bluetooth tab and code 1 the cloud tab. The selected tab gets a white
     * background and dark text, and the other gets grey; any other code changes nothing.
     */
    private void changeView(int code) {
        switch (code) {
            case 0:
                llSearch.setVisibility(View.VISIBLE);
                llBluePrinter.setVisibility(View.VISIBLE);
                llAddNetPrinter.setVisibility(View.GONE);
                llNetPrinter.setVisibility(View.GONE);
                tvBluePrinter.setBackgroundColor(Color.parseColor("#ffffff"));
                tvBluePrinter.setTextColor(Color.parseColor("#333333"));
                tvNetPrinter.setBackgroundColor(Color.parseColor("#eeeeee"));
                tvNetPrinter.setTextColor(Color.parseColor("#999999"));

                rvPairedDevice.setVisibility(View.VISIBLE);
                rvNetPrinter.setVisibility(View.GONE);
                break;
            case 1:
                llSearch.setVisibility(View.GONE);
                llBluePrinter.setVisibility(View.GONE);
                llAddNetPrinter.setVisibility(View.VISIBLE);
                llNetPrinter.setVisibility(View.VISIBLE);
                tvNetPrinter.setBackgroundColor(Color.parseColor("#ffffff"));
                tvNetPrinter.setTextColor(Color.parseColor("#333333"));
                tvBluePrinter.setBackgroundColor(Color.parseColor("#eeeeee"));
                tvBluePrinter.setTextColor(Color.parseColor("#999999"));

                rvPairedDevice.setVisibility(View.GONE);
                rvNetPrinter.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 注册打印机
     */
    private void registerPrinter() {
        // Each entry binds a name key to a factory and a PrinterType in the shared manager. The
        // three HM names use HprtFactory, KM uses KmFactory, the QR-386A/QR380A/QR-365 names use
        // QrFactory, CC3 uses CSPrintFactory, and QR-488/QR-588 use QRDeskFactory. Each
        // createBluetoothCentralManager call builds a new factory.
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A350", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(SelectPrinterActivity.this).createBluetoothCentralManager();
            }
        }, PrinterType.HMA350);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A300", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(SelectPrinterActivity.this).createBluetoothCentralManager();
            }
        }, PrinterType.HMA350);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-Z3", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(SelectPrinterActivity.this).createBluetoothCentralManager();
            }
        }, PrinterType.HMA350);
        BluetoothPrinterManager.getInstance().registerPrinter("KM", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new KmFactory().createBluetoothCentralManager();
            }
        }, PrinterType.KM300);
        BluetoothPrinterManager.getInstance().registerPrinter("QR-386A", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR386);
        BluetoothPrinterManager.getInstance().registerPrinter("QR380A", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR380);
        BluetoothPrinterManager.getInstance().registerPrinter("QR-365", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR365);
        BluetoothPrinterManager.getInstance().registerPrinter("CC3", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new CSPrintFactory(SelectPrinterActivity.this).createBluetoothCentralManager();
            }
        }, PrinterType.ZICOCC3);
        BluetoothPrinterManager.getInstance().registerPrinter("QR-488", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QRDeskFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR488_588);
        BluetoothPrinterManager.getInstance().registerPrinter("QR-588", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QRDeskFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR488_588);
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        // Only events with request code 100 are handled here: they reload the cloud list. A null
        // event is ignored.
        if (event != null && event.requestCode == 100) {
            //获取网络打印机列表
            getMyNetPrinterList();
        }
    }

    private void getMyNetPrinterList() {
        // A respCode of "000" counts as success and replaces both netDatas and the adapter data.
        // Any other code leaves the list unchanged without a message, and a request failure shows
        // the error text.
        CloudPrintRequest.getCloudPrinterList(new BaseResultCallBack<HttpResult<List<CloudPrinterBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<CloudPrinterBean>> mo) {
                if (TextUtils.equals("000", mo.respCode)) {
                    netDatas = mo.data;
                    netAdapter.setNewData(netDatas);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                MyToastUtils.showErrorToast(error);
            }
        });
    }

    private void deleteNetPrinter(String type, String key, int position) {
        // The callback wrapper is given its own "please wait" loading dialog. On "000" the saved
        // cloud selection is reset (print code 1, with name, key and type blank),
        // removePrinterName is set and the row is removed; for example, deleting position 1 of
        // three rows leaves two. Otherwise the server message is shown.
        CloudPrintRequest.deleteCloudPrinter(type, key, new BaseResultCallBackWithLoading<HttpResult>(new CommonLoadingDialog(this, "请稍后...")) {
            @Override
            public void onSuccess(HttpResult mo) {
                if (TextUtils.equals("000", mo.respCode)) {
                    MyToastUtils.showSuccessToast("删除云打印机成功");
                    PrintSaveSpData.putPrintCode(1);
                    PrintSaveSpData.putPrintName("");
                    PrintSaveSpData.putPrintKey("");
                    PrintSaveSpData.putPrintType("");
                    removePrinterName = true;
                    netDatas.remove(position);
                    netAdapter.setNewData(netDatas);
                } else {
                    MyToastUtils.showWarnToast(mo.resMessage);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                MyToastUtils.showErrorToast(error);
            }
        });
    }

    private void sendEventRemovePrinterName() {
        // Event 3 is posted only if a deletion succeeded during this visit. Only the two back
        // paths call this; closing after a selection does not.
        if (removePrinterName) {
            EventBus.getDefault().post(new MessageEvent<>(3));
        }
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super.onBackPressed, so it goes out before the activity
        // starts finishing.
        sendEventRemovePrinterName();
        super.onBackPressed();
    }
}
