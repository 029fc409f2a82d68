/*
 * Supplies the device identity values used in requests: a device id taken from telephony when it
 * is allowed and available, otherwise a UUID from UuidManager, and a companyId read from the app's
 * manifest meta-data.
 */
package com.velmetia.scanservice.activation;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class DeviceUtils2 {

    /**
     * Takes the UuidManager UUID when READ_PHONE_STATE is not granted, when SDK_INT is above 26,
     * or when telephony returns null or an empty id.
     */
    public static String getDeviceId(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            id = UuidManager.getInstance(context).getUuid();
            return id;
        }
        // Above API 26 the telephony id is never queried, so id stays null and the UUID branch
        // below is taken.
        if(Build.VERSION.SDK_INT <= 26){
            id = tm.getDeviceId();
        }
        if(id != null && !id.equals("")){
            return id;
        }else{
            id = UuidManager.getInstance(context).getUuid();
            return id;
        }

    }

    public static String getCompanyId(Context context){//从meta-data读取companyId
        String companyId = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // toString turns a numeric meta-data value into its decimal text, e.g. an integer 1001
            // becomes "1001". Only NameNotFoundException is caught, so a missing meta-data bundle
            // or companyId entry surfaces as a NullPointerException.
            companyId = appInfo.metaData.get("companyId").toString();
            Log.d("RequestParameter", " companyId == "+companyId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("RequestParameter", " companyId == null");
            e.printStackTrace();
        }
        return companyId;
    }

}
