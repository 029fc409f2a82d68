/*
 * Creates or edits an address group whose name can be tied to a place found through AMap POI
 * search. Typing in the name field starts an asynchronous POI search in the current city. The
 * results fill poiData, which backs the list adapter, and the result panel appears when there are
 * hits. Picking a hit copies its title into the field and keeps the PoiItem. Saving sends the name
 * plus that item's region and coordinates, or empty strings when no place was picked or the text
 * no longer matches it. An existing group from the "data" extra puts the screen in edit mode, and
 * its id is sent on save.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.service.request.DeliveryApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.bean.PreAddressGroup;
import cn.jaldavo.sxz.core.ui.orders.handler.HandlerInputFilter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class AddAddressGroupActivityNew extends SxzCoreThemeActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private PreAddressGroup mGroupData;
    private TitleLayout mTitle;
    private List<String> mKeys = new ArrayList<>();
    private EditText mEt;
    private RecyclerView mRecycleView;
    private BaseQuickAdapter<PoiItem, BaseViewHolder> mAdapter;
    private LinearLayout mLLResult;
    private ImageView mIvClear;
    private PoiSearch mPoiSearch;
    private String mLastSelectContent; // 上次选择的内容
    private String cityName; // 当前定位城市名称
    /**
     * Backing list of mAdapter; onPoiSearched clears and refills this same list so that the
     * adapter sees the new hits.
     */
    private List<PoiItem> poiData = new ArrayList<>();
    /**
     * Place picked from the results, or null; its fields fill the location part of the save
     * request.
     */
    private PoiItem mSelectItem;
    /**
     * Turned off for a moment after a pick so that the setText the pick causes does not start
     * another search.
     */
    private boolean mNeedSearch = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address_group_new;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mGroupData = getIntent().getParcelableExtra("data");
        mIvClear = findViewById(R.id.iv_clear);
        mTitle = findViewById(R.id.title);
        mEt = findViewById(R.id.et_key);
        mLLResult = findViewById(R.id.llResult);
        mRecycleView = findViewById(R.id.recyclerView);
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        initRecyclerView();
        initSearch();
        if (mGroupData != null) {
            mTitle.setTitle("编辑分组");
            mEt.setText(mGroupData.getGroupName());
            // Puts the cursor after the prefilled name, which must not be null here.
            mEt.setSelection(mGroupData.getGroupName().length());
        }
        checkPermission();
    }

    private void initRecyclerView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_map_poi_layout_new, poiData) {
            @Override
            protected void convert(BaseViewHolder helper, PoiItem item) {
                helper.setText(R.id.tvNameShow, item.getTitle());
                String cityShow = TextUtils.isEmpty(item.getCityName()) ? "" : item.getCityName();

                // When the city equals the province, only the city is shown; otherwise both are
                // joined. Province and city both "Shanghai" give "Shanghai", followed by the
                // district name and snippet.
                String provinceShow = cityShow.equals(item.getProvinceName()) ? item.getCityName() : (item.getProvinceName() + item.getCityName());
                helper.setText(R.id.tvAddressShow, provinceShow + item.getAdName() + item.getSnippet());
                helper.setVisible(R.id.chooseAction, false);
            }
        };
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cleared before setText so the text watcher skips a search for the picked title;
                // the delayed runnable turns searching back on 500 ms later.
                mNeedSearch = false;
                mEt.setText(poiData.get(position).getTitle());
                mLLResult.setVisibility(View.GONE);
                mSelectItem = poiData.get(position);
                mEt.setSelection(poiData.get(position).getTitle().length());
                // Kept so that saveAddressGroup can tell whether the field still holds the picked
                // title.
                mLastSelectContent = poiData.get(position).getTitle();
                mRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNeedSearch = true;
                    }
                }, 500);
            }
        });
    }

    /**
     * 权限检查
     */
    private void checkPermission() {
        // Location is requested only while no city is known. The city is read right after
        // startOnceLocation, so it stays null if no location detail is available yet, and searches
        // then pass an empty city.
        if (TextUtils.isEmpty(cityName)) {
            checkAndReqPermission(permissions -> {
                LocationUtil.getInstance().startOnceLocation();
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                if (locationDetail != null) {
                    cityName = locationDetail.getCity();
                }
            }, "请开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        }
    }

    private void initSearch() {
        HandlerInputFilter.setEtFilter(mEt, "[%]", 40);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows whether the field has text. Clearing through iv_clear
                // also lands here, and poiSearch ignores the empty text.
                mIvClear.setVisibility(mEt.getText().length() == 0 ? View.GONE : View.VISIBLE);
                if (mNeedSearch) {
                    poiSearch(mEt.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEt.addTextChangedListener(textWatcher);
    }

    /**
     * Each call builds a new PoiSearch for the current text. Earlier searches are not cancelled,
     * so whichever one answers last fills the list.
     */
    private void poiSearch(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        PoiSearch.Query query;
        // Fixed set of POI category codes, separated by "|" and passed as the query type.
        String searchType = "120000|170000|050000|070000|130000|140000|160100";
        String city = cityName == null ? "" : cityName;
        query = new PoiSearch.Query(address, searchType, city);
        mPoiSearch = new PoiSearch(this, query);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn) {
            saveAddressGroup();
        } else if (id == R.id.iv_clear) {
            mEt.setText("");
        } else if (id == R.id.ll_content) {
            // A tap on the content area closes an open result panel.
            if (mLLResult.getVisibility() == View.VISIBLE) {
                mLLResult.setVisibility(View.GONE);
            }
        }
    }

    private void saveAddressGroup() {
        if (TextUtils.isEmpty(mEt.getText().toString().trim())) {
            MyToastUtils.showWarnToast("请输入分组名称");
            return;
        }
        // A pick counts only while the trimmed text still equals its title. Picking "Park" and
        // then typing "Park East" drops the item, so the request carries empty location fields.
        if (!(TextUtils.equals(mLastSelectContent, mEt.getText().toString().trim())) && !TextUtils.isEmpty(mLastSelectContent)) {
            mSelectItem = null;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The id is sent only when editing, so a request without it creates a group.
        if (mGroupData != null) {
            params.put("id", mGroupData.getId());
        }
        params.put("groupName", mEt.getText().toString().trim());
        params.put("provinceCode", mSelectItem == null ? "" : CommonUtils.checkIsEmpty(mSelectItem.getProvinceCode()));
        params.put("provinceName", mSelectItem == null ? "" : CommonUtils.checkIsEmpty(mSelectItem.getProvinceName()));
        params.put("cityCode", mSelectItem == null ? "" : CommonUtils.checkIsEmpty(mSelectItem.getCityCode()));
        params.put("cityName", mSelectItem == null ? "" : CommonUtils.checkIsEmpty(mSelectItem.getCityName()));
        params.put("adCode", mSelectItem == null ? "" : CommonUtils.checkIsEmpty(mSelectItem.getAdCode()));
        params.put("adName", mSelectItem == null ? "" : CommonUtils.checkIsEmpty(mSelectItem.getAdName()));
        params.put("street", mSelectItem == null ? "" : CommonUtils.checkIsEmpty(mSelectItem.getSnippet()));
        // Coordinates are sent as strings and fall back to empty when the item has no LatLonPoint.
        params.put("latitude", mSelectItem == null || mSelectItem.getLatLonPoint() == null ? "" : CommonUtils.checkIsEmpty(String.valueOf(mSelectItem.getLatLonPoint().getLatitude())));
        params.put("longitude", mSelectItem == null || mSelectItem.getLatLonPoint() == null ? "" : CommonUtils.checkIsEmpty(String.valueOf(mSelectItem.getLatLonPoint().getLongitude())));
        Call call = ApiFactory.getApiService(DeliveryApi.class).saveGroupAddressNew(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object o) {
                MyToastUtils.showSuccessToast("保存成功");
                AddAddressGroupActivityNew.this.finish();
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 高德poi搜索返回
        poiData.clear();
        // Clearing first means a null or empty result empties the list; the panel is only shown on
        // hits and is not hidden here, so it can stay open over an empty list.
        if (poiResult != null && poiResult.getPois() != null) {
            poiData.addAll(poiResult.getPois());
        }
        mAdapter.notifyDataSetChanged();
        if (poiData.size() > 0) {
            mLLResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
