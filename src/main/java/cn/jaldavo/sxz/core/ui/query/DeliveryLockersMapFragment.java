/*
 * Shows nearby express lockers as markers on an AMap map. init expects initView to have bound
 * mMapView. It then creates the map, sets gestures and the my-location layer, limits zoom to 10–18
 * starting at 15, and calls startLocation. After permission is granted, startLocation takes a
 * one-shot fix and runs searchNearbyFcbox, which adds one marker per locker that has a cabinet
 * code. The fragment's onResume, onPause, onSaveInstanceState and onDestroy are forwarded to the
 * MapView.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.NearbyFcboxRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Description:地图展示Fragment
 */
public class DeliveryLockersMapFragment extends BaseFragment {


    //地图
    private MapView mMapView;
    //地图对象
    private AMap mAMap;
    //附近网点范围
    private int distanceRange = 3000;

    public static DeliveryLockersMapFragment newInstance() {
        return new DeliveryLockersMapFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_delivery_lockers_map;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mMapView = view.findViewById(R.id.mapView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (null != mMapView) {
            // The MapView gets onCreate with the saved state before getMap is used.
            mMapView.onCreate(savedInstanceState);
            if (mAMap == null) {
                mAMap = mMapView.getMap();
            }
        }

        // mAMap is used outside the null check above, so these calls need mMapView to be bound.
        UiSettings mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setCompassEnabled(false);

        mUiSettings.setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);
        mAMap.setMyLocationStyle(myLocationStyle);
        // Starts at zoom 15, and the limits below keep the user between 10 and 18.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        mAMap.setMaxZoomLevel(18f);
        mAMap.setMinZoomLevel(10f);
        startLocation();
    }

    private void startLocation() {
        ((StoPermissionActivity) getContext()).checkAndReqPermission(permissions -> {
            LocationUtil.getInstance().startOnceLocation();
            LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
            if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
                // Unlike the list screen, there is no refresh UI to stop here.
                searchNearbyFcbox(Double.parseDouble(locationDetail.getLongitude()), Double.parseDouble(locationDetail.getLatitude()));
            } else {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(),
                        "暂无法获取当前地址，请确认定位功能打开并重试！");
            }
        }, "请开启定位权限!", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void searchNearbyFcbox(double longitude, double latitude) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("distanceRange", distanceRange);
        Call call = ApiFactory.getApiService(HomeApi.class).fuzzySearchNearOrganizeAndFcbox(params);
        // No loading dialog and no failure override, so a failed search adds no markers and shows
        // only what the base callback does.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<NearbyFcboxRes>>() {
            @Override
            public void success(List<NearbyFcboxRes> sources) {
                // Markers are only added; nothing in this class removes ones already on the map.
                if (sources != null) {
                    for (NearbyFcboxRes nearbyFcboxRes : sources) {
                        if (!TextUtils.isEmpty(nearbyFcboxRes.getEdCode())) {
                            // LatLng takes latitude first; both come back as strings and are
                            // parsed here.
                            LatLng latLng = new LatLng(Double.parseDouble(nearbyFcboxRes.getLatitude()), Double.parseDouble(nearbyFcboxRes.getLongitude()));
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            // The title is the city, a colon, then latitude and longitude with no
                            // separator; for example city X, "31.2" and "121.4" give
                            // "X:31.2121.4".
                            markerOptions.title(nearbyFcboxRes.getCity() + ":" + nearbyFcboxRes.getLatitude() + nearbyFcboxRes.getLongitude());
                            markerOptions.draggable(true);
                            // The marker bitmap is decoded from resources once per marker.
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.location_red3x)));
                            markerOptions.setFlat(true);
                            mAMap.addMarker(markerOptions);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off the location layer before the map reference is dropped, then destroys the
        // MapView.
        if (mAMap != null) {
            mAMap.setMyLocationEnabled(false);
            mAMap = null;
        }

        if (null != mMapView) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the map's rendering in step with the fragment's visibility.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets the MapView store its state in the same bundle that init later passes back to
        // onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * This screen registers no click listeners.
     */
    @Override
    public void setListener() {
    }
}
