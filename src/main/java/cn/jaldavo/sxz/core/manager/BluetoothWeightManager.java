/*
 * Process-wide singleton that holds the scale settings, owns at most one BlueWeightEngine and
 * turns its Handler messages into OnGetWeightCallBack calls. The constructor loads settings from
 * SharedPreferences through SPUtils, and each setter writes through to storage. connect() replaces
 * the engine unless the same address is still connected, and bluetoothHandler maps status strings
 * to callbacks and formats weights to two decimals. A registered BroadcastReceiver cancels the
 * engine when the adapter turns off.
 */
package cn.jaldavo.sxz.core.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;

public class BluetoothWeightManager {

    public static final int OPEN_REQUEST_CODE = 245;


    private BlueWeightEngine engine;
    private BluetoothAdapter mBTAdapter;
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance(), so that
     * thread needs a Looper, normally the main thread; all callbacks run there.
     */
    private Handler bluetoothHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any non-empty object that is not one of the three status strings is treated as
            // weight text.
            if (msg.what != BlueWeightEngine.UPDATE_BLUE_DATA || msg.obj == null) {
                return;
            }
            String msgObj = msg.obj.toString();
            if (msgObj.equals("")) {
                return;
            }
            Logger.d("msg=", msgObj);
            switch (msgObj) {
                case BlueWeightEngine.CONNECT_FAIL:
                    Logger.i("test= CONNECT_FAIL");
                    if (onGetWeightCallBack != null) {
                        onGetWeightCallBack.connectFail();
                    }
                    break;
                case BlueWeightEngine.READ_ERROR:
                    Logger.i("test= READ_ERROR");
                    // Counts consecutive read errors: the first ten each call readError(). The
                    // eleventh cancels the connection and then calls readError(). A weight,
                    // connect() or setOnGetWeightCallBack() resets the count to 0.
                    readError++;
                    if (readError > 10) {
                        cancelConnect();
                        if (onGetWeightCallBack != null) {
                            onGetWeightCallBack.readError();
                        }
                        return;
                    }
                    if (onGetWeightCallBack != null) {
                        onGetWeightCallBack.readError();
                    }
                    break;
                case BlueWeightEngine.NO_SELECT_SCALE_MODEL:
                    Logger.i("test= NO_SELECT_SCALE_MODEL");
                    if (onGetWeightCallBack != null) {
                        onGetWeightCallBack.noScales();
                    }
                    break;
                default:
                    readError = 0;
                    Logger.i("test= weight" + msgObj);
                    if (onGetWeightCallBack != null) {
                        // Weight text from dealWeight, for example "12.3", is parsed and
                        // reformatted as "12.30".
                        double weight = Double.parseDouble(msgObj);
                        onGetWeightCallBack.weight(getFormatterNum(weight));
                    }
                    break;
            }
        }
    };
    private static BluetoothWeightManager helper;
    private String machineCode;
    private String scalesType;
    private float maxWeight;

    private OnGetWeightCallBack onGetWeightCallBack;
    private String currentMachineCode;
    private int readError = 0;
    private SPUtils spUtils;
    private boolean openBlueWeight;

    private BluetoothWeightManager() {
        // 初始化蓝牙
        this.mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // All settings live in the "sp_blue_weight_config" file. Defaults are empty address and
        // model, a maximum of 100 and disabled.
        spUtils = SPUtils.getInstance(AppBaseWrapper.getApplication(), "sp_blue_weight_config");
        machineCode = spUtils.getString("blue_weight_mac", "");
        scalesType = spUtils.getString("blue_weight_scales_switch", "");
        maxWeight = spUtils.getFloat("blue_weight_max_weight", 100);
        openBlueWeight = spUtils.getBoolean("blue_weight_open_status", false);
    }

    public static BluetoothWeightManager getInstance() {
        if (helper == null) {
            synchronized (BluetoothWeightManager.class) {
                if (helper == null) {
                    helper = new BluetoothWeightManager();
                }
            }
        }
        return helper;
    }

    public boolean isOpenBlueWeight() {
        return openBlueWeight;
    }


    public String getMachineCode() {
        return machineCode;
    }

    public String getScalesType() {
        return scalesType;
    }

    public float getMaxWeight() {
        return maxWeight;
    }

    /**
     * Setters update memory and storage at once; connect() takes address and model as arguments,
     * so these values apply only when a caller passes them.
     */
    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
        spUtils.put("blue_weight_mac", machineCode);
    }

    public void setScalesType(String scalesType) {
        this.scalesType = scalesType;
        spUtils.put("blue_weight_scales_switch", scalesType);
    }

    public void setMaxWeight(float maxWeight) {
        this.maxWeight = maxWeight;
        spUtils.put("blue_weight_max_weight", maxWeight);
    }


    public void setOpenBlueWeight(boolean openBlueWeight) {
        this.openBlueWeight = openBlueWeight;
        spUtils.put("blue_weight_open_status", openBlueWeight);
    }

    /**
     * False when the device has no adapter (getDefaultAdapter returned null) or Bluetooth is
     * switched off.
     */
    public boolean isOpen() {
        return mBTAdapter != null && mBTAdapter.isEnabled();
    }

    // 打开蓝牙
    public void open(Activity activity) {
        // The result arrives in the activity's onActivityResult under request code
        // OPEN_REQUEST_CODE.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, OPEN_REQUEST_CODE);
    }

    // 连接蓝牙
    public void connect(String machineCode, String scalesType) {

        // Connecting is skipped only for the same address while still connected. Otherwise the
        // previous engine is cancelled and a new engine replaces the reference.
        if (TextUtils.equals(machineCode, currentMachineCode) && isConnect()) {
            return;
        }
        // Cancelling first closes the old socket and drops its queued messages before the new
        // engine's thread starts posting.
        cancelConnect();
        currentMachineCode = machineCode;
        engine = new BlueWeightEngine(bluetoothHandler, machineCode, scalesType);
        engine.connect();
        readError = 0;
    }

    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Pair with unRegisterReceiver on the same context; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        context.registerReceiver(mReceiver, filter);
    }

    public void unRegisterReceiver(Context context) {
        context.unregisterReceiver(mReceiver);
    }


    private String getFormatterNum(double weight) {
        // Always shows two decimals, rounding half-even by default: 1.5 gives "1.50" and 0.125
        // gives "0.12".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(weight);
    }


    /**
     * 描述：是否已连接
     */
    public boolean isConnect() {
        if (engine != null) {
            return engine.getIsConnect();
        } else {
            return false;
        }
    }

    /**
     * cancelBluetooth 描述:取消蓝牙连接
     */
    public void cancelConnect() {
        if (engine != null) {
            // Removing queued messages after stopping the engine keeps stale readings and errors
            // from reaching the callback.
            engine.cancelConnect();
            bluetoothHandler.removeMessages(BlueWeightEngine.UPDATE_BLUE_DATA);
            bluetoothHandler.removeCallbacksAndMessages(null);
            this.engine = null;
        }
    }

    public void setOnGetWeightCallBack(OnGetWeightCallBack onGetWeightCallBack) {
        this.onGetWeightCallBack = onGetWeightCallBack;
        readError = 0;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    //获取手机蓝牙开关状态：
                    int stateEx = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (stateEx) {
                        // TURNING_OFF and OFF both cancel and report connectFail(); the later OFF
                        // finds no engine and only reports again.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.i("test= STATE_TURNING_OFF");
                            cancelConnect();
                            if (onGetWeightCallBack != null) {
                                onGetWeightCallBack.connectFail();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.i("test= STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.i("test= STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Logger.i("test= STATE_OFF");
                            cancelConnect();
                            if (onGetWeightCallBack != null) {
                                onGetWeightCallBack.connectFail();
                            }
                            break;
                    }
            }
        }
    };

    public interface OnGetWeightCallBack {
        void weight(String weight);

        void connectFail();

        void readError();

        void noScales();
    }
}
