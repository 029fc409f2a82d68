/*
 * Base for screens that print waybills. On init it registers the supported Bluetooth printer
 * models with the shared printer manager, restores the last chosen printer from saved settings,
 * and asks for coarse location permission to take one location fix. The chosen printer is held in
 * currentPrintCode, stoPrinterHelper, bluetoothName and cloudPrinterBean. eventMain replaces these
 * when a printer-selection event arrives and saves the code and the cloud printer settings.
 * Subclasses set waybillType, prePrint and the views, then call getPrintHelper, which copies the
 * current printer and the latest location into a PrintHelper.Builder.
 */
package cn.jaldavo.sxz.core.ui.print;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.bluetoothlib.printer.PrinterType;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.HprtFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.KmFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;
import cn.jaldavo.sxz.core.bean.BluetoothEvent;
import cn.jaldavo.sxz.core.bean.CloudPrinterBean;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.AutoIncrementView;
import cn.jaldavo.sxz.core.view.FloatingViewFragment;

import java.util.List;

public abstract class BasePrintActivity extends SxzCoreThemeActivity {

    protected static final int CHOSE_BILL_TYPE = 0xFA;
    // 1 = bluetooth, 2 = cloud printer
    protected int currentPrintCode = 1;
    protected CloudPrinterBean cloudPrinterBean;
    /**
     * Comes from PrintUtils.getPrintType in initPrint, or from a BluetoothEvent in eventMain,
     * whichever happened last.
     */
    protected StoPrinterHelper stoPrinterHelper;
    protected String bluetoothName = "";
    /**
     * Start empty and are refreshed only inside getPrintHelper. If no fix is available yet, the
     * last known values, possibly still empty, are sent.
     */
    protected String latitude = "";
    protected String longitude = "";
    protected WaybillType waybillType;
    public AutoIncrementView packageNum;
    public TextView tvSelectPrint;
    /**
     * Set to true in eventMain each time a printer is chosen.
     */
    protected boolean startScan = true;
    /**
     * Public so subclasses can switch it. It is copied into the builder on every getPrintHelper
     * call.
     */
    public boolean prePrint = false;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Subclasses that return false from removeFloatingView skip the floating view. By default
        // it is attached.
        if (removeFloatingView()) {
            FloatingViewFragment.newInstance(removeFloatingView()).bindActivity(this);
        }
        // Printer models are registered before initPrint restores a saved printer.
        registerPrinter();
        initPrint();
        located();
    }

    private void registerPrinter() {
        // Maps each model name to a factory and a printer type. Several models share a type: HMA350
        // for the HM models and QR488_588 for QR-488 and QR-588. Factories built with BasePrintActivity.this keep a
        // reference to this activity.
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A350", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(BasePrintActivity.this).createBluetoothCentralManager();
            }
        }, PrinterType.HMA350);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A300", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(BasePrintActivity.this).createBluetoothCentralManager();
            }
        }, PrinterType.HMA350);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-Z3", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(BasePrintActivity.this).createBluetoothCentralManager();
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
                return new CSPrintFactory(BasePrintActivity.this).createBluetoothCentralManager();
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

    private void located() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> grantedPermission) {
                // One location fix is started only after the permission is granted. If it is
                // refused, getPrintHelper keeps sending the previous, possibly empty, coordinates.
                LocationUtil.getInstance().startOnceLocation();
            }
        }, "请开启定位权限!", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void initPrint() {
        // The listener gets one of two callbacks depending on the saved printer. The bluetooth
        // callback only takes effect for a non-empty name.
        stoPrinterHelper = PrintUtils.getPrintType(this, new PrintUtils.PrintTypeListener() {
            //连接蓝牙打印机
            // 返回蓝牙名字
            @Override
            public void bluetoothPrinter(String blueToothPrinter) {
                if (!TextUtils.isEmpty(blueToothPrinter)) {
                    currentPrintCode = PrintSaveSpData.getPrintCode();
                    bluetoothName = blueToothPrinter;
                    // tvSelectPrint is public and may not be assigned yet when this callback runs,
                    // so the label is skipped in that case.
                    if (tvSelectPrint != null) {
                        tvSelectPrint.setText("蓝牙|" + bluetoothName);
                    }
                }
            }

            // 连接网络打印机
            // 获取云打印机的KEY
            @Override
            public void clouderPrinter() {
                currentPrintCode = PrintSaveSpData.getPrintCode();
                cloudPrinterBean = new CloudPrinterBean();
                // The cloud printer is rebuilt from saved key, name and type, each passed through
                // CommonUtils.checkIsEmpty.
                cloudPrinterBean.setPrintKey(CommonUtils.checkIsEmpty(PrintSaveSpData.gettPrintKey()));
                cloudPrinterBean.setPrintName(CommonUtils.checkIsEmpty(PrintSaveSpData.gettPrintName()));
                if (tvSelectPrint != null) {
                    tvSelectPrint.setText("云打印|" + cloudPrinterBean.getPrintName());
                }
                cloudPrinterBean.setType(CommonUtils.checkIsEmpty(PrintSaveSpData.getPrintType()));
            }
        });
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        if (null != event) {
            // Request code 1 is a Bluetooth choice. The code is saved so initPrint can restore it
            // next launch. A null payload keeps the current helper and only redraws the label from
            // the existing name.
            if (event.requestCode == 1) {
                currentPrintCode = event.requestCode;
                PrintSaveSpData.putPrintCode(currentPrintCode);
                BluetoothEvent bluetoothEvent = (BluetoothEvent) event.data;
                if (null != bluetoothEvent) {
                    stoPrinterHelper = bluetoothEvent.stoPrinterHelper;
                    bluetoothName = bluetoothEvent.bluetoothName;
                    if (!TextUtils.isEmpty(bluetoothName)) {
                        // Unlike initPrint, this writes to tvSelectPrint without a null check, so
                        // the view must be set before selection events arrive.
                        tvSelectPrint.setText("蓝牙|" + bluetoothName);
                        startScan = true;
                    }
                } else {
                    if (!TextUtils.isEmpty(bluetoothName)) {
                        tvSelectPrint.setText("蓝牙|" + bluetoothName);
                        startScan = true;
                    }
                }
            } else if (event.requestCode == 2) {
                // Request code 2 is a cloud printer choice. The bean arrives as the event payload
                // and its type, name and key are saved for initPrint to restore.
                currentPrintCode = event.requestCode;
                PrintSaveSpData.putPrintCode(currentPrintCode);
                cloudPrinterBean = (CloudPrinterBean) event.data;
                tvSelectPrint.setText("云打印|" + cloudPrinterBean.getPrintName());
                PrintSaveSpData.putPrintType(CommonUtils.checkIsEmpty(cloudPrinterBean.getType()));
                PrintSaveSpData.putPrintName(cloudPrinterBean.getPrintName());
                PrintSaveSpData.putPrintKey(cloudPrinterBean.getPrintKey());
                startScan = true;
            } else if (event.requestCode == 3) {
                // Request code 3 returns the label to its prompt and sets the code back to
                // Bluetooth. Nothing is saved, and bluetoothName and cloudPrinterBean keep their
                // old values.
                currentPrintCode = 1;
                tvSelectPrint.setText("选择打印机");
            }
        }
    }

    @Override
    public boolean isUseEventBus() {
        // Turns on the base class's event bus for this activity, which is the channel printer
        // choices use to reach eventMain.
        return true;
    }

    /**
     * Returning true, the default, attaches the floating view in init. Subclasses override it to
     * return false and go without it.
     */
    public boolean removeFloatingView() {
        return true;
    }

    public PrintHelper.Builder getPrintHelper() {
        // The builder gets the newest fix each time it is built. Without one, the fields keep
        // their previous values.
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (null != locationDetail) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }
        // A fresh builder is returned on each call from the current state, so a printer chosen
        // after an earlier call is picked up by the next one.
        PrintHelper.Builder builder = new PrintHelper.Builder().setStoPrinterHelper(stoPrinterHelper)
                .setPrintCode(currentPrintCode)
                .setCloudPrinterBean(cloudPrinterBean)
                .setRequestId(this)
                .setBluetoothName(bluetoothName)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setWaybillType(waybillType)
                .setPrePrint(prePrint);
        return builder;
    }
}
