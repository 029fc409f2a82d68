/*
 * Connects to one Bluetooth scale over an RFCOMM serial socket and streams its readings to a
 * Handler. connect() starts a ConnectThread that opens the socket. It then loops, using the reader
 * for the configured model; each reader may write a request, appends replies to a shared buffer
 * and parses a float weight. Parsed weights and failures are posted as UPDATE_BLUE_DATA messages
 * whose object is either weight text or one of the CONNECT_FAIL, READ_ERROR or
 * NO_SELECT_SCALE_MODEL strings. cancelConnect() stops the loop, closes the socket and clears
 * isConnect.
 */
package cn.jaldavo.sxz.core.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BlueWeightEngine {

    // 匹配的UUID
    private final static String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * Model keys compared with scalesType in ConnectThread.run(), exactly and case-sensitively.
     * K3190AX_type and K9190A1_add_type share getK3190A1AndTypeWeight. TDI300_type and
     * TDI200A1_type share getK3190A1TypeWeight, and sh_qh_company shares getK3190A7TypeWeight.
     */
    public static final String K3190A1_type = "K3190A1";
    public static final String K3190AX_type = "K3190AX+";
    public static final String K9190A1_add_type = "K9190A1+";
    public static final String K3190A7_type = "K3190A7";
    /**
     * Also the delimiter getEqualTypeWeight splits on; '=' has no special regex meaning, so split
     * matches the two literal characters.
     */
    public static final String equal_type = "==";
    public static final String K3190A12_type = "K3190A12";
    public static final String sh_qh_company = "上海权衡公司";
    public static final String TDI300_type = "TDI300";
    public static final String TDI200A1_type = "TDI200A1";

    private BluetoothAdapter mBTAdapter;
    public BluetoothSocket mBTSocket;
    private BluetoothDevice mBTDevice;
    /**
     * Holds only the thread from the latest connect() call, so cancelConnect() clears the read
     * flag of that one thread.
     */
    private ConnectThread connectThread;
    /**
     * Must be non-null when the read loop starts; a null value throws inside run(), and the empty
     * outer catch ends the thread without posting anything.
     */
    public String scalesType;
    public Boolean isConnect = false;
    private String machineCode;
    private Handler blueHandler;

    public static final String CONNECT_FAIL = "connect_fail";
    public static final String READ_ERROR = "read_error";
    public static final String NO_SELECT_SCALE_MODEL = "no_select_Scale Model";
    /**
     * Message what for every post to blueHandler; receivers must check the object against the
     * three status strings before treating it as a number.
     */
    public static final int UPDATE_BLUE_DATA = 0xFE;

    public Boolean getIsConnect() {
        return isConnect;
    }

    public void setIsConnect(Boolean isConnect) {
        this.isConnect = isConnect;
    }

    /**
     * name_mac goes to getRemoteDevice in run(), so it must be a hardware address; a malformed one
     * throws there and is reported as CONNECT_FAIL.
     */
    public BlueWeightEngine(Handler blueHandler, String name_mac, String scalesType) {
        this.blueHandler = blueHandler;
        this.machineCode = name_mac;
        this.scalesType = scalesType;

        // 初始化蓝牙适配器
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public synchronized void connect() {
        connectThread = new ConnectThread();
        connectThread.start();
    }

    /**
     * 描述：蓝牙是否已经打开
     */
    public boolean bluetoothIsEnabled() {
        if (mBTAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 描述：蓝牙是否配对
     */
    public boolean isBonded(String address) {
        boolean result = false;

        List<BluetoothDevice> listDevices = this.getBondedDevice();
        Iterator iter = listDevices.iterator();
        while (iter.hasNext()) {
            BluetoothDevice device = (BluetoothDevice) iter.next();
            if (device.getAddress().equals(address)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 描述：获取配对的设备
     */
    public List<BluetoothDevice> getBondedDevice() {
        Set<BluetoothDevice> devices = mBTAdapter.getBondedDevices();
        List<BluetoothDevice> listDevice = new ArrayList<BluetoothDevice>();
        if ((devices != null) && (devices.size() > 0)) {
            for (BluetoothDevice device : devices) {
                listDevice.add(device);
            }
        }
        return listDevice;
    }

    /**
     * 描述：结束连接
     */
    public synchronized void cancelConnect() {
        try {
            Log.i("BlueWeightEngine", "ConnectThread cancelConnect start");
            if (connectThread != null) {
                connectThread.setEnRead(false);
            }
            // Clearing enRead first makes the read loop and any reader loop stop at their next
            // check; closing the stream and socket can end a blocking read, which the reader's
            // catch reports as READ_ERROR.
            if (mBTSocket != null && mBTSocket.getInputStream() != null) {
                mBTSocket.getInputStream().close();
            }
            if (mBTSocket != null) {
                Log.i("BlueWeightEngine", "ConnectThread mBTSocket.close();");
                mBTSocket.close();
                mBTSocket = null;
            }
            System.gc();
            setIsConnect(false);
            Log.i("BlueWeightEngine", "ConnectThread end;");
        } catch (IOException e) {
            Log.i("JBlueCancleConnect IO", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 描述：配对蓝牙连接,主要获取BluetoothSocket
     */
    public BluetoothSocket connectBearing() {
        // Precondition: mBTDevice is set, which happens only in ConnectThread.run(). Blocks until
        // connected and returns null if socket creation or connection throws IOException.
        UUID uuid = UUID.fromString(SPP_UUID);
        try {
            mBTAdapter = BluetoothAdapter.getDefaultAdapter();
            mBTSocket = mBTDevice.createRfcommSocketToServiceRecord(uuid);
            mBTSocket.connect();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return mBTSocket;
    }

    /**
     * 描述：蓝牙连线类
     */
    class ConnectThread extends Thread {
        private boolean enRead = true;
        int len = 0;
        /**
         * Request written before every read in getK3190A1TypeWeight, which serves the K3190A1,
         * TDI300 and TDI200A1 models.
         */
        private byte[] TDI300 = new byte[]{0x41, 0x54, 0x56, 0x31, 0x51, 0x30, 0x0d, 0x02, 0x41, 0x44, 0x00, 0x05,
                0x03};
        private byte[] A1 = new byte[]{0x02, 0x41, 0x44, 0x30, 0x35, 0x03};
        /**
         * Receive buffer shared by all readers; each reader resets offset to 0 on entry, then
         * appends successive reads after offset within one call.
         */
        private byte[] rece = new byte[1024 * 7];
        /**
         * -100 is the no-reading sentinel: every reader resets to it on entry and run() posts
         * nothing when it is returned.
         */
        private float retData = -100;
        private int offset = 0;
        private int MAX = rece.length - 1;


        public boolean isEnRead() {
            return enRead;
        }

        public void setEnRead(boolean enRead) {
            this.enRead = enRead;
        }

        @Override
        public void run() {
            super.run();
            float data;

            try {
                Log.i("BlueWeightEngine", "ConnectThread run");
                mBTDevice = mBTAdapter.getRemoteDevice(machineCode);
                mBTSocket = mBTDevice.createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));
                mBTAdapter.cancelDiscovery();//取消搜索
                Log.i("BlueWeightEngine", "ConnectThread connect");
                mBTSocket.connect();
                Log.i("BlueWeightEngine", "ConnectThread connected mBTSocket=" + mBTSocket);
                setIsConnect(true);
            } catch (Exception e) {
                try {
                    setIsConnect(false);
                    Log.i("BlueWeightEngine", "ConnectThread Exception=" + e.toString());
                    if (mBTSocket != null) {
                        mBTSocket.close();
                    }
                    // Waits two seconds, reports CONNECT_FAIL and returns without retrying; an
                    // exception while closing or sleeping returns with no message.
                    Thread.sleep(2000);
                    blueHandler.obtainMessage(UPDATE_BLUE_DATA, CONNECT_FAIL).sendToTarget();
                    e.printStackTrace();
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            // Any exception escaping the loop ends the thread silently, because the outer catch
            // below is empty.
            try {

                setIsConnect(true);
                data = 0f;
                // Posts "0.0" (dealWeight of 0f) so the receiver shows zero as soon as the link is
                // up.
                blueHandler.obtainMessage(UPDATE_BLUE_DATA, dealWeight(data)).sendToTarget();
                // Runs until cancelConnect() clears enRead or the adapter is switched off; passes
                // where the socket is null, closed or has no stream only sleep.
                while (enRead && bluetoothIsEnabled()) {
                    if (mBTSocket == null || !mBTSocket.isConnected() || mBTSocket.getInputStream() == null) {
                        // 过滤掉为空的情况，直接读取

                    } else {

                        if (scalesType.equals(K3190A1_type)) {
                            data = getK3190A1TypeWeight(mBTSocket);
                        } else if (scalesType.equals(K3190AX_type)) {
                            data = getK3190A1AndTypeWeight(mBTSocket);
                        } else if (scalesType.equals(K9190A1_add_type)) {
                            data = getK3190A1AndTypeWeight(mBTSocket);
                        } else if (scalesType.equals(K3190A7_type)) {
                            data = getK3190A7TypeWeight(mBTSocket);
                        } else if (scalesType.equals(equal_type)) {
                            data = getEqualTypeWeight(mBTSocket);
                        } else if (scalesType.equals(K3190A12_type)) {
                            data = getK3190A12TypeWeight(mBTSocket);
                        } else if (scalesType.equals(TDI300_type)) {
                            data = getK3190A1TypeWeight(mBTSocket);
                        } else if (scalesType.equals(TDI200A1_type)) {
                            data = getK3190A1TypeWeight(mBTSocket);
                        }
                        else if (scalesType.equals(sh_qh_company)) {
                            data = getK3190A7TypeWeight(mBTSocket);
                        } else {
                            connectThread.setEnRead(false);
                            blueHandler.obtainMessage(UPDATE_BLUE_DATA, NO_SELECT_SCALE_MODEL)
                                    .sendToTarget();
                            return;
                        }

                        //  -100的时候为错误信息，没有读取到信息

                        if (data != -100) {
                            // The -100 sentinel is skipped here, though the reader may already
                            // have posted READ_ERROR for the same pass.
                            String msg = dealWeight(data);
                            blueHandler.obtainMessage(UPDATE_BLUE_DATA, msg).sendToTarget();
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * K3190A7重量获取
         */
        private float getK3190A7TypeWeight(BluetoothSocket btSocket) {
            // Passive reader: nothing is written. After 70 ms it reads what the scale sent,
            // decodes it as UTF-8, splits on '=' and reverses the chosen part before parsing. For
            // example, "=05.210=" splits into ["", "05.210"], and "05.210" reversed is "012.50",
            // giving 12.5.
            retData = -100;
            int len = 0;
            offset = 0;
            try {
                String data = "";
                Thread.sleep(70);
                while (enRead) {
                    len = btSocket.getInputStream().read(rece, offset, MAX - offset);
                    offset += len;
                    if (offset > 0) {
                        data = new String(rece, 0, offset, "utf-8");
                        String[] mText = data.split("=");
                        if (mText.length < 2) {    ///不是正确的数据
                            return retData;
                        }
                        // The part after the first '=' is used if longer than five characters,
                        // else the part before it. If neither is, retData stays -100. Non-numeric
                        // text makes Float.valueOf throw, which is reported as READ_ERROR.
                        if (mText[1].length() > 5) {
                            StringBuffer st = new StringBuffer(mText[1]);
                            retData = Float.valueOf(st.reverse().toString());
                            break;
                        } else if (mText[0].length() > 5) {
                            StringBuffer st = new StringBuffer(mText[0]);
                            retData = Float.valueOf(st.reverse().toString());
                            break;
                        }
                    }
                    // The loop repeats only while retData equals 100, the stream has not ended and
                    // at most 20 bytes are buffered; any other state ends it after this pass.
                    if (retData == 100 && len >= 0) {
                        if (offset > 20) {
                            break;
                        }
                    } else {
                        break;
                    }

                }

            } catch (Exception e) {
                // Every exception path returns -100, because retData is assigned only just before
                // a break.
                blueHandler.obtainMessage(UPDATE_BLUE_DATA, READ_ERROR).sendToTarget();
                e.printStackTrace();
            }
            return retData;
        }

        private float getEqualTypeWeight(BluetoothSocket btSocket) {
            // Same passive read-and-reverse parsing as getK3190A7TypeWeight, split on "==":
            // "==05.210" gives ["", "05.210"] and a weight of 12.5.
            retData = -100;
            int len = 0;
            offset = 0;
            try {
                String data = "";
                Thread.sleep(70);
                while (enRead) {
                    len = btSocket.getInputStream().read(rece, offset, MAX - offset);
                    offset += len;
                    if (offset > 0) {
                        data = new String(rece, 0, offset, "utf-8");
                        String[] mText = data.split(equal_type);
                        if (mText.length < 2) {   //不是正确的数据
                            return retData;
                        }
                        if (mText[1].length() > 5) {
                            StringBuffer st = new StringBuffer(mText[1]);
                            retData = Float.valueOf(st.reverse().toString());
                            break;
                        } else if (mText[0].length() > 5) {
                            StringBuffer st = new StringBuffer(mText[0]);
                            retData = Float.valueOf(st.reverse().toString());
                            break;
                        }
                    }
                    if (retData == 100 && len >= 0) {
                        if (offset > 20) {
                            break;
                        }
                    } else {
                        break;
                    }

                }

            } catch (Exception e) {
                blueHandler.obtainMessage(UPDATE_BLUE_DATA, READ_ERROR).sendToTarget();
                e.printStackTrace();
            }
            return retData;
        }

        private float getK3190A1AndTypeWeight(BluetoothSocket btSocket) {
            // Polling reader: each pass writes A1, appends the reply and splits on "AD+", escaping
            // the plus for the regex. Seven or more characters after the marker give six digits
            // and a decimal-places digit: "AD+0012503" yields 1250 / 10^3 = 1.25. It does not stop
            // after a parse; polling continues until more than 20 bytes are buffered or the stream
            // ends, and each pass re-parses from the first marker.
            retData = -100;
            int len = 0;
            offset = 0;
            try {
                String data = "";
                Thread.sleep(70);
                while (enRead) {
                    btSocket.getOutputStream().write(A1);
                    btSocket.getOutputStream().flush();
                    len = btSocket.getInputStream().read(rece, offset, MAX - offset);
                    offset += len;
                    if (offset > 0) {
                        data = new String(rece, 0, offset, "utf-8");
                        String[] mText = data.split("AD\\+");
                        if (mText.length < 2) {
                            //不是正确的数据
                            return retData;
                        }
                        if (mText[1].length() > 6) {
                            // Character.digit returns -1 for a non-digit seventh character, and
                            // mypow returns 1 for that, so the six digits are used undivided.
                            retData = Float.valueOf(mText[1].substring(0, 6)) /
                                    mypow(10, Character.digit(mText[1].charAt(6), 10));
                        }
                    }
                    if (len >= 0) {
                        if (offset > 20) {
                            break;
                        }
                    } else {
                        break;
                    }

                }

            } catch (Exception e) {
                blueHandler.obtainMessage(UPDATE_BLUE_DATA, READ_ERROR).sendToTarget();
                e.printStackTrace();
            }
            return retData;
        }

        /**
         * K3190A1的重量获取
         */
        private float getK3190A1TypeWeight(BluetoothSocket btSocket) {

            // Polling reader: after 100 ms, each pass writes TDI300, appends the reply and splits
            // on "AD". Characters 1 to 6 after the marker are read as thousandths after skipping
            // one leading character: "AD+001250" gives "001250" / 1000 = 1.25. Six or fewer
            // characters leave retData unchanged.
            retData = -100;
            int len = 0;
            offset = 0;
            try {
                String data = "";
                Thread.sleep(100);
                while (enRead) {
                    btSocket.getOutputStream().write(TDI300);
                    btSocket.getOutputStream().flush();
                    len = btSocket.getInputStream().read(rece, offset, MAX - offset);
                    offset += len;
                    if (offset > 0) {
                        data = new String(rece, 0, offset, "utf-8");
                        String[] mText = data.split("AD");

                        if (mText.length < 2) {
                            //不是正确的数据
                            return retData;
                        }
                        if (mText[1].length() > 6) {
                            retData = Float.valueOf(mText[1].substring(1, 7)) / 1e3F;
                        }
                    }
                    // Polling repeats until more than 20 bytes are buffered or a negative len
                    // marks end of stream; later passes re-parse from the first marker, so the
                    // first complete frame wins.
                    if (len >= 0) {
                        if (offset > 20) {
                            break;
                        }
                    } else {
                        break;
                    }

                }

            } catch (Exception e) {
                blueHandler.obtainMessage(UPDATE_BLUE_DATA, READ_ERROR).sendToTarget();
                e.printStackTrace();
            }
            return retData;
        }

        /**
         * Truncates rather than rounds the decimal text to two places: 12.3456f becomes "12.34",
         * 1.5f stays "1.5" and 0f gives "0.0". Text with no '.', such as "NaN", is returned
         * unchanged, and an exception yields "0.0".
         */
        private String dealWeight(float data) {
            String msg = "0.0";
            try {
                // 0-2f
                String msgError = String.valueOf(data);
                String[] arr = msgError.split("\\.");

                if (arr.length <= 1) {
                    return msgError;
                }
                if (arr[1].length() >= 3) {
                    arr[1] = arr[1].substring(0, 2);// 直进舍
                }
                msg = arr[0] + "." + arr[1];
            } catch (Exception e) {
                e.printStackTrace();
            }

            return msg;
        }

        /**
         * Polling reader that writes the single byte 'R' before each read. It parses with the same
         * '=' split and reversal as getK3190A7TypeWeight and returns once a long enough part is
         * found.
         */
        private float getK3190A12TypeWeight(BluetoothSocket btSocket) {
            retData = -100;
            int len = 0;
            offset = 0;
            try {
                String data = "";
                Thread.sleep(70);
                while (enRead) {
                    btSocket.getOutputStream().write('R');
                    btSocket.getOutputStream().flush();
                    len = btSocket.getInputStream().read(rece, offset, MAX - offset);
                    offset += len;
                    if (offset > 0) {
                        data = new String(rece, 0, offset, "utf-8");
                        String[] mText = data.split("=");
                        if (mText.length < 2) {
                            //不是正确的数据
                            return retData;
                        }
                        if (mText[1].length() > 5) {
                            StringBuffer st = new StringBuffer(mText[1]);
                            retData = Float.valueOf(st.reverse().toString());
                            break;
                        } else if (mText[0].length() > 5) {
                            StringBuffer st = new StringBuffer(mText[0]);
                            retData = Float.valueOf(st.reverse().toString());
                            break;
                        }
                    }
                    if (len >= 0) {
                        if (offset > 20) {
                            break;
                        }
                    } else {
                        break;
                    }

                }

            } catch (Exception e) {
                blueHandler.obtainMessage(UPDATE_BLUE_DATA, READ_ERROR).sendToTarget();
                e.printStackTrace();
            }
            return retData;
        }

        /**
         * Power by repeated multiplication: mypow(10, 3) is 1000, and any n of 0 or below gives 1.
         */
        private float mypow(int x, int n) {
            float result = 1;
            for (int i = 0; i < n; i++) {
                result *= x;
            }
            return result;
        }
    }
}
