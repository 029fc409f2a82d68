/*
 * Lets the user look up delivery sites either by tapping a hot city or by picking province, city
 * and district in a dialog and pressing the button. Hot cities come from two string-array
 * resources paired by index and are shown five per row. Each lookup routes to
 * "/sto/exceed_delivery/site_list" with a cityId or districtId and is recorded through
 * saveQueryHistory. That history is kept newest first, capped at SAVECOUNT entries, shown in a
 * second list and cached as JSON under SUPER_SEND_HISTORY. init restores the cache at start, and
 * initRvHistory must run before getHistory because getHistory writes into historyAdapter.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.HotCityEntity;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SuperSendQueryActivity extends SxzCoreThemeActivity {

    private RecyclerView  rvHot;
    private RecyclerView rvHistory;
    private BaseQuickAdapter<HotCityEntity, BaseViewHolder> hotCityAdapter;
    private BaseQuickAdapter<HotCityEntity, BaseViewHolder> historyAdapter;
    private static final String SUPER_SEND_HISTORY="SuperSendHistory";
    /**
     * Upper bound on history entries kept in memory and in the cache.
     */
    private static final int SAVECOUNT =10;
    /**
     * In-memory history, newest first; filled from the cache at start and written back on every
     * save.
     */
    private List<HotCityEntity> historyRecord=new ArrayList<>();
    //选择地址
    private TextView tvPcd;
    private LinearLayout llPcd;
    /**
     * Regions currently chosen, ordered province, city, district as the dialog returns them; it is
     * handed back to the dialog so a reopened dialog starts from the current choice.
     */
    private List<RegionNew> mRegionList = new ArrayList<>();
    /**
     * Holds the chosen names and codes only so CommonUtils can format the text shown in tvPcd.
     */
    private AddressBookReq addressBookReq = null;
    private   Button btn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_super_send;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        btn = findViewById(R.id.btn);
        tvPcd = findViewById(R.id.tv_pcd);
        llPcd = findViewById(R.id.ll_pcd);
        rvHot = findViewById(R.id.rv_hot);
        rvHistory = findViewById(R.id.rv_history);
        addressBookReq = new AddressBookReq();

        getHotCity();

        initRvHistory();
        getHistory();
    }

    private void getHistory() {
        //先拿到缓存
        String json=CommonUtils.getCacheJson(historyRecord,SUPER_SEND_HISTORY);
        if(!TextUtils.isEmpty(json)){
            // The parsed entries are copied into historyRecord, but the adapter gets the parsed
            // list itself, so the two stay separate lists until the first save.
            List<HotCityEntity> city=GsonUtils.fromJson(json,new TypeToken<List<HotCityEntity>>() {}.getType());
            //历史记录缓存数据放到历史记录去
            historyRecord.addAll(city);
            //设置为显示数据
            historyAdapter.setNewData(city);
        }

    }

    private void getHotCity() {
        List<HotCityEntity> localData = new ArrayList<>() ;
        // Names and ids are paired by position; the id array must be at least as long as the name
        // array, or the loop throws.
        String[]hotCity=CommonUtils.getStringArray(R.array.hotCity);
        String[]hotCityId=CommonUtils.getStringArray(R.array.hotCityId);
        for (int i =0;i<hotCity.length;i++){
            HotCityEntity hotCityEntity=new HotCityEntity(hotCity[i],hotCityId[i]);
            localData.add(hotCityEntity);
        }
        initRvHot(localData);
    }

    private void initRvHot(List<HotCityEntity> localData) {

        // Five hot cities per row with 4dp spacing between cells.
        rvHot.setLayoutManager(new GridLayoutManager(this, 5));
        rvHot.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        hotCityAdapter = new BaseQuickAdapter<HotCityEntity, BaseViewHolder>(R.layout.item_hot_city, localData) {

            @Override
            protected void convert(BaseViewHolder viewHolder, HotCityEntity hotCityEntity) {
                viewHolder.setText(R.id.tv, hotCityEntity.getCity());
            }
        };
        rvHot.setAdapter(hotCityAdapter);

        hotCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转
                HotCityEntity hotCityEntity= (HotCityEntity) adapter.getItem(position);
                // Routes by the tapped city's cityId, then records the city in the history.
                Router.getInstance().build("/sto/exceed_delivery/site_list").paramString("cityId",hotCityEntity.getCityId()).route();
                //保存记录
                saveQueryHistory(hotCityEntity);

            }
        });

    }

    /**
     * An entry counts as a duplicate only when id, cityId and city text all match.
     * TextUtils.equals treats two nulls as equal, so fields an entry leaves unset also take part
     * in the match. A null entity never matches.
     */
    private boolean checkIsSame(HotCityEntity hotCityEntity) {
        boolean result = false;
        if(hotCityEntity==null||historyRecord==null ){
            result=false;
        }
        else {
            for(HotCityEntity hr:historyRecord){
                if((TextUtils.equals(hr.getId(), hotCityEntity.getId()))
                        &&(TextUtils.equals(hr.getCityId(),hotCityEntity.getCityId()))
                        &&(TextUtils.equals(hr.getCity(),hotCityEntity.getCity()))){
                    result=true;
                }
            }
        }
        return result;
    }

    @Override
    public void setListener() {

        //市区州--------
        llPcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionChooseDialog();

            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lookup needs at least one chosen region; otherwise a warning toast is shown
                // and nothing is routed or saved.
                if(mRegionList==null||mRegionList.size()<=0){
                    MyToastUtils.showWarnToast("请选择要查询的行政区");
                    return;
                }
                else {
                    Router.getInstance().build("/sto/exceed_delivery/site_list")
                            .paramString("districtId",mRegionList.get(mRegionList.size()-1).getCode())

                            .route();
                    String area="";
                    for(RegionNew rn:mRegionList){
                        // Names are joined with a space after each, e.g. "Guangdong Shenzhen
                        // Nanshan " with a trailing space. The entry gets an id but no cityId, so
                        // a later history tap routes it by districtId.
                        area=area+rn.getName()+" ";
                    }
                    HotCityEntity hotCityEntity=new HotCityEntity();
                    hotCityEntity.setCity(area);
                    hotCityEntity.setId(mRegionList.get(mRegionList.size()-1).getCode());
                    //保存记录
                    saveQueryHistory(hotCityEntity);
                }

            }
        });
    }

    //省市区选择
    private void showRegionChooseDialog() {
        new RegionChooseDialogNew(this, mRegionList, new RegionChooseDialogNew.OnChooseRegionListener() {

            @Override
            public void onResult(List<RegionNew> rnList) {
                setRegions(rnList);
            }


            @Override
            public void onDismiss() {

            }
        }).show();
    }
    private void setRegions(List<RegionNew> rnList) {
        // A null or empty result leaves the previous selection and its text in place.
        if (null == rnList || rnList.isEmpty()) {
            return;
        }

        Logger.i("省市区：" + GsonUtils.toJson(rnList));
        mRegionList.clear();
        mRegionList.addAll(rnList);
        // Positions 0, 1 and 2 fill province, city and area, and deeper levels stay only in
        // mRegionList. A shorter list does not clear the fields it skips, so a two-level choice
        // keeps the area from an earlier selection.
        for(int i=0;i<rnList.size();i++){
            RegionNew rn=rnList.get(i);
            if(i==0){
                addressBookReq.setProv(rn.getName());
                addressBookReq.setProvCode(rn.getCode());
            }
            else if(i==1){
                addressBookReq.setCity(rn.getName());
                addressBookReq.setCityCode(rn.getCode());
            }
            else if(i==2){
                addressBookReq.setArea(rn.getName());
                addressBookReq.setAreaCode(rn.getCode());
            }
        }
        tvPcd.setText(CommonUtils.packagePca(addressBookReq));
    }


    private void saveQueryHistory(HotCityEntity hotCityEntity) {
        // A duplicate is not moved to the front; the list is just shown and saved again unchanged.
        if(!checkIsSame(hotCityEntity)){
            historyRecord.add(0,hotCityEntity);
        }
        //if判断不超过10
        if (historyRecord.size()>SAVECOUNT){
            historyRecord.remove(historyRecord.size()-1);
        }
        // From here on the adapter shows historyRecord itself, so later saves update what is
        // displayed.
        historyAdapter.setNewData(historyRecord);
        CommonUtils.saveCacheJson(historyRecord,SUPER_SEND_HISTORY);
    }

    private void initRvHistory( ) {
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; getHistory fills it from the cache.
        historyAdapter = new BaseQuickAdapter<HotCityEntity, BaseViewHolder>(R.layout.item_super_send_history, null) {

            @Override
            protected void convert(BaseViewHolder viewHolder, HotCityEntity hotCityEntity) {
                viewHolder.setText(R.id.tv, hotCityEntity.getCity());
            }
        };
        rvHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转
                HotCityEntity hotCityEntity= (HotCityEntity) adapter.getItem(position);
                // Hot-city entries carry a cityId and route by city, and region entries carry only
                // an id and route by district. An entry with neither does nothing.
                if(!TextUtils.isEmpty(hotCityEntity.getCityId())){
                    Router.getInstance().build("/sto/exceed_delivery/site_list").paramString("cityId",hotCityEntity.getCityId()).route();
                }
                else if(!TextUtils.isEmpty(hotCityEntity.getId())){
                    Router.getInstance().build("/sto/exceed_delivery/site_list").paramString("districtId",hotCityEntity.getId()).route();
                }

            }
        });
    }


}
