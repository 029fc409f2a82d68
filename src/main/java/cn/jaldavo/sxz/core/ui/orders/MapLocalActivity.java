/*
 * Lets the user pick an address by moving a map. A marker stays pinned at the map view's centre,
 * and when the camera settles after a user drag or fling, an asynchronous POI search within 400 m
 * of that centre fills a paged list below. The first location fix moves the camera to the user and
 * runs the first search, and later pages load as the list scrolls to its end. Tapping a row
 * selects it and animates the camera there without searching again, coordinated through the shared
 * isDrag flag. The toolbar's right button returns the selected POI's province, city, area name and
 * snippet as the activity result.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnLoadMoreListener;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cainiao.wireless.sdk.scan.encode.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 描述：地图选择地址
 */

public class MapLocalActivity extends SxzCoreThemeActivity implements PoiSearch.OnPoiSearchListener {

    private ImageView imageToolbarBack;
    private RelativeLayout toolbarBack;
    private TextView toolbarTitle;
    private QMUIRoundRelativeLayout toolbarRight;
    private Toolbar toolbar;
    private MapView mapView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Page last requested; doSearchQuery sets it so onPoiSearched can tell a fresh search (page 1)
     * from an appended page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private BaseQuickAdapter<PoiItem, BaseViewHolder> mAdapter;
    /**
     * Index into poiData of the chosen row; -1 means none, and it is reset to -1 whenever page 1
     * replaces the list, since old indices no longer match.
     */
    private int mSelectPos = -1;
    private static final int accuracyCircleFillColor = 0x33FE7621;
    private static final int accuracyCircleStrokeColor = 0x4DFE7621;

    AMap mAMap;
    /**
     * Read by onCameraChangeFinish; it starts true so the first user drag after the location fix
     * runs a search.
     */
    private boolean isDrag = true;
    private List<PoiItem> poiData = new ArrayList<>();
    /**
     * Cleared by the first location fix; until then camera settles do not search, which leaves the
     * first search to the location callback.
     */
    boolean isFirstLoc = true;
    /**
     * Kept at the view's centre pixel rather than at a fixed coordinate, so its LatLng follows the
     * camera.
     */
    private Marker mCenterMarker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_local;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView runs first because it finds mapView and calls the map view's onCreate before
        // getMap is called below.
        initView(savedInstanceState);

        if (mAMap == null) {
            mAMap = mapView.getMap();
        }
        //开启定位图层.
        mAMap.setMyLocationEnabled(true);

        UiSettings mUiSettings = mAMap.getUiSettings();
        //地图上是否显示缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        //地图缩放手势
        mUiSettings.setZoomGesturesEnabled(true);
        //地图3D显示手势
        mUiSettings.setTiltGesturesEnabled(false);
        //地图指南针
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(true);

