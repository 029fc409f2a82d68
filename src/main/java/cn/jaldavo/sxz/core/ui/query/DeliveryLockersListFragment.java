/*
 * Shows express lockers near the device's current position as a pull-to-refresh list. The view
 * setup, each pull-down and each tap on the refresh button all end in startLocation. It checks the
 * coarse location permission, takes a one-shot fix from LocationUtil, shows the area text and
 * passes the coordinates to searchNearbyFcbox. That method asks HomeApi for lockers within
 * distanceRange and, on success, swaps the adapter rows for the entries that carry a cabinet code.
 * The success, failure and no-location paths each cancel the spinning icon, if there is one, and
 * finish the refresh.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.NearbyFcboxRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Description:快递柜列表Fragment
 */
public class DeliveryLockersListFragment extends BaseFragment {

    //地址文字显示
    private TextView tvLocation;
    //刷新动画图标
    private ImageView progress;
    //刷新按钮
    private LinearLayout llRefresh;
    //列表
    private RecyclerView recyclerView;
    /**
     * Pull-down refresh container; load-more is turned off, so onRefresh is its only callback.
     */
    private SmartRefreshLayout refreshLayout;
    //刷新动画
    private ObjectAnimator icon_anim;
    //adapter
    private BaseQuickAdapter<NearbyFcboxRes, BaseViewHolder> adapter;
    //附近网点范围
    private int distanceRange = 3000;

    public static DeliveryLockersListFragment newInstance() {
        return new DeliveryLockersListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_delivery_lockers_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvLocation = view.findViewById(R.id.tv_location);
        progress = view.findViewById(R.id.progress);
        llRefresh = view.findViewById(R.id.ll_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        initRefreshLayout();
        initRecyclerView();
        // The first load starts here without the rotating icon, so icon_anim may still be null
        // when its callbacks run.
        startLocation();
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down and the refresh button both come through here, since autoRefresh also
                // fires this listener.
                startLocation();
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Converts a 4dp gap to pixels so item spacing matches across screen densities.
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        // Starts with no data; rows only appear once searchNearbyFcbox succeeds.
        adapter = new BaseQuickAdapter<NearbyFcboxRes, BaseViewHolder>(R.layout.item_delivery_lockers, null) {
            @Override
            protected void convert(BaseViewHolder helper, NearbyFcboxRes item) {
                helper.setText(R.id.tv_bulidingName, CommonUtils.checkIsEmpty(item.getBulidingName()));
                helper.setText(R.id.tv_edCode, "机柜编号：" + CommonUtils.checkIsEmpty(item.getEdCode()));
                helper.setText(R.id.tv_address, CommonUtils.checkIsEmpty(getAddress(item)));
                // String.valueOf keeps the int count from being taken as a string resource id by
                // setText.
                helper.setText(R.id.tv_smallBoxCount, String.valueOf(item.getSmallBoxCount()));
                helper.setText(R.id.tv_middleBoxCount, String.valueOf(item.getMiddleBoxCount()));
                helper.setText(R.id.tv_bigBoxCount, String.valueOf(item.getBigBoxCount()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    private void searchNearbyFcbox(double longitude, double latitude) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("distanceRange", distanceRange);
        Call call = ApiFactory.getApiService(HomeApi.class).fuzzySearchNearOrganizeAndFcbox(params);
        // The loading dialog handed to the callback shows while the request runs.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<NearbyFcboxRes>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<NearbyFcboxRes> sources) {
                if (icon_anim != null)
                    icon_anim.cancel();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (sources != null) {
                    // Clears the list first, then adds only lockers with a non-empty cabinet code;
                    // for example, 3 results where one has an empty code leave 2 rows. A null
                    // result leaves the current rows untouched.
                    adapter.setNewData(null);
                    for (NearbyFcboxRes nearbyFcboxRes : sources) {
                        if (!TextUtils.isEmpty(nearbyFcboxRes.getEdCode()))
                            adapter.addData(nearbyFcboxRes);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Keeps the base class's failure handling before stopping the refresh UI.
                super.onFailure(code, msg);
                if (icon_anim != null)
                    icon_anim.cancel();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void startLocation() {
        ((StoPermissionActivity) getContext()).checkAndReqPermission(permissions -> {
            // The detail is read right after the one-shot location starts; the shown code does not
            // wait for a location callback.
            LocationUtil.getInstance().startOnceLocation();
            LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
            // Only latitude is checked; longitude is parsed as given, so it must also be a numeric
            // string.
            if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
                // The area text is replaced only when non-empty; otherwise the previous text
                // stays.
                if (!TextUtils.isEmpty(CommonUtils.packagePca(locationDetail))) {
                    tvLocation.setText(CommonUtils.packagePca(locationDetail));
                }
                searchNearbyFcbox(Double.parseDouble(locationDetail.getLongitude()), Double.parseDouble(locationDetail.getLatitude()));
            } else {
                // With no usable location the search is skipped, so the refresh UI must be stopped
                // here and the user told to enable location.
                if (icon_anim != null)
                    icon_anim.cancel();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(),
                        "暂无法获取当前地址，请确认定位功能打开并重试！");
            }
        }, "请开启定位权限!", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Joins province, city, district and street address in that order with no separator.
     */
    private String getAddress(NearbyFcboxRes item) {
        return CommonUtils.checkIsEmpty(item.getProvince()) + CommonUtils.checkIsEmpty(item.getCity())
                + CommonUtils.checkIsEmpty(item.getDistrict()) + CommonUtils.checkIsEmpty(item.getAddress());
    }

    @Override
    public void setListener() {
        super.setListener();

        llRefresh.setOnClickListener(view -> {
            // Each tap starts a refresh and stores a new endlessly repeating one-second rotation
            // in icon_anim; the search callbacks cancel it.
            refreshLayout.autoRefresh();
            icon_anim = ObjectAnimator.ofFloat(progress,
                    "rotation", 0, 359);
            icon_anim.setRepeatCount(ObjectAnimator.INFINITE);
            icon_anim.setDuration(1000);
            icon_anim.setInterpolator(new LinearInterpolator());
            icon_anim.start();
        });
    }
}
