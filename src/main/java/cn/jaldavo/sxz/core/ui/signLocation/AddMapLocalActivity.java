/*
 * Lets the user pick a pickup point on an AMap map and returns it to the calling screen. The first
 * location fix draws a 50 m circle around the device, centers the camera and runs a page-1 POI
 * search. Each later camera stop inside that circle re-runs the search at the new center if the
 * user dragged, and reverse-geocodes the center for the town code and name. An empty first page
 * clears the pick, while a stop outside the circle marks the choice out of range. The chosen
 * PoiItem, code and town go back through setResult.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnLoadMoreListener;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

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
import com.amap.api.maps.model.CircleOptions;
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 代收点-添加
 */
public class AddMapLocalActivity extends SxzCoreThemeActivity implements PoiSearch.OnPoiSearchListener, AMapLocationListener {
    private RelativeLayout imageToolbarBack;
    private RelativeLayout rlAdd;
    private QMUIRoundRelativeLayout toolbarRight;
    private MapView mapView;
    private TextView tvInfo;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tvAdd;
    private LinearLayoutManager layoutManager;
    /**
     * Current pick sent back by selectProxy; page 1 of each search sets it to the first result,
     * and an empty page 1 clears it to null.
     */
    private PoiItem poiItem;
    /**
     * Town code and name come from the latest non-null reverse-geocode callback and keep older
     * values when a result is null.
     */
    private String adCode;
    private String townName;
    /**
     * Page that the newest search asked for; onPoiSearched reads it to choose between replacing
     * the list (1) and appending to it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Adapter position of the row showing the check mark; -1 means no row is marked.
     */
    private int mSelectPos = -1;
    /**
     * A non-empty "source" extra hides the POI list in initView.
     */
    private String source;
    /**
     * 用户是否可以拖动地图-控制是否需要重新请求
     */
    private boolean isDrag = true;
    /**
     * Radius in meters of the allowed circle around the device; the reverse geocode uses four
     * times this, 200 m.
     */
    private static final int radiu = 50;
    /**
     * Alpha byte 0x00 makes the SDK's own accuracy ring fully transparent, so only the circle
     * drawn on each fix shows.
     */
    private static final int accuracyCircleFillColor = 0x00FFFFFF;
    private static final int accuracyCircleStrokeColor = 0x00FFFFFF;
    private List<PoiItem> poiData = new ArrayList<>();
    private InfoWinAdapter adapter;
    private BaseQuickAdapter<PoiItem, BaseViewHolder> mAdapter;
    /**
     * Stays true until the first non-null location fix, which does the one-time camera move and
     * search; camera stops before then don't search.
     */
    boolean isFirstLoc = true;
    AMap mAMap;
    /**
     * Created on the first fix and re-centered on each later one; while null, camera stops are
     * ignored.
     */
    private Circle mcircle;
    /**
     * True while the camera center is outside mcircle; it blocks selectProxy and row taps and is
     * copied into the marker snippet as "true" or "false".
     */
    private boolean isOver;
    /**
     * Marker pinned to the map's pixel center, so its position follows the camera rather than a
     * fixed coordinate.
     */
    private Marker mCenterMarker;

    /**
     * Shows the title over the center marker and repeats it in the add bar, with the title colored
     * orange through an HTML font tag.
     */
    private void setMarkerTitle(String title) {
        mCenterMarker.setTitle(title);
        mCenterMarker.setSnippet(String.valueOf(isOver));
        mCenterMarker.showInfoWindow();
        String temp = "新增 <font color='#FF6F00'>" + title + "</font> 附近";
        tvAdd.setText(Html.fromHtml(temp));
    }

