/*
 * Detailed-address picker: each edit of the input runs an AMap POI keyword search limited to fixed
 * type codes and the current city, and the results are listed in a RecyclerView. Tapping a result
 * stores it in m_poi and puts its snippet into the input. The "完成" action returns RESULT_OK with
 * the typed address, plus province, city and area when a POI was chosen. The city comes from the
 * launching extras or, if none was passed, from a one-shot location fix after the permission
 * request. In init, initSearch runs after initView and registers the watcher and adapter before
 * setting the preset keyword, so that keyword searches at once and results have an adapter.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.handler.HandlerInputFilter;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 填写详细地址
 */
public class CommunityBuildingSchoolActivity extends SxzCoreThemeActivity implements PoiSearch.OnPoiSearchListener {

    public static final String TAG_CITY_NAME = "tag_city_name";
    public static final String KEYWORD_TEXT = "keyword_text";
    private String KeywordText;
    private String cityName;
    private BaseQuickAdapter<PoiItem, BaseViewHolder> mAdapter;
    /**
     * Holds the last tapped result and is never cleared by later typing, so the returned province,
     * city and area come from that POI even after the text is edited.
     */
    private PoiItem m_poi;
    /**
     * This is the adapter's backing list; onPoiSearched changes it in place so the same adapter
     * instance sees the new rows.
     */
    private List<PoiItem> poiData = new ArrayList<>();
    /**
     * A new PoiSearch is created for every non-empty query, and each one reports back to this
     * activity's onPoiSearched.
     */
    private PoiSearch poiSearch;

    RelativeLayout clearInputAction;//清空输入内容

    EditText inputKeyWordAction;//输入关键字

    RecyclerView recyclerView;//数据显示recyclerview

    TitleLayout title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_building_school;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        cityName = bundleWarp.getString(TAG_CITY_NAME, "");
        KeywordText = bundleWarp.getString(KEYWORD_TEXT, "");

        initView();
        checkPermission();
        initSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener() {
        title.setRightTv("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no POI chosen, the trimmed input must be at least 4 characters; for
                // example, "  ab " trims to 2 and is rejected. Once a POI is chosen, any length is
                // accepted.
                if (m_poi == null && TextUtils.getTrimmedLength(inputKeyWordAction.getText().toString()) < 4) {
                    MyToastUtils.showWarnToast("详细地址不能少于4个字");
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (m_poi != null) {
                    bundle.putString("prov", m_poi.getProvinceName());
                    bundle.putString("city", m_poi.getCityName());
                    bundle.putString("area", m_poi.getAdName());
                    // The address returned is always the current input text, not the POI snippet.
                    bundle.putString("address", inputKeyWordAction.getText().toString());
                } else {
                    bundle.putString("address", inputKeyWordAction.getText().toString());
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        clearInputAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputKeyWordAction.setText("");
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The list is cleared first, so a null result or null POI list shows an empty list. The
        // result code is not checked, and with overlapping asynchronous searches the last callback
        // to arrive decides the list.
        poiData.clear();
        if (poiResult != null && poiResult.getPois() != null) {
            poiData.addAll(poiResult.getPois());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private void initView() {
        title = findViewById(R.id.title);
        inputKeyWordAction = findViewById(R.id.inputKeyWordAction);
        recyclerView = findViewById(R.id.recyclerView);
        clearInputAction = findViewById(R.id.clearInputAction);

    }

    private void checkPermission() {
        // Location runs only when no city was passed. cityName is updated only if a location
        // detail is available right after startOnceLocation; otherwise it stays empty and searches
        // run without a city.
        if (TextUtils.isEmpty(cityName)) {
            checkAndReqPermission(granted -> {
                LocationUtil.getInstance().startOnceLocation();
                LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
                if (null != locationDetail) {
                    cityName = locationDetail.getCity();
                }
            }, "请开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        }
    }

    private void initSearch() {
        HandlerInputFilter.setEtFilter(inputKeyWordAction, "[%]", 40);
        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is hidden exactly when the input is empty, and a search is
                // started on every text change.
                clearInputAction.setVisibility(inputKeyWordAction.getText().length() == 0 ? View.GONE : View.VISIBLE);
                poiSearch(inputKeyWordAction.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        inputKeyWordAction.addTextChangedListener(contentWatcher);
        initRecyclerView();
        // setText fires the watcher, so a non-empty preset keyword starts a search immediately.
        inputKeyWordAction.setText(KeywordText != null ? KeywordText : "");
        // Moves the cursor to the end so typing continues after the preset keyword.
        inputKeyWordAction.setSelection(inputKeyWordAction.getText().length());
    }

    /**
     * 开始进行poi搜索
     */
    private void poiSearch(String search) {
        // Empty text returns early, so clearing the input leaves the previous results on screen.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query(search,
                "120000|170000|050000|070000|130000|140000|160100",
                cityName == null ? "" : cityName);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_map_poi_layout, poiData) {
            @Override
            protected void convert(BaseViewHolder helper, PoiItem item) {
                helper.setText(R.id.tvNameShow, item.getTitle());
                // The local named province actually holds the item's city name. When it equals the
                // province name, only the city is shown; otherwise province and city are joined,
                // e.g. "江苏省" + "南京市", followed by the district and snippet. This local cityName
                // shadows the field.
                String province = TextUtils.isEmpty(item.getCityName()) ? "" : item.getCityName();
                String cityName = province.equals(item.getProvinceName()) ? item.getCityName() : item.getProvinceName() + item.getCityName();
                helper.setText(R.id.tvAddressShow, cityName + item.getAdName() + item.getSnippet());
                helper.setVisible(R.id.chooseAction, false);
            }
        };
        recyclerView.setAdapter(mAdapter);
        // 添加事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The bounds check skips taps whose position is outside the current data, for example
            // after the list was replaced.
            if (position < adapter.getData().size()) {
                m_poi = (PoiItem) adapter.getData().get(position);
                // Setting the snippet fires the watcher again, so picking a result also starts a
                // new search for that text.
                inputKeyWordAction.setText(m_poi.getSnippet());
                inputKeyWordAction.setSelection(inputKeyWordAction.getText().length());
            }
        });
    }

}
