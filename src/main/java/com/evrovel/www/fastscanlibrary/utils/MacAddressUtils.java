/*
 * Gathers device identifiers for the request builders: SIM count, IMEIs, the gsm.serial1 property
 * on three models, Wi-Fi MAC addresses from three sources, and a persisted id. getMac drives the
 * id path: it returns the text cached in scancache/log.txt on external storage, or it reads the
 * android_id setting, writes it there and returns it. getUniqeID delegates to getMac, and on
 * Android 10 and later getImei returns getUniqeID's value.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MacAddressUtils {

    /**
     * 判断手机是否双卡
     */
    public static boolean isTwoSim(Context context) {
        // Below API 23 the answer is always false, because getPhoneCount only exists from that
        // level; any exception, such as a null telephony service, also yields false.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT < 23) {
                return false;
            } else {
                return tm.getPhoneCount() > 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public  static String getGKSN(){
        // Only three model names get the property, read by reflection; passing the Class as
        // receiver works because get is static. Reflection failures and all other models give an
        // empty string.
        if (Build.MODEL.equals("EVROVEL_X9") || Build.MODEL.equals("EVROVEL_X9S") || Build.MODEL.equals("EVROVEL_G2")){
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                return (String) (get.invoke(c, "gsm.serial1"));
            }catch (Exception e){
                return "";
            }
        }else{
            return "";
        }
    }

    public static String getImei(Context mContext, int slotId) {
        // From Android 10 the persisted id replaces the IMEI whatever slotId is, so both slots
        // return the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getUniqeID(mContext);
        }
        String imei = null;
        TelephonyManager mTelephonyManager = (TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> clasz = Class.forName("android.telephony.TelephonyManager");
            Method method = clasz.getMethod("getImei", int.class);
            imei = (String) method.invoke(mTelephonyManager, slotId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty reflected IMEI leads here; getDeviceId takes no slot, so slot 0 and slot
        // 1 can return the same value.
        if (TextUtils.isEmpty(imei)) {
            return mTelephonyManager.getDeviceId();
        } else {
            return imei;
        }
    }


    public static String getMac(Context mContext) {
        try {
            // The cached file wins once written. When storage isn't mounted, readKey returns null
            // and saveToLocal writes nothing, so android_id is read fresh on each call; an
            // IOException gives null.
            String stringData = readKey();
            if (!TextUtils.isEmpty(stringData)) {
                return stringData;
            } else {
                String mac = Settings.System.getString(
                        mContext.getContentResolver(), "android_id");
                saveToLocal(mac);
                return mac;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips silently when storage isn't mounted. FileWriter opens without append, so each call
     * replaces the whole file; file creation errors propagate, while write errors are only
     * printed.
     */
    public static void saveToLocal(String key) throws IOException {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dirs = new File(path, "scancache");
        if (!dirs.exists()) {
            dirs.mkdir();
        }
        File f = new File(dirs, "log.txt");
        if (!f.exists()) {
            f.createNewFile();
        }

        try {
            FileWriter fw = new FileWriter(f);
            fw.write(key);
            fw.flush();
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when storage isn't mounted. On first use it creates an empty file, so the
     * result is an empty string. Lines are joined without separators: "ab" and "cd" on two lines
     * read as "abcd".
     */
    public static String readKey() throws IOException {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dirs = new File(path, "scancache");
        if (!dirs.exists()) {
            dirs.mkdir();
        }
        File f = new File(dirs, "log.txt");
        if (!f.exists()) {
            f.createNewFile();
        }
        StringBuilder sb = null;
        BufferedReader reader = null;
        try {
            FileReader fr = new FileReader(f);
            sb = new StringBuilder();
            reader = new BufferedReader(fr);
            String temp = "";
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 取默认mac地址
     */
    public static String getMacDefault(Context context) {
        String mac = "";
        // A null context gives an empty string while a null WifiInfo gives null, so callers must
        // handle both; Locale.ENGLISH keeps upper-casing independent of the device language.
        if (context == null) {
            return mac;
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            try {
                info = wifi.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info == null) {
                return null;
            }
            mac = info.getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                mac = mac.toUpperCase(Locale.ENGLISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 获取MAC
     *
     * @return String
     */
    public static String getMacAddress() {
        String macSerial = null;
        String str = "";
        try {
            // Runs cat in a child process and keeps only the first output line, trimmed; no output
            // or an IOException leaves the result null.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }


    /**
     * 读取物理地址
     */
    public static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only wlan0, in any letter case, is used; if it is absent or an exception is
                // thrown, control reaches the final empty string.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("", b));
                }
                // An empty builder is skipped so deleteCharAt never gets index -1; otherwise the
                // last character is removed.
                if (!TextUtils.isEmpty(res1)) {
                    res1.deleteCharAt(res1.toString().length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Shares getMac's cache file and its android_id fallback, so several identifier getters can
     * return this same value.
     */
    public static String getUniqeID(Context mContext) {
        return getMac(mContext);
    }


}