    /**
     * Sets the marker title but hides the info window, so the text is stored without being shown;
     * the add bar text is left as it was.
     */
    private void setMarkerNullTitle(String title) {
        mCenterMarker.setTitle(title);
        mCenterMarker.setSnippet(String.valueOf(isOver));
        mCenterMarker.hideInfoWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    public void setListener() {
        imageToolbarBack.setOnClickListener(v -> finish());
        // The toolbar button returns the pick with the flag false; the add bar passes true.
        toolbarRight.setOnClickListener(v -> selectProxy(false));
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView must run first: it binds mapView and calls mapView.onCreate before getMap is
        // used below.
        initView(savedInstanceState);

        if (mAMap == null) {
            mAMap = mapView.getMap();
        }
        //显示定位图层
        mAMap.setMyLocationEnabled(true);
        UiSettings uiSettings = mAMap.getUiSettings();
        //放大缩小按钮显示
        uiSettings.setZoomControlsEnabled(false);
        //支持缩放
        uiSettings.setZoomGesturesEnabled(true);
        //不支持3d角度
        uiSettings.setTiltGesturesEnabled(false);
        //隐藏指南针
        uiSettings.setCompassEnabled(false);
        //显示定位到现在按钮
        uiSettings.setMyLocationButtonEnabled(true);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.proxy_locate_icon));
        myLocationStyle.radiusFillColor(accuracyCircleFillColor);
        myLocationStyle.strokeColor(accuracyCircleStrokeColor);
        // Zoom 18 on start, clamped to the range 10 to 19.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));//缩放级别
        //最大范围
        mAMap.setMaxZoomLevel(19);
        mAMap.setMinZoomLevel(10);

        mAMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onSingleTap(float v, float v1) {

            }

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

