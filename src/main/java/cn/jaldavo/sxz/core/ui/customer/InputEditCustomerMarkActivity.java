/*
 * Collects a customer mark: name, phone, province/city/area, detail address and one chosen tag per
 * tag group. It sends these to the server. On start it fetches a mark record, then shows its tag
 * groups in a list and its tip text. The record object (`customerMarkRes`) is shared state: the
 * fetch sets it, and the region dialog fills its province, city and area fields. The tag group
 * list (`mData`) feeds the adapter and is scanned at save time for marked tags. Saving runs a
 * fast-click guard, then field checks, then parameter assembly, which needs at least one marked
 * tag. On a result it posts a refresh event and finishes. When opened from the network-phone flow,
 * pressing back reopens the call screen.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerMarkRes;
import cn.jaldavo.sxz.core.bean.MarkingBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.netPhone.CallNetphoneActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.FlowTagLayout;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class InputEditCustomerMarkActivity extends SxzCoreThemeActivity {
    private TitleLayout title;
    private LinearLayout ll_select;
    private TextView tv_reset, tv_save, tv_tips;
    private RecyclerView recyclerView;
    private EditText et_name, et_phone, et_address_detail;
    private TextView tv_city, tv_mark_time;
    private BaseQuickAdapter<MarkingBean, BaseViewHolder> adapter;
    private List<MarkingBean> mData = new ArrayList<>();

    private CustomerMarkRes customerMarkRes;
    /**
     * Read from the CALL_NET extra, default false, and used only in `onBackPressed`.
     */
    private boolean isComeCallNet = false;
    /**
     * Last region chain chosen. It is handed to the dialog and replaced by each non-empty result.
     */
    private List<RegionNew> mRegionList = new ArrayList<>();

    /**
     * Also used as the request key for the record's tag id in `assembleParams`.
     */
    public static final String CUS_TAG_ID = "cusTagId";
    public static final String WAY_BILL_NO = "waybillNo";
    public static final String CALL_NET = "callNet";
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_input_edit_customer_mark;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //由网络电话过来
        isComeCallNet = getIntent().getBooleanExtra(CALL_NET,false);
        // Views must be found before listeners are attached and before data arrives, since both
        // use these fields.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        title = findViewById(R.id.tl);
        ll_select = findViewById(R.id.ll_select);
        tv_reset = findViewById(R.id.tv_reset);
        tv_save = findViewById(R.id.tv_save);
        tv_tips = findViewById(R.id.tv_tips);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address_detail = findViewById(R.id.et_address_detail);
        tv_city = findViewById(R.id.tv_city);
        tv_mark_time = findViewById(R.id.tv_mark_time);
        recyclerView = findViewById(R.id.recyclerView);

        initRecyclerView();
    }

    private void initData(){
        // Shows the current device time, not a time taken from the fetched record.
        tv_mark_time.setText("最近标记时间："+ DateUtils.getCurrentDate("yyyy-MM-dd HH:mm"));
        getMarkContent();
    }

    private void initListener() {
        tv_reset.setOnClickListener(view->{
            resetContent();
        });

        tv_save.setOnClickListener(view->{
            // The fast-click guard keeps quick repeated taps from sending duplicate save requests.
            if (ViewClickUtils.isFastClick())
                return;
            if (!checkParams())
                return;
            saveOrUpdate();
        });

        tv_city.setOnClickListener(view->{
            if (ViewClickUtils.isFastClick())
                return;

            showRegionChooseDialog();
        });
    }

    /**
     * 选择省市区
     */
    private void showRegionChooseDialog() {
        RegionChooseDialogNew dialog = new RegionChooseDialogNew(this, mRegionList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> regions) {
                // A null or empty result is ignored, so the previous region and label stay as they
                // were.
                if (regions != null && !regions.isEmpty()) {
                    mRegionList.clear();
                    mRegionList.addAll(regions);

                    // Created here when no record has been fetched yet, so the region choice still
                    // has a place to be stored.
                    if (customerMarkRes == null){
                        customerMarkRes = new CustomerMarkRes();
                    }
                    // The list index gives the level: 0 province, 1 city, 2 area. Extra entries
                    // are ignored, and a shorter list leaves the lower levels as they were.
                    for (int i = 0;i<regions.size();i++){
                        RegionNew regionNew = regions.get(i);
                        if(i == 0){
                            customerMarkRes.setProvince(regionNew.getName());
                            customerMarkRes.setProvinceCode(regionNew.getCode());
                        }else if(i == 1){
                            customerMarkRes.setCity(regionNew.getName());
                            customerMarkRes.setCityCode(regionNew.getCode());
                        }else if(i == 2){
                            customerMarkRes.setArea(regionNew.getName());
                            customerMarkRes.setAreaCode(regionNew.getCode());
                        }
                    }
                    // The label is the three names joined with no separator.
                    tv_city.setText(CommonUtils.checkIsEmpty(customerMarkRes.getProvince()+ customerMarkRes.getCity()+ customerMarkRes.getArea())) ;
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // `super` finishes this screen first, then the call screen is started again with the flag
        // saved.
        super.onBackPressed();
        //由网络电话过来
        if (isComeCallNet){
            StoMmkv.getInstance().save("can_call_phone",true);
            Intent intent = new Intent(this, CallNetphoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps `mData` itself, so entries added to that list appear after a notify
        // call.
        adapter = new BaseQuickAdapter<MarkingBean, BaseViewHolder>(R.layout.item_edit_mark_customer, mData) {
            @Override
            protected void convert(BaseViewHolder helper, MarkingBean item) {
                helper.setText(R.id.tv_label, CommonUtils.checkIsEmpty(item.getLabel()));
                // The info icon and its tap-to-explain dialog appear only when the group has a
                // description.
                if (TextUtils.isEmpty(item.getDesc())){
                    helper.getView(R.id.iv_tips).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.iv_tips).setVisibility(View.VISIBLE);

                    helper.getView(R.id.ll_tips).setOnClickListener(view->showDialog(item.getDesc()));
                }
                FlowTagLayout fl_mark = helper.getView(R.id.fl_mark);

                fl_mark.setTagsBean(item.getValues(), 16, 10, false);

                fl_mark.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(View view, int position) {

                        // 每组只保留一个选中的标记
                        for (int i = 0;i<item.getValues().size();i++){
                            item.getValues().get(i).setMark(false);
                        }
                        item.getValues().get(position).setMark(true);

                        fl_mark.setTagsBean(item.getValues(), 16, 10, false);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 清空内容
     */
    private void resetContent(){
        // Clears every tag mark in every group. Typed text and the chosen region are kept.
        if(mData == null || adapter == null)
            return;
        for (int i = 0;i<mData.size();i++){
            MarkingBean markingBean = mData.get(i);
            List<MarkingBean.SubBean> subBeanList = markingBean.getValues();
            if (subBeanList != null){
                for (int j = 0;j<subBeanList.size();j++){
                    MarkingBean.SubBean subBean = subBeanList.get(j);
                    subBean.setMark(false);
                }
            }
        }
        // A full refresh rebuilds each row's tag layout from the cleared flags.
        adapter.notifyDataSetChanged();
    }


    /**
     * 获取标记详情
     */
    private void getMarkContent() {
        // The request body is built from an empty map.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        Call call = ApiFactory.getApiService(CustomerApi.class).getByBillCodeOrId(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CustomerMarkRes>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(CustomerMarkRes customerMarkRes) {
                // A null result leaves the screen with no record, no tags and no tip.
                if (customerMarkRes != null) {
                    InputEditCustomerMarkActivity.this.customerMarkRes = customerMarkRes;
                    dealQuest(customerMarkRes);
                }
            }
        });
    }

    /**
     * 保存或更新标签
     */
    private void saveOrUpdate() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Fails both when no record exists and when no tag is marked, and both cases show the same
        // toast.
        if(!assembleParams(params)){
            MyToastUtils.showShortToast("请选择标记");
            return ;
        }
        Call call = ApiFactory.getApiService(CustomerApi.class).saveOrUpdate(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object o) {
                if (o != null) {
                    // Other screens listening on the event bus are told to refresh before this one
                    // closes. A null result leaves the screen open.
                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_REFRESH_CUSTOMER_TIP));
                    MyToastUtils.showShortToast("保存成功");
                    finish();
                }
            }
        });
    }

    /**
     * 参数校验
     */
    private boolean checkParams(){
        // Checks run in order (phone, name, region, address), and the first failure shows its
        // toast and stops the save.
        if (TextUtils.isEmpty(et_phone.getText().toString())){
            MyToastUtils.showShortToast("手机号不能为空");
            return false;
        }

        if (TextUtils.isEmpty(et_name.getText().toString())){
            MyToastUtils.showShortToast("姓名不能为空");
            return false;
        }

        // All three region names must be set, so a choice that stops at the city level fails here.
        if (customerMarkRes == null || TextUtils.isEmpty(customerMarkRes.getProvince()) || TextUtils.isEmpty(customerMarkRes.getCity()) || TextUtils.isEmpty(customerMarkRes.getArea()) ){
            MyToastUtils.showShortToast("省市区不能为空");
            return false;
        }

        if (TextUtils.isEmpty(et_address_detail.getText().toString())){
            MyToastUtils.showShortToast("地址不能为空");
            return false;
        }

        return true;
    }

    /**
     * Copies the record's id, bill code and region codes plus the trimmed text fields. It then
     * collects the code of every marked tag across all groups and returns true only if at least
     * one was found. For example, two groups with one mark each give a list of 2 codes and a
     * result of true.
     */
    private boolean assembleParams(WeakHashMap<String, Object> params){
        if (customerMarkRes == null)
            return false;

        params.put(CUS_TAG_ID,customerMarkRes.getCusTagId());
        params.put("billCode",customerMarkRes.getBillCode());
        params.put("name",et_name.getText().toString().trim());
        params.put("phone",et_phone.getText().toString().trim());
        params.put("provinceName",customerMarkRes.getProvince());
        params.put("provinceCode",customerMarkRes.getProvinceCode());
        params.put("cityName",customerMarkRes.getCity());
        params.put("cityCode",customerMarkRes.getCityCode());
        params.put("areaName",customerMarkRes.getArea());
        params.put("areaCode",customerMarkRes.getAreaCode());
        params.put("address",et_address_detail.getText().toString().trim());

        List<String> tagCodeList = new ArrayList<>();
        if (mData != null){
            for (int i = 0;i<mData.size();i++){
                MarkingBean markingBean = mData.get(i);
                List<MarkingBean.SubBean> subBeanList = markingBean.getValues();
                if (subBeanList != null){
                    for (int j = 0;j<subBeanList.size();j++){
                        MarkingBean.SubBean subBean = subBeanList.get(j);
                        if (subBean.isMark()){
                            tagCodeList.add(subBean.getCode());
                        }
                    }
                }
            }
        }
        // The list is put into the request even when it is empty, but the caller only sends it
        // when it is non-empty.
        params.put("tagCodeList",tagCodeList);
        return tagCodeList.size()>0;
    }

    /**
     * 此处更新数据，主要为了刷新adapter，更新FlowLayout
     * @param customerMarkRes
     */
    private void dealQuest(CustomerMarkRes customerMarkRes){
        // Fetched tag groups are appended to the adapter's list. A null tag list leaves the list
        // unchanged, but the tip text is still set.
        List<MarkingBean> tagList = customerMarkRes.getTagList();
        if(tagList != null){
            if (mData == null){
                mData = new ArrayList<>();
            }else{
                mData.addAll(tagList);
            }

            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        tv_tips.setText(CommonUtils.checkIsEmpty(customerMarkRes.getTip()));
    }


    /**
     * Shows a description in a centred dialog that closes on the confirm button or on a touch
     * outside it.
     */
    private void showDialog(String message) {
        Dialog bottomDialog = new Dialog(getContext(), R.style.comm_bottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_tips_dialog, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        // Full-width, content-height window using the bottom-dialog animation style.
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_ok = bottomDialog.findViewById(R.id.tv_sure);
        TextView tv_content = bottomDialog.findViewById(R.id.tv_content);
        tv_content.setText(CommonUtils.checkIsEmpty(message));
        tv_ok.setOnClickListener(view -> {
            bottomDialog.dismiss();
        });

        bottomDialog.show();
    }
}
