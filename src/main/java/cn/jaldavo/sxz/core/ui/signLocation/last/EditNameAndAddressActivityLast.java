/*
 * Screen where the user types a name or a detailed address, searches AMap points of interest in
 * the current city as they type, picks one from a list and returns it to the caller. Each text
 * change starts an asynchronous keyword search, and onPoiSearched replaces the shared list shown
 * by the adapter. Tapping a row records the chosen PoiItem and puts its title in the input without
 * searching again. The confirm button returns the typed text and, if one was picked, the PoiItem.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EditNameAndAddressActivityLast extends SxzCoreThemeActivity implements PoiSearch.OnPoiSearchListener,
        AMapLocationListener {
    /**
     * Intent extra. When true the screen is in detailed-address mode: the title and hint change,
     * tips show on empty results, and confirming needs a picked POI unless IS_HAS_LOCATION is also
     * true.
     */
    public static final String IS_COME_EDIT_ADDRESS = "is_come_edit_address";

    public static final String IS_HAS_LOCATION = "is_has_location";  //判断是否已经定位过
    /**
     * Backing list handed to mAdapter. onPoiSearched and poiSearch change it in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private List<PoiItem> poiData = new ArrayList<>();
    private BaseQuickAdapter<PoiItem, BaseViewHolder> mAdapter;
    /**
     * Adapter position of the highlighted row. -1 means no row is highlighted, and it is reset on
     * every new result set.
     */
    private int mSelectPos = -1;
    /**
     * POI last tapped in the list. Later edits to the text do not clear it, so the confirm button
     * still returns it.
     */
    private PoiItem newPoiItem;
    private QMUIRoundButton btn_sure;
    private QMUIRoundButton btn_clear;
    private EditText et_name;
    private QMUIRoundLinearLayout ll_result;
    private RecyclerView recyclerView;
    //透传的名称key
    public static final String KEY_NAME_VALUE = "key_name_value";

    public static final String RESULT_POI_OBJECT = "result_poi_object";
    public static final String RESULT_NAME = "result_name";
    /**
     * Area passed to each search. It is read from LocationUtil at the end of init, so it is null
     * until then.
     */
    private String city;
    private boolean isComeEditAddress;
    private boolean is_has_location;
    private String name_value;

    private TitleLayout tl;
    private TextView tv_tips;

    /**
     * One-shot switch. A list tap sets it to false so that the onTextChanged caused by its own
     * setText skips one search, and that callback sets it back to true.
     */
    private boolean isCanSearch = true;//true 可搜索  ，false 不可搜索

    private String poiId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_name_address_last;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: views must exist before initPoiSearch attaches the adapter, and initData
        // may call poiSearch, which uses mAdapter.
        super.init(savedInstanceState);
        initView(savedInstanceState);
        initPoiSearch();
        initData();

        // This runs after initData, so a search started there for a prefilled name still has a
        // null city.
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null) {
            city = locationDetail.getCity();
        }
    }

    private void initData() {
        isComeEditAddress = getIntent().getBooleanExtra(IS_COME_EDIT_ADDRESS,
                false);
        is_has_location = getIntent().getBooleanExtra(IS_HAS_LOCATION,
                false);
        name_value = getIntent().getStringExtra(KEY_NAME_VALUE);
        if (isComeEditAddress) {
            tl.setTitle("编辑详细地址");
            et_name.setHint("请输入详细地址");
        } else {
            // Outside address mode the tips are never shown.
            tv_tips.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(name_value)) {
            et_name.setText(name_value);
            et_name.setSelection(et_name.getText().length());
            poiSearch(name_value);
            // A prefilled name starts a search, so the tips are hidden even in address mode.
            tv_tips.setVisibility(View.GONE);
        }
    }

    private void initView(Bundle savedInstanceState) {
        tl = findViewById(R.id.tl);
        tv_tips = findViewById(R.id.tv_tips);
        recyclerView = findViewById(R.id.recyclerView);
        ll_result = findViewById(R.id.ll_result);
        et_name = findViewById(R.id.et_name);
        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke fires a new asynchronous search. Replies are applied in the
                // order they arrive.
                if (isCanSearch) {
                    poiSearch(et_name.getText().toString());
                } else {
                    // Consumes the suppression. For example, after a tap, setText(title) arrives
                    // here once with the flag false, so the next typed character searches again.
                    isCanSearch = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_sure = findViewById(R.id.btn_sure);
        btn_clear = findViewById(R.id.btn_clear);
        btn_sure.setOnClickListener(view -> {
            // Empty input closes nothing and shows no message.
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                return;
            }
            // Example: address mode, no earlier location and nothing picked leads to a toast, and
            // the screen stays open.
            if (isComeEditAddress && !is_has_location && newPoiItem == null) {
                MyToastUtils.showInfoToast("请输入地址相关信息并从下拉列表中选择一个地址!");
                return;
            }
            Intent intent = new Intent();
            // Only RESULT_NAME is always present; the POI extra exists only after a list pick.
            if (newPoiItem != null) {
                intent.putExtra(RESULT_POI_OBJECT, newPoiItem);
            }
            intent.putExtra(RESULT_NAME, et_name.getText().toString());

            setResult(RESULT_OK, intent);
            finish();
        });
        btn_clear.setOnClickListener(view -> {
            et_name.setText("");
            // Clears the list directly, because the onTextChanged from setText("") skips the
            // search when the suppression flag was false.
            poiSearch("");
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The result code i is not consulted. A null or empty result leaves the previous list on
        // screen and only shows the tips in address mode.
        if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Positions refer to the old list, so the highlight is dropped.
            mSelectPos = -1;
            this.poiData.clear();
            this.poiData.addAll(poiResult.getPois());
            ll_result.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            tv_tips.setVisibility(View.GONE);
        } else {
            if (isComeEditAddress) {
                tv_tips.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 属于城市内查找某一地址
     */
    private void poiSearch(String address) {
        // An empty query sends no request and hides the result panel.
        if (TextUtils.isEmpty(address)) {
            poiData.clear();
            mAdapter.notifyDataSetChanged();
            ll_result.setVisibility(View.GONE);
            if (isComeEditAddress) {
                tv_tips.setVisibility(View.VISIBLE);
            }
            return;
        }

        PoiSearch.Query query = new PoiSearch.Query(address, "", city); // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        PoiSearch poiSearch = new PoiSearch(this, query);
        // Results come back to this activity's onPoiSearched.
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn(); // 异步搜索
    }

    private void initPoiSearch() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        mAdapter = new BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_edit_name_layout_last,
                poiData) {
            @Override
            protected void convert(BaseViewHolder holder, PoiItem item) {
                holder.setText(R.id.tvNameShow, item.getTitle());
                // The local named provinceName actually holds the city name, with null turned into
                // "" so equals cannot throw. If province "P" and city "P" match, the line shows
                // "P" once; otherwise it shows "PC".
                String provinceName = TextUtils.isEmpty(item.getCityName()) ? "" : item.getCityName();
                String cityName = "";
                if (provinceName.equals(item.getProvinceName())) {  //直辖市没有省
                    cityName = item.getCityName();
                } else {
                    cityName = item.getProvinceName() + item.getCityName();
                }
                holder.setText(R.id.tvAddressShow, cityName + item.getAdName() +
                        item.getSnippet());
                // Both branches set visibility and colours because row views are reused, and a
                // recycled row would otherwise keep the highlight.
                if (mSelectPos == holder.getAdapterPosition()) {
                    holder.setVisible(R.id.chooseAction, true);
                    holder.setTextColor(R.id.tvNameShow, Color.parseColor("#FF6F00"));
                    holder.setTextColor(R.id.tvAddressShow, Color.parseColor("#FF6F00"));
                } else {
                    holder.getView(R.id.chooseAction).setVisibility(View.INVISIBLE);
                    holder.setTextColor(R.id.tvNameShow, Color.parseColor("#333333"));
                    holder.setTextColor(R.id.tvAddressShow, Color.parseColor("#999999"));
                }
            }
        };


        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(((adapter, view, position) -> {
            //选择后设置文本时不再触发搜索
            isCanSearch = false;
            // Rebinding happens on the next layout pass, after mSelectPos is updated below, so the
            // new row is drawn highlighted.
            adapter.notifyDataSetChanged();
            newPoiItem = (PoiItem) adapter.getData().get(position);
            et_name.setText(newPoiItem.getTitle());
            //搜索->选择，选中项颜色变更
            mSelectPos = position;
            et_name.setSelection(et_name.getText().length());
        }));
    }

    /**
     * The body is empty, so location updates delivered here have no effect.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

}
