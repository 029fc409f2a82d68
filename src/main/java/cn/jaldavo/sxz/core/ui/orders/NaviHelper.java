/*
 * Hands routes off to external map apps and converts coordinates between two map coordinate
 * systems. Each open method checks that its target package is installed, builds a URI string from
 * start and destination, and starts a VIEW intent limited to that package; a start latitude of
 * exactly 0 leaves the start out. getLatlon geocodes an address asynchronously into a four-slot
 * array: slots 2 and 3 hold the geocoded latitude and longitude, and slots 0 and 1 hold their
 * gaoDeToBaidu conversion. showNavigationDialog then picks the matching slots for the app the user
 * chooses.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.view.BottomSheetDialogHelper;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NaviHelper {

    public static final String PN_GAODE_MAP = "com.autonavi.minimap";//应用包名
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";//应用包名

    // 3000 * π / 180
    private static final double X_PI = 52.35987755982988;

    /*
    打开高德地图路线规划
     */

    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        boolean installMap = isInstallPackage(context, PN_GAODE_MAP);

        if (!installMap) {
            MyToastUtils.showWarnToast("未检测到高德地图app");
            return;
        }
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan?" + "sourceApplication=" + "maxuslife");
        if (slat != 0) {
            stringBuffer.append("&sname=").append(sname).append("&slat=").append(slat).append("&slon=").append(slon);
        }
        stringBuffer.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(dname).append("&dev=0").append("&t=0");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Setting the package sends the intent only to that app, not to any handler of the URI
        // scheme.
        intent.setPackage(PN_GAODE_MAP);
        context.startActivity(intent);
    }


    /*
    打开百度地图驾车路线
     */

    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        boolean installMap = isInstallPackage(context, PN_BAIDU_MAP);

        if (!installMap) {
            MyToastUtils.showWarnToast("未检测到百度地图app");
            return;
        }
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?mode=driving&");
        if (slat != 0) {
            // The origin is written as latlng:lat,lon|name:sname, and the destination below uses
            // the same form.
            stringBuffer.append("origin=").append("latlng:").append(slat).append(",").append(slon).append("|name:").append(sname);

        }
        stringBuffer.append("&destination=").append("latlng:").append(dlat).append(",").append(dlon).append("|name:").append(dname);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        intent.setPackage(PN_BAIDU_MAP);
        context.startActivity(intent);
    }



    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private static boolean isInstallPackage(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Lists every installed package with flags 0 and looks for an exact package-name match; a
        // null list yields false.
        List<PackageInfo> packageinfos = manager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        // 逐一取出已安装应用的包名
        if (packageinfos != null) {
            for (int i = 0; i < packageinfos.size(); i++) {
                String packName = packageinfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        return packageNames.contains(packageName);
    }


    public static double[] getLatlon(Context context,String address, String city) {
        // The search is asynchronous, so this array is returned at once holding zeros and is
        // filled only if onGeocodeSearched later succeeds.
        double[] latlon = new double[4];
        GeocodeSearch usearch = new GeocodeSearch(context);
        usearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Only a 1000 result code with at least one match fills the array, taken from the
                // first match; any other outcome leaves all four slots untouched.
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        double lat = address.getLatLonPoint().getLatitude();
                        double log = address.getLatLonPoint().getLongitude();
                        String adcode = address.getAdcode();//区域编码

                        latlon[2] = lat;
                        latlon[3] = log;
                        gaoDeToBaidu(log, lat, latlon);

                    }
                }
            }
        });
        //地址编码查询
        GeocodeQuery query = new GeocodeQuery(address, city);
        usearch.getFromLocationNameAsyn(query);
        return latlon;
    }

    public static void gaoDeToBaidu(double gg_lon, double gg_lat, double[] latlon) {
        double x = gg_lon, y = gg_lat;
        // Treats longitude and latitude as x and y, adjusts the radius and angle by small sine and
        // cosine terms, then shifts the result by 0.006 in latitude and 0.0065 in longitude; slot
        // 0 gets the latitude and slot 1 the longitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        latlon[0] = z * Math.sin(theta) + 0.006; //百度纬度
        latlon[1] = z * Math.cos(theta) + 0.0065;//百度经度
    }

    private double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double[] gg_lat_lon = new double[2];
        // Reverses gaoDeToBaidu: it removes the 0.0065 and 0.006 offsets, then undoes the radius
        // and angle corrections; slot 0 is built from cos θ (the x axis) and slot 1 from sin θ.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        gg_lat_lon[0] = z * Math.cos(theta);
        gg_lat_lon[1] = z * Math.sin(theta);
        return gg_lat_lon;
    }

    public static void showNavigationDialog(Context mContext,double[] latLon,String destnation){
        List<String> list = Arrays.asList("高德地图", "百度地图");
        new BottomSheetDialogHelper(list, mContext)
                .setOnItemClickListener(new BottomSheetDialogHelper.OnItemClickListener() {
                    @Override
                    public void onItemClick(String text, int position) {
                        switch (position) {
                            case 0:
                                // Position 0 reads slots 2 and 3, the raw geocoded coordinates,
                                // while position 1 reads slots 0 and 1, the converted ones; both
                                // pass a 0.0 start, so neither URI names an origin.
                                if(latLon.length < 4){
                                    return;
                                }
                                openGaoDeNavi(mContext,0.0,0.0,null,latLon[2],latLon[3],destnation);
                                break;
                            case 1:
                                openBaiDuNavi(mContext,0.0,0.0,null,latLon[0],latLon[1],destnation);
                                break;
                        }
                    }
                });
    }
}