        //自定义定位.
        MyLocationStyle location = new MyLocationStyle();
        location.showMyLocation(true);
        //自定义定位图标.
        location.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_cur_local));

        //自定义定位小蓝点的精度圈填充颜色.
        location.radiusFillColor(accuracyCircleFillColor);
        //自定义定位小蓝点的精度圈边框颜色.
        location.strokeColor(accuracyCircleStrokeColor);

        location.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        mAMap.setMyLocationStyle(location);

        // The starting zoom of 15 lies inside the 10 to 18 range set next; animalMovePoint later
        // zooms to the maximum of 18.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        mAMap.setMaxZoomLevel(18f);
        mAMap.setMinZoomLevel(10f);


        // A fling or a drag sets isDrag back to true. After a list item is picked, camera moves do
        // not re-search until the user moves the map.
        mAMap.setAMapGestureListener(new AMapGestureListener() {

            @Override
            public void onDoubleTap(float x, float y) {
            }

            @Override
            public void onSingleTap(float x, float y) {
            }

            @Override
            public void onFling(float x, float y) {
                isDrag = true;
            }

            @Override
            public void onScroll(float x, float y) {
                isDrag = true;
            }

            @Override
            public void onLongPress(float x, float y) {
            }

            @Override
            public void onDown(float x, float y) {
            }

            @Override
            public void onUp(float x, float y) {
            }

            @Override
            public void onMapStable() {
            }


        });


        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Searches only for user-driven moves after the first fix: the new camera target
                // becomes the search centre and the list restarts at page 1.
                if (isDrag && !isFirstLoc) {
                    mFocusLatng = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    doSearchQuery(1);
                    animalMark();//动画
                }
            }
        });

        // Every non-null fix updates the search centre, but only the first one also moves the
        // camera to the fix at zoom 15 and starts the first search.
        mAMap.setOnMyLocationChangeListener(location1 -> {
            if (location1 == null) {
                return;
            }

            mFocusLatng = new LatLonPoint(location1.getLatitude(), location1.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location1.getLatitude(), location1.getLongitude()), 15));
                doSearchQuery(1);
            }
        });

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(false);
        markerOptions.icon(
                BitmapDescriptorFactory.fromResource(
                        R.mipmap.marker_loca));
        mCenterMarker = mAMap.addMarker(markerOptions);

        // Re-pins the marker at the view's centre on every layout pass, so it stays centred after
        // size changes; halving by shift gives 540,960 for a 1080×1920 view.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            mCenterMarker.setPositionByPixels(mapView.getWidth() >> 1, mapView.getHeight() >> 1);
            mCenterMarker.showInfoWindow();

        });


        // Builds the list adapter over poiData, the same list that onPoiSearched fills.
        initPoiSearch();
    }

    @Override
    public void setListener() {
        imageToolbarBack.setOnClickListener(view -> {
            finish();
        });
        toolbarRight.setOnClickListener(v -> {
            // Refuses to return without a selection; otherwise the chosen POI's parts go back
            // under the prov, city, area and address keys with RESULT_OK.
            if (mSelectPos == -1) {
                MyToastUtils.showWarnToast("请选择地址");
                return;
            }
            PoiItem mPoiItem = poiData.get(mSelectPos);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("prov", mPoiItem.getProvinceName());
            bundle.putString("city", mPoiItem.getCityName());
            bundle.putString("area", mPoiItem.getAdName());
            bundle.putString("address", mPoiItem.getSnippet());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();

        });

    }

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
        // Turns the location layer off before the map view is destroyed, then drops the view
        // reference.
        mAMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            // Page 1 replaces the list and clears the selection, because row indices into the old
            // list would be stale; later pages append.
            if (pageNum == 1) {
                recyclerView.scrollToPosition(0);
                mSelectPos = -1;
                poiData.clear();
                poiData.addAll(result.getPois());
            } else {
                poiData.addAll(result.getPois());
            }
            // A total that is not a multiple of pageSize means the last page came back short. With
            // pageSize 10, a total of 23 ends paging, while a total of 20 leaves loading enabled.
            if (poiData.size() % pageSize != 0) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // On a failed search or a missing result the list stays unchanged and only the loading
            // indicator stops.
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void initView(Bundle savedInstanceState) {
        imageToolbarBack = findViewById(R.id.image_toolbar_back);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRight = findViewById(R.id.toolbar_right);
        toolbar = findViewById(R.id.toolbar);
        mapView = findViewById(R.id.mapView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        toolbarTitle.setText("地址选择");
        // Pull-to-refresh is off; only load-more at the bottom is used, and it fires automatically
        // when scrolling reaches the end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page only when the list is non-empty and an exact multiple of
                // pageSize, the same rule onPoiSearched uses to allow more data.
                if (poiData.size() != 0 && poiData.size() % pageSize == 0) {
                    pageNum++;
                    doSearchQuery(pageNum);
                }

            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mapView.onCreate(savedInstanceState);
    }


    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(int mPageNum) {
        // Stores the page so that onPoiSearched knows whether to replace or append.
        pageNum = mPageNum;
        // The keyword is empty and a fixed category filter is applied, so results depend on the
        // category filter and the search area.
        PoiSearch.Query query = new PoiSearch.Query("", "120000|170000|050000|070000|130000|140000|160100", "");
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(mPageNum);// 设置查询页码

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Limits results to a 400 m circle around mFocusLatng, which every caller sets first;
        // results arrive later in onPoiSearched through the listener set above.
        poiSearch.setBound(new PoiSearch.SearchBound(mFocusLatng, 400));

        poiSearch.searchPOIAsyn();
    }

    /**
     * 地图中心点标记动画
     */
    private void animalMark() {
        if (mCenterMarker != null && mAMap != null) {
            LatLng markerLatlng = mCenterMarker.getPosition();
            // Lifts the marker's screen point by 30 dp and converts it back to a coordinate, which
            // puts the animation target just above the marker.
            Point markerPoint = mAMap.getProjection().toScreenLocation(markerLatlng);
            markerPoint.y -= DensityUtil.dip2px(this, 30);
            LatLng target = mAMap.getProjection().fromScreenLocation(markerPoint);
            Animation animation = new TranslateAnimation(target);
            // The curve rises and then falls: it gives 0 at input 0, 0.5 at input 0.5, about 0.07
            // at input 0.75 and 0 at input 1, so the marker hops up toward the lifted point and
            // lands where it started.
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

    private LatLonPoint mFocusLatng;

    /**
     * 移动位置
     */
    private void animalMovePoint(LatLonPoint latLonPoint) {
        if (mAMap != null) {

            if (latLonPoint != null) {
                // Makes the picked POI the search centre, then flies the camera there at zoom 18
                // with no tilt or rotation; because the caller cleared isDrag, this move does not
                // start a new search.
                mFocusLatng = latLonPoint;
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 18, 0, 0));
                mAMap.animateCamera(update);
            }
        }
    }

    void initPoiSearch() {
        mAdapter = new BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_map_poi_layout, poiData) {
            @Override
            protected void convert(BaseViewHolder holder, PoiItem item) {
                holder.setText(R.id.tvNameShow, item.getTitle());
                // Shows the city alone when it equals the province name, otherwise the province
                // followed by the city; the area name and snippet follow in both cases.
                String cityName = TextUtils.isEmpty(item.getCityName()) ? "" : item.getCityName();
                if (cityName.equals(item.getProvinceName())) {
                    cityName = item.getCityName();
                } else {
                    cityName = item.getProvinceName() + item.getCityName();
                }
                holder.setText(R.id.tvAddressShow, cityName + item.getAdName() + item.getSnippet());
                // Only the selected row shows its check view; the other rows use INVISIBLE, so
                // each row keeps its layout space.
                if (mSelectPos == holder.getAdapterPosition()) {
                    holder.setVisible(R.id.chooseAction, true);
                } else {
                    View chooseAction = holder.getView(R.id.chooseAction);
                    chooseAction.setVisibility(View.INVISIBLE);
                }
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((QuickAdapter, view, position) -> {
            mSelectPos = position;
            mAdapter.notifyDataSetChanged();
            // isDrag is cleared before the camera moves, so the settle after animalMovePoint does
            // not search again and wipe this selection.
            isDrag = false;
            PoiItem mPoiItem = mAdapter.getData().get(mSelectPos);
            animalMovePoint(mPoiItem.getLatLonPoint());
        });


    }

}
