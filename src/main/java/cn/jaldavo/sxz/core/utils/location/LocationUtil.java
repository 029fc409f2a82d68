/*
 * Keeps one process-wide location listener. initLocation creates the client once and starts a
 * single high-accuracy fix with address; onLocationChanged stores each successful fix in memory
 * and as JSON in preferences; getLocationDetail returns the latest one. Static helpers ask the
 * user to turn on GPS, either once per process or every time, and a separate helper reads the
 * app's version name.
 */
package cn.jaldavo.sxz.core.utils.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.provider.Settings;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.bean.LocationDetail;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：保存最近一次成功的定位结果，并以JSON存入"amap_result_key"
 */
public class LocationUtil implements AMapLocationListener {
    /**
     * Lazy singleton, created under the class lock in getInstance.
     */
    private static LocationUtil instance;
    /**
     * Set only after openGPSSEtting has actually shown the dialog; it lasts as long as the
     * process.
     */
    private static boolean gpsPrompted;
    private AMapLocationClient locationClient;
    /**
     * Starts as an empty detail, so callers get a non-null object before any fix arrives.
     */
    private LocationDetail locationDetail = new LocationDetail();

    private LocationUtil() {
    }

    public static synchronized LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    /**
     * 初始化定位客户端，并定位一次
     */
    public void initLocation() {
        // The client is built once and reused; later calls only restart a fix.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(SxzCoreSDK.getInstance().getApplication());
            locationClient.setLocationListener(this);
        }
        startOnceLocation();
    }

    /**
     * 单次定位，结果在回调中保存
     */
    public void startOnceLocation() {
        // initLocation creates the client and calls back into this method, so this branch recurses
        // once and then proceeds with a client.
        if (locationClient == null) {
            initLocation();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        // Address fields are requested so that onLocationChanged has province, city, street and so
        // on to copy.
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        // Stopping first ends any fix still running, so the new option applies to a fresh start.
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Failed fixes, with a non-zero error code, are dropped and the previous result stays in
        // place.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        LocationDetail detail = new LocationDetail();
        detail.setLatitude(String.valueOf(location.getLatitude()));
        detail.setLongitude(String.valueOf(location.getLongitude()));
        detail.setAddress(location.getAddress());
        detail.setProvince(location.getProvince());
        detail.setCity(location.getCity());
        detail.setDistrict(location.getDistrict());
        detail.setStreet(location.getStreet());
        detail.setStreetNum(location.getStreetNum());
        // A fresh object replaces the field, so a detail returned earlier keeps its old values.
        locationDetail = detail;
        // Written under the same key on every success, replacing the previous JSON.
        SPUtils.getInstance(SxzCoreSDK.getInstance().getApplication()).put("amap_result_key", JSON.toJSONString(detail));
    }

    /**
     * 最近一次成功定位的结果，尚未定位成功时各项为空
     */
    public LocationDetail getLocationDetail() {
        return locationDetail;
    }

    public String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure in the lookup gives an empty string rather than null.
            return "";
        }
    }

    /**
     * GPS未打开时提示去设置页打开，进程内只提示一次
     */
    public static void openGPSSEtting(Activity activity) {
        if (gpsPrompted) {
            return;
        }
        // The flag is set only if the dialog appeared. A call made while GPS is on or the activity
        // is finishing leaves a later call free to prompt.
        if (showGpsDialog(activity)) {
            gpsPrompted = true;
        }
    }

    /**
     * GPS未打开时每次都提示去设置页打开
     */
    public static void openGPSSEttingAlway(Activity activity) {
        // Neither reads nor sets the once-only flag.
        showGpsDialog(activity);
    }

    private static boolean showGpsDialog(final Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // No dialog, and false, when there is no location service, GPS is already on, or the
        // activity is finishing.
        if (manager == null || manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || activity.isFinishing()) {
            return false;
        }
        // Cancel only closes the dialog; the positive button opens the system location settings
        // screen.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("请打开GPS定位，以便获取准确位置")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .show();
        return true;
    }
}
