/*
 * Links a screen's weight field to the shared Bluetooth scale manager, which is taken once in the
 * constructor. Each onResume registers this activity as the manager's single weight callback and
 * sets up the field. With Bluetooth weighing on, the field cannot be edited and is filled by
 * weight(); with it off, a click prompts for manual entry. onPause clears the callback, onStart
 * registers the manager's receiver, and onDestroy unregisters it and drops the connection.
 * Subclasses supply getEtWeight and can override refreshUiStatus, which runs on each status
 * change.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.manager.BluetoothWeightManager;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BaseBlueWeightActivity extends BaseScanActivity implements BluetoothWeightManager.OnGetWeightCallBack {
    /**
     * Process-wide singleton shared with other screens, so its callback slot is claimed in
     * onResume and released in onPause.
     */
    private BluetoothWeightManager manager;
    /**
     * Preferences key under which each manually entered weight is saved.
     */
    public static final String INPUT_LAST_WEIGHT = "collect_input_last";


    public BaseBlueWeightActivity() {
        super();
        manager = BluetoothWeightManager.getInstance();
    }

    public boolean isOpenBlueWeight() {
        return manager.isOpenBlueWeight();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A screen with no weight field skips all setup, including registering as the callback, so
        // no scale readings reach it.
        if (null == getEtWeight()) {
            return;
        }

        // The manager holds one callback, so setting it on every resume sends readings to
        // whichever screen is in front.
        manager.setOnGetWeightCallBack(this);
        if (isOpenBlueWeight()) {
            getEtWeight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MyToastUtils.showWarnToast("蓝牙称重已开启，重量不允许编辑");

                }
            });
            // Clears leftover text so only a scale reading fills the field.
            resetWeightValue();
            // If the scale is open and connected, only the status is refreshed; if it is open but
            // not connected, a connection is started; if it is not open, nothing more happens
            // here.
            if (manager.isOpen() && manager.isConnect()) {
                setBlueToothContentText("已配对");
            } else if (manager.isOpen()) {
                //开启过但没连接再开启连接过程
                blueConnecting();
            }
        } else {
            //设置不称重
            setBlueToothContentText("无配对");
            getEtWeight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entered value goes into the field and is stored under INPUT_LAST_WEIGHT.
                    inputWeight(new BaseWaybillNoHandleActivity.OnWeightCallBack() {
                        @Override
                        public void inputWeight(String weight) {
                            getEtWeight().setText(weight);
                            SPUtils.getInstance(getApplicationContext()).put(INPUT_LAST_WEIGHT, weight);
                        }
                    });
                }
            });
            // In this branch Bluetooth weighing was off, and resetWeightValue clears the field
            // only when it is on, so manual text stays.
            resetWeightValue();

            // With weighing off, any existing scale connection is dropped.
            if (manager.isConnect()) {
                manager.cancelConnect();
            }


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the manager from delivering readings or errors to a paused screen.
        manager.setOnGetWeightCallBack(null);
    }


    protected boolean isConnect() {
        return manager.isConnect();
    }

    protected boolean isOpen() {
        return manager.isOpen();
    }


    @Override
    protected boolean checkBlueToothMaxWeight(String title) {
        // In manual mode the weight goes straight to the superclass check. With Bluetooth weighing
        // on, a screen without a field passes at once and skips the superclass check.
        if (isOpenBlueWeight()) {
            TextView textView = getEtWeight();
            if (null == textView) {
                return true;
            }
            String weight = textView.getText().toString().trim();
            if (TextUtils.isEmpty(weight)) {
                MyToastUtils.showWarnToast("蓝牙称重打开模式，重量不能为空");
                playFailureSound();
                return false;
            }
            double maxKg = manager.getMaxWeight();
            double kg = Double.parseDouble(weight);
            if (kg <= 0) {
                MyToastUtils.showErrorToast("重量不能为0");
                playFailureSound();
                return false;
            }
            // With maxKg 30, "30" passes, "30.5" is rejected here, and "0" was already rejected by
            // the check above.
            if (kg > maxKg) {
                playFailureSound();
                MyToastUtils.showErrorToast("超出最大重量限制,不允许录入");
                return false;
            }

        }
        return super.checkBlueToothMaxWeight(title);
    }


    protected void showBlueOpenDialog() {

        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "蓝牙未打开，请先打开蓝牙", false, "取消", null, "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Above API level R (Android 11), the Bluetooth scan, advertise and connect
                // permissions must be granted before the manager opens the adapter; older levels
                // open it directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> deniedPermissions) {
                            manager.open(getContext());
                        }
                    }, "请开启蓝牙权限", Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);

                } else {
                    manager.open(getContext());
                }
            }
        });
    }

    /**
     * A connection needs both a stored scale address and a scale type; if either is empty, only
     * the status is set and no connect call is made.
     */
    protected void blueConnecting() {
        String address = manager.getMachineCode();
        String type = manager.getScalesType();
        if (TextUtils.isEmpty(address)) {
            setBlueToothContentText("请选择蓝牙秤!");
            return;
        }

        if (TextUtils.isEmpty(type)) {
            setBlueToothContentText("请选择蓝牙秤型号!");
            return;
        }

        manager.connect(address, type);

    }


    /**
     * The text is checked only for emptiness; any non-empty text triggers refreshUiStatus, and the
     * text itself is not used further.
     */
    private void setBlueToothContentText(String blueToothContentText) {

        if (TextUtils.isEmpty(blueToothContentText)) {
            return;
        }

        refreshUiStatus();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receiver registration is paired with the unregister call in onDestroy.
        manager.registerReceiver(getContext());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.unRegisterReceiver(getContext());
        manager.cancelConnect();
    }


    @Override
    public void connectFail() {
        // Each failure callback updates the status and clears the field, so an earlier reading is
        // not left in place.
        setBlueToothContentText("蓝牙连接失败,请到系统设置, 重新设置蓝牙!");
        resetWeightValue();
    }

    @Override
    public void noScales() {
        setBlueToothContentText("没有可选的配对蓝牙秤,请先配对,请到系统设置,设置蓝牙!");
        resetWeightValue();
    }

    @Override
    public void readError() {
        setBlueToothContentText("获取数据出错");
        resetWeightValue();
    }

    @Override
    public void weight(final String weight) {
        setBlueToothContentText("已配对");
        // The reading is put into the field exactly as received; checkBlueToothMaxWeight parses it
        // later.
        getEtWeight().setText(weight);

    }

    protected String getFormatterNum(double value) {
        // Always two decimals: 1.5 gives "1.50" and 3 gives "3.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    /**
     * 蓝牙称重开启时清空重量输入框
     */
    private void resetWeightValue() {
        if (getEtWeight() == null) {
            return;
        }
        if (isOpenBlueWeight()) {
            getEtWeight().setText("");
        }
    }

    /**
     * Subclasses return their weight field, or null to turn off all weight handling.
     */
    protected abstract TextView getEtWeight();

    /**
     * No-op hook that subclasses override to redraw the scale status.
     */
    protected void refreshUiStatus() {

    }

}
