/*
 * Lets the user pick a place on an AMap map and hands it back to the calling activity. A marker is
 * pinned to the map's centre. The first location fix centres the camera and starts a nearby POI
 * search. After that, each user-driven camera move searches again around the new centre and
 * bounces the marker. Both nearby and keyword searches report to onPoiSearched, which fills
 * poiData, the list the RecyclerView adapter shows, and auto-selects the first hit. Every finished
 * camera move also reverse-geocodes the centre into adCode and townName. The confirm button
 * returns the selected POI together with those two fields through setResult.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.signLocation.InfoWinAdapter;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cainiao.wireless.sdk.scan.encode.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for both the keyword and the nearby POI searches; its
 * AMapLocationListener callback has an empty body.
 */
public class AddMapLocalActivityLast extends SxzCoreThemeActivity implements PoiSearch.OnPoiSearchListener, AMapLocationListener {
    /**
     * Taken from mapView in init, after initView has found the view and called its onCreate.
     */
    AMap mAMap;
    private MapView mapView;
    private TextView tv_cancel, tv_cancel_search;
    private EditText et_search;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<PoiItem, BaseViewHolder> mAdapter;
    /**
     * The POI the confirm button returns; null after a search with no hits, in which case
     * confirming only shows a toast.
     */
    private PoiItem poiItem;
    private QMUIRoundButton btn_sure;
    /**
     * Set by doSearchQuery and read by onPoiSearched: page 1 replaces the list, any other page
     * appends to it.
     */
    private int pageNum = 1;// 当前页数
    private int pageSize = 10;// 一页显示的数量
    /**
     * Centre of the 200-metre nearby search; a location fix, a finished drag and animalMovePoint
     * each update it.
     */
    private LatLonPoint mFocusLatng;
    /**
     * Adapter position drawn as selected; -1 matches no row, so nothing is highlighted.
     */
    private int mSelectPos = -1;
    private InfoWinAdapter adapter;
    private RelativeLayout rl_current_location;
    private LinearLayoutManager layoutManager;
    /**
     * While true, a finished camera move triggers a nearby search; a list tap clears it so the
     * move it causes skips the search.
     */
    private boolean isDrag = true;
    private Marker mCenterMarker;
    private Circle mcircle;
    /**
     * The same instance is given to the adapter, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<PoiItem> poiData = new ArrayList<>();

    private static final int radiu = 50;
    /**
     * The top (alpha) byte of this ARGB int is zero, so the accuracy circle fill and stroke are
     * drawn fully transparent.
     */
    private static final int accuracyCircleFillColor = 0xFFFFFF;
    private static final int accuracyCircleStrokeColor = 0xFFFFFF;
    /**
     * Also keeps camera-finish searches from running until the first location fix has arrived.
     */
    boolean isFirstLoc = true; //防止每次定位都重新设置中心点和缩放比例
    /**
     * Latitude and longitude are the last known position, used by the current-location button;
     * they stay 0.0 until a cached detail or a fix sets them.
     */
    private double latitude;//纬度
    private double longitude;//经度
    /**
     * adCode and townName are filled asynchronously by geocoderSearch and returned with the
     * result.
     */
    private String adCode;//code码
    private String townName;//乡镇名称

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_location_last;
    }

    /**
     * The steps must run in this order: initView calls mapView.onCreate before getMap, and the map
     * must exist before any settings, listeners or the marker are applied.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView(savedInstanceState);
        if (mAMap == null) {
            mAMap = mapView.getMap();
        }
        //初始化定位
        located();
        //显示定位蓝点
        mAMap.setMyLocationEnabled(true);

        UiSettings settings = mAMap.getUiSettings();
        //隐藏缩放控件
        settings.setZoomControlsEnabled(false);
        //设置可以缩放地图
        settings.setZoomGesturesEnabled(true);
        //设置地图是否可以倾斜
        settings.setTiltGesturesEnabled(false);
        //是否显示指南针
        settings.setCompassEnabled(false);
        // 隐藏原生的定位按钮
        settings.setMyLocationButtonEnabled(false);

        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.proxy_locate_icon));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(accuracyCircleFillColor);// 设置精度圆圈的填充颜色
        myLocationStyle.strokeColor(accuracyCircleStrokeColor);// 设置精度圆圈的边框颜色
        myLocationStyle.myLocationType(1);

        mAMap.setMyLocationStyle(myLocationStyle);
        // Sets the starting zoom of 18, which lies inside the 10 to 19 range set on the next two
        // lines.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));// 设置地图默认的缩放级别：
        mAMap.setMaxZoomLevel(19);// 设置地图最大缩放级别:
        mAMap.setMinZoomLevel(10);// 设置地图最小缩放级别:


        //地图手势监听
        mAMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onSingleTap(float v, float v1) {

            }

            // A fling or a scroll marks the coming camera move as user-driven, so its finish runs
            // a nearby search.
            @Override
            public void onFling(float v, float v1) {
                isDrag = true;
            }

            @Override
            public void onScroll(float v, float v1) {
                isDrag = true;
            }

            @Override
            public void onLongPress(float v, float v1) {

            }

            @Override
            public void onDown(float v, float v1) {

            }

            @Override
            public void onUp(float v, float v1) {

            }

            @Override
            public void onMapStable() {

            }
        });

        //地图滑动监听
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            // The nearby search and marker bounce run only after the first fix and only for
            // user-driven moves. The reverse geocode runs after every move, including those
            // started by a list tap, so adCode and townName always follow the map centre.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (isDrag == true && !isFirstLoc) {
                    mFocusLatng = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    doSearchQuery(1);
                    animalMark();
                }
                recyclerView.setVisibility(View.VISIBLE);
                geocoderSearch(cameraPosition.target.latitude, cameraPosition.target.longitude);

            }
        });

        //定位的小蓝点的位置信息
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });

        // Every fix refreshes the focus point and the saved coordinates. Only the first fix moves
        // the camera to zoom 18 and starts a page-1 nearby search. Clearing isFirstLoc then allows
        // camera-finish searches to run.
        mAMap.setOnMyLocationChangeListener(location -> {
            if (location == null) {
                return;
            }
            mFocusLatng = new LatLonPoint(location.getLatitude(), location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (isFirstLoc) {
                isFirstLoc = false;
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18));
                doSearchQuery(1);
                // The adapter field is read when the fix arrives, not when this listener is
                // registered, so the assignment a few lines below has normally already run.
                mAMap.setInfoWindowAdapter(adapter);
            }
        });

        adapter = new InfoWinAdapter();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(false);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_icon));
        // The marker is placed by screen pixels, not by coordinates. The layout listener re-pins
        // it on every layout pass, so it stays at the centre if the view is resized. For example,
        // a 1080×1920 view puts it at (540, 960).
        mCenterMarker = mAMap.addMarker(markerOptions);
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 显示中心点Marker
            mCenterMarker.setPositionByPixels(mapView.getWidth() >> 1, mapView.getHeight() >> 1);
            mCenterMarker.showInfoWindow();
        });
        initPoiSearch();
    }

    /**
     * Returns the selection, the isNoData flag under "address_title", and the reverse-geocoded
     * code and town name; the only call, from the confirm button, passes false.
     */
    private void selectProxy(boolean isNoData) {
        if (poiItem == null) {
            MyToastUtils.showInfoToast("暂无获取到代收点地址");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result_poi_object", poiItem);
        intent.putExtra("address_title", isNoData);
        intent.putExtra("address_code", adCode);
        intent.putExtra("address_town", townName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 逆地址编码
     */
    private void geocoderSearch(double latitude, double longitude) {
        // A new GeocodeSearch is made for each call. The reply arrives later, and a null result
        // leaves the previous adCode and townName unchanged.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (regeocodeResult != null) {
                    adCode = regeocodeResult.getRegeocodeAddress().getTowncode();
                    townName = regeocodeResult.getRegeocodeAddress().getTownship();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }

        });
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // Looks up the address within 200 metres of the point, using the AMap coordinate system.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
        //根据经纬度查询地址
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    // 修改marker上的文字
    private void setMarkerTitle(String title) {
        mCenterMarker.setTitle(title);
        mCenterMarker.showInfoWindow();
    }

    /**
     * The current-location button animates to the saved latitude and longitude, not to the live
     * blue dot.
     */
    @Override
    public void setListener() {
        tv_cancel.setOnClickListener(v -> {
            finish();
        });
        btn_sure.setOnClickListener(v -> {
            selectProxy(false);
        });
        rl_current_location.setOnClickListener(v -> {
            animalMovePoint(new LatLonPoint(latitude, longitude));
        });
        tv_cancel_search.setOnClickListener(v -> {
            if (et_search != null) {
                // Clearing the text fires onTextChanged, but poiSearch returns early on an empty
                // keyword, so no search is sent.
                et_search.setText("");
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        });
    }

    /**
     * MapView has to be given the activity lifecycle; onResume and onPause pass it on.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location layer is switched off before the map view is destroyed and its reference
        // dropped.
        mAMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    /**
     * Results from both kinds of search arrive here. The outcome depends only on the content of
     * the result; the code i is not checked.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            if (this.pageNum == 1) {
                // The first hit becomes the default selection. Its title is copied into its
                // parking-type field and shown on the marker.
                poiItem = poiResult.getPois().get(0);
                poiItem.setParkingType(poiItem.getTitle());
                setMarkerTitle(poiItem.getTitle());
                recyclerView.scrollToPosition(0);
                mSelectPos = -1;//清除选中项

                poiData.clear();
                poiData.addAll(poiResult.getPois());
            } else {
                poiData.addAll(poiResult.getPois());
            }

            int remainder = poiData.size() % pageSize;
            mAdapter.notifyDataSetChanged();
        } else {
            // With no hits, the marker's info window is hidden and the selection is cleared, but
            // the list keeps its old rows.
            setMarkerNullTitle("content");
            poiItem = null;
        }

    }

    private void setMarkerNullTitle(String content) {
        mCenterMarker.setTitle(content);
        mCenterMarker.hideInfoWindow();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * The text watcher sends a keyword search on every change, so each keystroke starts its own
     * request.
     */
    private void initView(Bundle savedInstanceState) {
        tv_cancel = findViewById(R.id.tv_cancel);
        btn_sure = findViewById(R.id.btn_sure);
        mapView = findViewById(R.id.mapView);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mapView.onCreate(savedInstanceState);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                poiSearch(et_search.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rl_current_location = findViewById(R.id.rl_current_location);
        tv_cancel_search = findViewById(R.id.tv_cancel_search);
    }

    /**
     * This keyword query has no city and no bound, and it does not set pageNum. onPoiSearched
     * therefore uses the page last set by doSearchQuery, which every shown call sets to 1, so
     * keyword results replace the list.
     */
    private void poiSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query(keyword, "120000|170000|050000|070000|130000|140000|160100", "");
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 开始搜索
     *
     * @param pageNum 当前页数
     */
    protected void doSearchQuery(int pageNum) {
        this.pageNum = pageNum;
        // 参数依次为：搜索关键字、POI搜索类型、城市代码
        // 搜索范围由下方的中心点周边范围限定
        PoiSearch.Query query = new PoiSearch.Query("", "120000|170000|050000|070000|130000|140000|160100", "");
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);// 设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(mFocusLatng, 200));
        poiSearch.searchPOIAsyn();
    }

    // 移动的标记
    private void animalMark() {
        if (mCenterMarker != null && mAMap != null) {
            LatLng latLng = mCenterMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtil.dip2px(this, 30);
            LatLng target = mAMap.getProjection().fromScreenLocation(point);
            // 使用TranslateAnimation,填写一个需要移动的目标点
            TranslateAnimation animation = new TranslateAnimation(target);
            // The fraction rises from 0 to 0.5 at the midpoint and falls back to 0 at the end. For
            // example, 0.25 gives 0.375 and 0.75 gives about 0.067. The marker therefore hops up
            // by half the offset and lands where it started.
            animation.setInterpolator(input -> {
                // 模拟重加速度的interpolator
                if (input <= 0.5) {
                    return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                } else {
                    return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                }
            });
            // 整个移动所需要的时间
            animation.setDuration(300);
            //设置动画
            mCenterMarker.setAnimation(animation);
            //开始动画
            mCenterMarker.startAnimation();
        }

    }

    /**
     * Sets the focus first, then animates the camera to zoom 18 with no tilt or bearing. The
     * camera-finish callback that follows checks isDrag to decide whether to search.
     */
    private void animalMovePoint(LatLonPoint latLonPoint) {
        if (mAMap != null && latLonPoint != null) {
            mFocusLatng = latLonPoint;
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 18f, 0, 0));
            mAMap.animateCamera(cameraUpdate);
        }
    }

    void initPoiSearch() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_map_poi_layout_last, poiData) {
            @Override
            protected void convert(BaseViewHolder helper, PoiItem poi) {
                // The address line is province plus city, then district and snippet. When city and
                // province are equal, the city is shown once; for example, province "A" with city
                // "A" gives "A" instead of "AA". A null or empty city becomes "" before the
                // comparison.
                helper.setText(R.id.tvNameShow, poi.getTitle());
                String cityName = poi.getCityName();
                if (TextUtils.isEmpty(cityName)) {
                    cityName = "";
                }
                String province = poi.getProvinceName();
                if (cityName.equals(province)) {
                    province = poi.getCityName();
                } else {
                    province = poi.getProvinceName() + poi.getCityName();
                }
                helper.setText(R.id.tvAddressShow, province + poi.getAdName() + poi.getSnippet());
                // The selected row shows the choose icon and orange text. Other rows hide the icon
                // with INVISIBLE, which keeps its space, and use grey text.
                if (mSelectPos == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.chooseAction, true);
                    helper.setTextColor(R.id.tvNameShow, Color.parseColor("#FF6F00"));
                    helper.setTextColor(R.id.tvAddressShow, Color.parseColor("#FF6F00"));
                } else {
                    helper.getView(R.id.chooseAction).setVisibility(View.INVISIBLE);
                    helper.setTextColor(R.id.tvNameShow, Color.parseColor("#333333"));
                    helper.setTextColor(R.id.tvAddressShow, Color.parseColor("#999999"));
                }
            }
        });
        // A tap highlights the row and rebinds every row, so the old highlight is cleared. It then
        // makes this POI the selection, puts its title on the marker and moves the camera there.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mSelectPos = position;
            adapter.notifyDataSetChanged();
            // This must be set before animalMovePoint starts the camera move, so the resulting
            // camera-finish callback skips the nearby search. A fling or a drag sets it back to true.
            isDrag = false;
            poiItem = ((PoiItem) adapter.getData().get(position));
            setMarkerTitle(poiItem.getTitle());
            animalMovePoint(((PoiItem) adapter.getData().get(position)).getLatLonPoint());
        });
    }

    /**
     * 申请定位权限后进行单次定位，记录当前经纬度
     */
    private void located() {
        // Asks for coarse location permission and starts a one-shot location once it is granted. A
        // non-numeric cached latitude or longitude would make Double.valueOf throw.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> grantedPermissions) {
                LocationUtil.getInstance().startOnceLocation();
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                // The cached detail is read right after the one-shot request starts. If none is
                // there, latitude and longitude keep their previous values until a map location
                // fix updates them. The current-location button moves to these fields.
                if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
                    latitude = Double.valueOf(locationDetail.getLatitude());
                    longitude = Double.valueOf(locationDetail.getLongitude());
                }
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Left empty; this class gets positions from the map's my-location listener set in init.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }
}