        // Only the end of a camera move is handled, so a drag triggers one check, not one per
        // frame.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (mcircle != null) {
                    // The camera target is tested against the 50 m circle around the last device
                    // fix.
                    if (mcircle.contains(cameraPosition.target)) {
                        isOver = false;
                        // A fling or a drag sets isDrag back to true, and a row tap clears it.
                        // Re-searching also waits for the first location fix, because that fix
                        // runs its own page-1 search.
                        if (isDrag && !isFirstLoc) {
                            mFocusLatng = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                            doSearchQuery(1);
                            animalMark();
                        }
                        rlAdd.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Reverse-geocoding runs on every in-range stop, even when no new POI
                        // search is made.
                        geocoderSearch(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    } else {
                        isOver = true;
                        setMarkerNullTitle("超出范围");
                        rlAdd.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });


        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

            }
        });

        // Each fix re-centers the circle and resets mFocusLatng to the device position; only the
        // first fix moves the camera, searches, and installs the info window adapter, which exists
        // by then because it is created further down in init.
        mAMap.setOnMyLocationChangeListener(location -> {
            // 定位回调监听
            if (location == null) {
                return;
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (mcircle != null) {
                mcircle.setCenter(latLng);
            } else {
                // The circle uses the same blue for stroke and fill, with the fill at alpha 0x33
                // so it is translucent.
                mcircle = mAMap.addCircle(new CircleOptions().center(latLng).radius(radiu).strokeColor(Color.parseColor("#188EF5"))
                        .fillColor(Color.parseColor("#33188EF5"))
                        .strokeWidth(5f));
            }
            mFocusLatng = new LatLonPoint(location.getLatitude(), location.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                        location.getLongitude()), 18));
                doSearchQuery(1);
                mAMap.setInfoWindowAdapter(adapter);
            }


        });
        // The add bar returns the pick with the flag true.
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectProxy(true);
            }
        });
        adapter = new InfoWinAdapter();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.proxy_locate_react));
        mCenterMarker = mAMap.addMarker(markerOption);


        ViewTreeObserver vto = mapView.getViewTreeObserver();
        // Runs on each layout pass, re-pinning the marker to the map center, for example (540,
        // 960) on a 1080×1920 map view, and reshowing its info window.
        vto.addOnGlobalLayoutListener(() -> {
            // 标记固定在地图中心
            mCenterMarker.setPositionByPixels(mapView.getWidth() >> 1, mapView.getHeight() >> 1);
            mCenterMarker.showInfoWindow();

        });

        initPoiSearch();
    }


    /**
     * Returns only when a pick exists and the center is inside the circle; otherwise it shows a
     * toast and stays open.
     */
    private void selectProxy(boolean isSearch) {
        if (null == poiItem) {
            MyToastUtils.showInfoToast("暂无获取到代收点地址");
            return;
        }

        if (isOver) {
            MyToastUtils.showInfoToast("选择的代收点位置超过范围");
            return;
        }
        //返回
        Intent data = new Intent();
        // The boolean under "address_title" records which control was used (true for the add bar),
        // not a title.
        data.putExtra("address_info", poiItem);
        data.putExtra("address_title", isSearch);
        data.putExtra("address_code", adCode);
        data.putExtra("address_town", townName);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        // MapView needs the activity's lifecycle calls forwarded to it.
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
        // The location layer is switched off before the map view is destroyed, and mapView is then
        // set to null.
        mAMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }


    /**
     * Builds a new GeocodeSearch per call; the callback arrives later and only writes adCode and
     * townName, so a fast selectProxy can send the values from an earlier center.
     */
    private void geocoderSearch(double lat, double lon) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (null != regeocodeResult) {
                    adCode = regeocodeResult.getRegeocodeAddress().getTowncode();
                    townName = regeocodeResult.getRegeocodeAddress().getTownship();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        LatLonPoint geopoint = new LatLonPoint(lat, lon);
        // Reverse geocode within radiu * 4 = 200 m, using the "autonavi" coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(geopoint, radiu * 4, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // The status code is not checked; any non-empty POI list counts as success.
        if (result != null && result.getPois() != null && result.getPois().size() > 0) {//能获取地址说明在范围内

            rlAdd.setVisibility(View.VISIBLE);
            // Page 1 replaces the list, auto-picks the first POI, scrolls to the top and clears
            // the row check mark; later pages only append.
            if (pageNum == 1) {//首页设置小圆点 选择该点
                poiItem = result.getPois().get(0);
                // The POI's own title is copied into its parkingType field; a row tap later
                // overwrites that field.
                poiItem.setParkingType(poiItem.getTitle());
                setMarkerTitle(poiItem.getTitle());
                recyclerView.scrollToPosition(0);
                mSelectPos = -1;
                poiData.clear();
                poiData.addAll(result.getPois());
            } else {
                poiData.addAll(result.getPois());
            }

            // A page shorter than pageSize means the search is exhausted. For example, 10 results
            // keep paging (10 % 10 == 0), while 23 results stop paging. If the total is an exact
            // multiple, one more page is requested, and its empty result only ends paging in the
            // last branch below; the page-1 pick and the add bar stay.
            if (!(poiData.size() % pageSize == 0)) {
                if (null != refreshLayout) {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件

                }
            } else {
                if (null != refreshLayout) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }

            }

            // One full refresh covers both the replace and the append case.
            mAdapter.notifyDataSetChanged();
        } else if (pageNum == 1) {//不能获取 不在范围内 待收点名隐藏
            rlAdd.setVisibility(View.GONE);
            setMarkerNullTitle("content");
            poiItem = null;
            if (null != refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        } else if (null != refreshLayout) {
            // An empty later page just ends paging; the list and the pick stay.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }


    private void initView(Bundle savedInstanceState) {
        rlAdd = findViewById(R.id.rlAdd);
        imageToolbarBack = findViewById(R.id.toolbar_back);
        toolbarRight = findViewById(R.id.toolbar_right);
        mapView = findViewById(R.id.mapView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvAdd = findViewById(R.id.tvAdd);
        tvInfo = findViewById(R.id.tvInfo);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        rlAdd = findViewById(R.id.rlAdd);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging stops on an empty list or a partial last page, for example 23 items; with
                // 20 items pageNum goes from 2 to 3 and page 3 is requested.
                if (poiData.size() == 0) {
                    return;
                }

                if (!(poiData.size() % pageSize == 0)) {
                    return;
                }

                pageNum++;
                doSearchQuery(pageNum);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The map view must get onCreate with the saved state before getMap is called in init.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        tvInfo.setText(Html.fromHtml("自定义<font color='" + "#333333" + "'>【代收点名】</font>及<font color='"
                + "#333333" + "'>【地址】</font>"));
        source = getIntent().getStringExtra("source");
        if (!TextUtils.isEmpty(source)) {
            refreshLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Sets pageNum before searching, so a page-1 call from a camera stop or the first fix also
     * resets paging.
     */
    protected void doSearchQuery(int page) {
        pageNum = page;
        // The keyword and city are empty, so results are filtered only by the category list and
        // the bound.
        PoiSearch.Query query = new PoiSearch.Query("", "120000|170000|050000|070000|130000|140000|160100", "");
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);// 设置查询页码

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Searches within 200 m of mFocusLatng; results arrive in onPoiSearched because the
        // activity is the listener.
        poiSearch.setBound(new PoiSearch.SearchBound(mFocusLatng, 200));//搜索范围
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 中心标记跳动动画
     */
    private void animalMark() {
        if (mCenterMarker == null || mAMap == null) {
            return;
        }
        // The jump target is found in screen pixels: the marker's point moved up by 30 dp (smaller
        // y is higher) and converted back to a coordinate.
        LatLng curPos = mCenterMarker.getPosition();
        Point curPosPoint = mAMap.getProjection().toScreenLocation(curPos);
        curPosPoint.y -= DensityUtil.dip2px(this, 30);
        LatLng mMarkerJumpTo = mAMap.getProjection().fromScreenLocation(curPosPoint);
        TranslateAnimation translateAnimation = new TranslateAnimation(mMarkerJumpTo);
        // The curve starts at 0, peaks at 0.5 at mid-time and returns to 0, so the marker rises
        // and lands where it began; at 0.25 it gives 0.375 and at 0.75 about 0.067.
        translateAnimation.setInterpolator(input -> {
            if (input <= 0.5) {
                return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
            } else {
                return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
            }
        });
        translateAnimation.setDuration(300);
        mCenterMarker.setAnimation(translateAnimation);
        mCenterMarker.startAnimation();
    }

    /**
     * 地图中心移动到指定点
     */
    private void animalMovePoint(LatLonPoint mFocusLatng) {
        // Stores the point as the new search center and animates the camera to it at zoom 18 with
        // no tilt or bearing.
        if (mAMap == null || mFocusLatng == null) {
            return;
        }
        this.mFocusLatng = mFocusLatng;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(mFocusLatng.getLatitude(), mFocusLatng.getLongitude()), 18, 0, 0));
        mAMap.animateCamera(cameraUpdate);// 地图中心移动

    }

    /**
     * Center of every POI search; set by location fixes, by in-range drags and by animalMovePoint.
     */
    private LatLonPoint mFocusLatng;

    void initPoiSearch() {
        // The adapter shares poiData directly, so onPoiSearched changes the list and then only
        // needs notifyDataSetChanged.
        mAdapter = new BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_map_poi_layout, poiData) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, PoiItem item) {
                baseViewHolder.setText(R.id.tvNameShow, item.getTitle());
                String provinceName = TextUtils.isEmpty(item.getCityName()) ? "" : item.getCityName();
                // The variable holds the city name. When city equals province, the city is shown
                // once; otherwise province and city are joined, for example province A and city B
                // give "AB".
                String areaName = provinceName.equals(item.getProvinceName()) ? item.getCityName() : item.getProvinceName() + item.getCityName();
                baseViewHolder.setText(R.id.tvAddressShow, areaName + item.getAdName() + item.getSnippet());
                // Only the row at mSelectPos shows the check mark; the others use INVISIBLE so
                // their layout keeps its size.
                if (mSelectPos == baseViewHolder.getAdapterPosition()) {
                    baseViewHolder.setVisible(R.id.chooseAction, true);
                } else {
                    baseViewHolder.getView(R.id.chooseAction).setVisibility(View.INVISIBLE);
                }
            }
        };


        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isOver) {//增加超出范围判断
                MyToastUtils.showInfoToast("超出范围");
                return;
            }
            // Moves the check mark to the tapped row and redraws all rows.
            mSelectPos = position;
            adapter.notifyDataSetChanged();

            //原地址 图中心
            isDrag = false;
            PoiItem item = (PoiItem) adapter.getData().get(position);
            // With an existing pick, only its parkingType takes the tapped title (through
            // CommonUtils.checkIsEmpty), and the marker shows the tapped title; the PoiItem that
            // is returned is not replaced.
            if (poiItem == null) {
                poiItem = item;
            } else {
                poiItem.setParkingType(CommonUtils.checkIsEmpty(item.getTitle()));
            }
            setMarkerTitle(item.getTitle());
        });
    }


}
