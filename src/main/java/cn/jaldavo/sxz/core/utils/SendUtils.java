/*
 * Small helpers: checking whether location is available, looking up strings through the
 * application context, and turning goods codes into display labels.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.location.LocationManager;

import cn.jaldavo.android.base.AppBaseWrapper;

public class SendUtils {

    /**
     * Returns true if either the GPS provider or the network provider is enabled, and false only
     * when both are off.
     */
    public static final boolean isOPen(final Context context) {

        LocationManager locationManager = (LocationManager) context

                .getSystemService(Context.LOCATION_SERVICE);

        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物(建筑群或茂密的深林等)密集的地方定位）

        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps || network) {

            return true;
        }

        return false;
    }

    /**
     * Uses the application's resources, so it works without an Activity.
     */
    public static String getString(int id) {

        return AppBaseWrapper.getApplication().getResources().getString(id);


    }

    /**
     * Codes "1" to "5" are replaced by their fixed labels. Any other value, including null, is
     * returned unchanged. For example, "3" gives its label and "9" stays "9".
     */
    public static String getGoodsType(String shipmentGoods) {
        if ("1".equals(shipmentGoods)) {
            shipmentGoods = "日用品";
        } else if ("2".equals(shipmentGoods)) {
            shipmentGoods = "食品";
        } else if ("3".equals(shipmentGoods)) {
            shipmentGoods = "文件";
        } else if ("4".equals(shipmentGoods)) {
            shipmentGoods = "衣服";
        } else if ("5".equals(shipmentGoods)) {
            shipmentGoods = "数码产品";
        }
        return shipmentGoods;

    }
}
