/*
 * Loads one customer's mark record by waybill number or mark ID, shows the customer's name, phone,
 * address and tip, and lists the tag groups as rows in which one tag per row can be picked. The
 * response kept in customerMarkRes and the row list mData are the shared state: the save request
 * rebuilds its body from the stored customer fields plus the codes of every picked tag, and the
 * reset button clears the picks in place. A second flow looks up the receiver's phone number and,
 * depending on the phone type returned, opens a bottom sheet that either offers to copy a full
 * number or asks the user to fill in the middle digits of a masked one, which triggers a new
 * lookup. When opened from the network-call screen, pressing back also reopens that screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerMarkRes;
import cn.jaldavo.sxz.core.bean.MarkingBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.MagicPhoteBean;
import cn.jaldavo.sxz.core.ui.netPhone.CallNetphoneActivity;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonProgress;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.FlowTagLayout;
import cn.jaldavo.sxz.core.view.OnVerifyInputCompleteListener;
import cn.jaldavo.sxz.core.view.VerifyEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 修改打标详情页
 */
public class EditCustomerMarkActivity extends SxzCoreThemeActivity {

    /**
     * Intent extra keys read in init; when both ids are passed, the waybill number wins and the
     * mark ID is not used.
     */
    public static final String WAY_BILL_NO = "waybillNo";
    public static final String CUS_TAG_ID = "cusTagId";
    public static final String CALL_NET = "callNet";//是否是从拨打网络电话页面过来的

    private TitleLayout title;
    private LinearLayout ll_select;
    private TextView tv_reset;
    private TextView tv_save;
    private TextView tv_tips;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_look;
    private TextView tv_mark_time;
    private RecyclerView recyclerView;

    private int count = 0;
    private int pageNum = 1;
    private String keyword = "";
    /**
     * The adapter is built on this same list instance, so rows only change on screen when this
     * list is changed in place and notifyDataSetChanged is called.
     */
    private List<MarkingBean> mData = new ArrayList<>();
    private BaseQuickAdapter<MarkingBean, BaseViewHolder> adapter;
    private boolean isComeCallNet = false;

    /**
     * Last loaded mark record, null until getMarkContent succeeds; it supplies every customer
     * field sent by saveOrUpdate and the waybill used by phone lookups, and both paths do nothing
     * or send no fields while it is null.
     */
    private CustomerMarkRes customerMarkRes;

    private String waybillNo;//运单号
    private String cusTagId;//打标唯一ID

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_customer_mark;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        isComeCallNet = getIntent().getBooleanExtra(CALL_NET, false);
        waybillNo = getIntent().getStringExtra(WAY_BILL_NO);
        cusTagId = getIntent().getStringExtra(CUS_TAG_ID);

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

        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_look = findViewById(R.id.tv_look);
        tv_mark_time = findViewById(R.id.tv_mark_time);

        recyclerView = findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The shown time is the device clock when the page opens, not a value from the server.
        tv_mark_time.setText("最近标记时间：" + DateUtils.getCurrentDate("yyyy-MM-dd HH:mm"));

        //先走运单号接口
        if (!TextUtils.isEmpty(waybillNo)) {
            getMarkContent("billCode", waybillNo);
            //如果没有运单号，走打标ID接口
        } else if (!TextUtils.isEmpty(cusTagId)) {
            getMarkContent("cusTagId", cusTagId);
        }
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        tv_reset.setOnClickListener(v -> resetContent());
        tv_save.setOnClickListener(v -> {
            // Ignores rapid repeat taps so one save does not send duplicate requests.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            saveOrUpdate();
        });

        tv_look.setOnClickListener(v -> {
            if (customerMarkRes != null) {
                // First lookup sends safety mark "0", the stored mobile and return type "0", which
                // getReceivePhone maps to RECEIVER; taps before the record loads do nothing.
                getReceivePhone(customerMarkRes.getBillCode(), "0", CommonUtils.checkIsEmpty(customerMarkRes.getMobile()), "0");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the network-call screen is started again with
        // the flag stored in MMKV so that screen can place calls.
        super.onBackPressed();
        if (isComeCallNet) {
            StoMmkv.getInstance().save("can_call_phone", true);
            Intent intent = new Intent(EditCustomerMarkActivity.this, CallNetphoneActivity.class);
            // NEW_TASK is added because the start happens while this activity is already
            // finishing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row shows a group label, an optional tip icon and a flow of tags whose marked state
        // lives in the item's values, so selection survives rebinding and is what assembleParams
        // reads.
        adapter = new BaseQuickAdapter<MarkingBean, BaseViewHolder>(R.layout.item_edit_mark_customer, mData) {
            @Override
            protected void convert(BaseViewHolder helper, MarkingBean item) {
                helper.setText(R.id.tv_label, CommonUtils.checkIsEmpty(item.getLabel()));
                // The tip icon and its click listener are only set up when the group has a
                // description; tapping the tip area opens the description in showDialog.
                if (TextUtils.isEmpty(item.getDesc())) {
                    helper.getView(R.id.iv_tips).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_tips).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_tips).setOnClickListener(v -> {
                        showDialog(item.getDesc());
                    });
                }

                FlowTagLayout fl_mark = helper.getView(R.id.fl_mark);
                fl_mark.setTagsBean(item.getValues(), 16, 10, false);
                fl_mark.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(View view, int position) {
                        // Single choice per group: every value is unmarked, then only the tapped
                        // one is marked and the flow layout is redrawn, e.g. tapping index 2 of 4
                        // leaves exactly one marked tag.
                        for (int i = 0; i < item.getValues().size(); i++) {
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
     * 一键归零
     */
    private void resetContent() {
        // Clears every mark in every group locally; nothing is sent until the user saves.
        if (mData == null || adapter == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            List<MarkingBean.SubBean> values = mData.get(i).getValues();
            if (values != null) {
                for (int k = 0; k < values.size(); k++) {
                    values.get(k).setMark(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取打标记详细数据
     */
    private void getMarkContent(String key, String content) {
        // The key is either "billCode" or "cusTagId", as chosen in initData, so the same endpoint
        // serves both lookups.
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        paramMap.put(key, content);
        Call call = ApiFactory.getApiService(CustomerApi.class).getByBillCodeOrId(ReqBodyWrapper.getReqBody(paramMap));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CustomerMarkRes>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(CustomerMarkRes data) {
                // A null body is ignored, leaving the page and customerMarkRes unchanged.
                if (data != null) {
                    customerMarkRes = data;
                    dealQuest(data);
                }
            }
        });
    }


    /**
     * 保存标记
     */
    private void saveOrUpdate() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // When no record is loaded, assembleParams adds nothing and the request body is empty.
        assembleParams(params);
        Call call = ApiFactory.getApiService(CustomerApi.class).saveOrUpdate(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object data) {
                // Only a non-null result counts as saved: listeners are told to refresh the
                // customer tip, a toast is shown and the page closes.
                if (data != null) {
                    //发送刷新事件
                    EventBus.getDefault().post(new MessageEvent<Void>(EventConstant.EVENT_REFRESH_CUSTOMER_TIP));
                    MyToastUtils.showShortToast("保存成功");
                    finish();
                }
            }
        });
    }

    private void assembleParams(WeakHashMap<String, Object> params) {
        if (customerMarkRes == null) {
            return;
        }
        // Customer fields are copied from the loaded record as received, not from the text views,
        // so only the tag picks reflect the user's edits.
        params.put("cusTagId", customerMarkRes.getCusTagId());
        params.put("billCode", customerMarkRes.getBillCode());
        params.put("name", customerMarkRes.getName());
        params.put("phone", customerMarkRes.getMobile());
        params.put("provinceName", customerMarkRes.getProvince());
        params.put("provinceCode", customerMarkRes.getProvinceCode());
        params.put("cityName", customerMarkRes.getCity());
        params.put("cityCode", customerMarkRes.getCityCode());
        params.put("areaName", customerMarkRes.getArea());
        params.put("areaCode", customerMarkRes.getAreaCode());
        params.put("address", customerMarkRes.getAddress());

        // Gathers the code of each marked value across all groups; with three groups and one pick
        // each the list holds three codes, and after a reset it is empty.
        List<String> tagCodeList = new ArrayList<>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                List<MarkingBean.SubBean> values = mData.get(i).getValues();
                if (values != null) {
                    for (int k = 0; k < values.size(); k++) {
                        if (values.get(k).isMark()){
                            tagCodeList.add(values.get(k).getCode());
                        }

                    }
                }
            }
        }
        params.put("tagCodeList", tagCodeList);
    }

    /**
     * 处理数据、显示到页面
     */
    private void dealQuest(CustomerMarkRes data) {
        // Rows are appended to mData and the adapter refreshed only when the response has a tag
        // list; the text fields are filled either way.
        List<MarkingBean> tagList = data.getTagList();
        if (tagList != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            } else {
                mData.addAll(tagList);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // checkIsEmpty is applied before each setText so missing fields from the response are
        // passed through it rather than set raw.
        tv_tips.setText(CommonUtils.checkIsEmpty(data.getTip()));

        tv_name.setText(CommonUtils.checkIsEmpty(data.getName()));
        tv_phone.setText(CommonUtils.checkIsEmpty(data.getMobile()));
        tv_address.setText(CommonUtils.checkIsEmpty(data.getAddress()));
    }

    /**
     * 显示提示弹窗
     */
    private void showDialog(String content) {

        // Centered full-width dialog for a group's description, closed by its confirm button or by
        // touching outside.
        Dialog bottomDialog = new Dialog(getContext(), R.style.comm_bottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_tips_dialog, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_sure = bottomDialog.findViewById(R.id.tv_sure);
        TextView tv_content = bottomDialog.findViewById(R.id.tv_content);

        tv_content.setText(CommonUtils.checkIsEmpty(content));
        tv_sure.setOnClickListener(v -> {
            bottomDialog.dismiss();
        });
        bottomDialog.show();
    }

    /**
     *  1：输入正确手机号，2：未查询到号码、补全号码，3：系统推测号码
     */
    private void showInputPhoneDialog(int type, String phone, boolean canCallReceiver, String returnType,
                                      String receiverName) {
        // Skips the dialog when the activity is finishing, since showing a window then is not
        // allowed.
        if (ContextUtil.isFinishing(this)){
            return;
        }
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            View parent = View.inflate(this,R.layout.dialog_input_phone,null);

            //顶部
            TextView tv_title = parent.findViewById(R.id.tv_title);
            ImageView iv_close = parent.findViewById(R.id.iv_close);
            //中间
            TextView tv_content = parent.findViewById(R.id.tv_content);
            TextView tv_phone_start = parent.findViewById(R.id.tv_phone_start);
            TextView tv_name = parent.findViewById(R.id.tv_name);
            VerifyEditText vr_phone_center = parent.findViewById(R.id.vr_phone_center);
            TextView tv_phone_end = parent.findViewById(R.id.tv_phone_end);
            //底部
            RoundText rt_cancel = parent.findViewById(R.id.rt_cancel);
            RoundText rt_sure = parent.findViewById(R.id.rt_sure);

            dialog.setContentView(parent);
            // The sheet is shown before its texts are filled, so the switch below changes views
            // that are already visible.
            dialog.show();
            String title = "";
            String content = "";
            String start = "";
            String end = "";
            String ok = "确定";
            String cancel = "取消";
            // Type 0 and unknown types keep the empty title and content and the default button
            // labels.
            switch (type) {
                case 0:

                    break;
                case 1:
                    title = "输入正确手机号";
                    // Needs a phone string of at least 11 characters: for a masked value like
                    // "138****5678" the first three and last four characters are shown and the
                    // four in between are left for the user to enter.
                    start = phone.substring(0, 3);
                    content = "补全后，该地址新订单匹配录入的号码";
                    end = phone.substring(7, 11);
                    vr_phone_center.setVisibility(View.VISIBLE);
                    tv_phone_end.setVisibility(View.VISIBLE);
                    ok = "确定";
                    cancel = "取消";
                    break;
                case 2:
                    title = "未查询到号码";
                    start = phone.substring(0, 3);
                    content = "请补全收件号码，补全后，该地址新订单将支持匹配录入的号码";
                    end = phone.substring(7, 11);
                    vr_phone_center.setVisibility(View.VISIBLE);
                    tv_phone_end.setVisibility(View.VISIBLE);
                    ok = "确定";
                    cancel = "取消";
                    break;
                case 3:
                    // Type 3 shows the whole number in the start field, which is also what the
                    // copy button copies.
                    vr_phone_center.setVisibility(View.GONE);
                    tv_phone_end.setVisibility(View.GONE);
                    start = phone;
                    end = "";
                    title = "系统推测号码";
                    content = "当前号码由系统算出，有出错可能，请留意\n" +
                            "请核对面单电话信息";
                    ok = "复制";
                    cancel = "号码有误";
                    break;
                default:
            }

            // The name line is hidden when no receiver name came back.
            tv_name.setVisibility(TextUtils.isEmpty(receiverName) ? View.GONE : View.VISIBLE);

            tv_name.setText(CommonUtils.checkIsEmpty(receiverName));
            tv_title.setText(title);
            tv_content.setText(content);
            tv_phone_start.setText(start);
            tv_phone_end.setText(end);

            rt_cancel.setText(cancel);
            rt_sure.setText(ok);

            iv_close.setOnClickListener((view) -> {
                dialog.dismiss();
            });

            vr_phone_center.setOnVerifyInputCompleteListener(input -> Logger.i("input:" + input));


            rt_cancel.setOnClickListener((view) -> {
                // "号码有误" on the suggested number reopens the sheet as type 1 with lookups enabled,
                // so the user can type the correct digits.
                if (type == 3) {
                    //号码有误时改为输入正确手机号
                    showInputPhoneDialog(1, phone, true, returnType, receiverName);
                }
                dialog.dismiss();
            });

            /**
             * 复制、补全手机号
             */
            rt_sure.setOnClickListener((view) -> {
                // Types 1 and 2 rebuild the number from the typed digits; type 3 copies it.
                if (type == 3) {
                    //复制电话号码
                    CommonUtils.copy(tv_phone_start);
                } else if (type == 2 || type == 1) {
                    //如果处于补全手机号码状态，再重新查询
                    String callPhone = tv_phone_start.getText().toString() + vr_phone_center.getText().toString() + tv_phone_end.getText().toString();
                    // The rebuilt number is start plus typed digits plus end, e.g. "138" + "1234"
                    // + "5678" gives "13812345678"; it is only looked up again, with safety mark
                    // "1", when canCallReceiver is true, which holds for the ORIGINAL path and the
                    // number-wrong path.
                    if (canCallReceiver) {
                        if (customerMarkRes != null){
                            getReceivePhone(customerMarkRes.getBillCode(), "1", callPhone, returnType);
                        }
                    }
                }
                dialog.dismiss();
            });

            // Cancelling by back or swipe dismisses the sheet explicitly.
            dialog.setOnCancelListener((dialog1) -> {
                dialog.dismiss();
            });
        } catch (Exception e) {

        }
    }
    /**
     * Requests a receiver or sender phone for a waybill and chooses the follow-up sheet from the
     * phone type in the response; failures only show a toast.
     */
    public void getReceivePhone(String billCod, String safetyMark, String mobile, String returnType) {
        Map<String, Object> map = new HashMap<>();
        map.put("waybillNo", CommonUtils.checkIsEmpty(billCod));
        map.put("callType", "0");
        map.put("safetyMark", CommonUtils.checkIsEmpty(safetyMark));
        map.put("mobile", mobile);
        //订单号传空
        map.put("orderNo", CommonUtils.checkIsEmpty(""));
        // Only "0" selects RECEIVER; any other value, including null, selects SENDER.
        map.put("returnType", TextUtils.equals("0", returnType) ? "RECEIVER" : "SENDER");
        Call mobileByMagicMirror = ApiFactory.getApiService(HomeApi.class).getMobileByMagicMirror(ReqBodyWrapper.getReqBody(map));
        //查询等待提醒
        HttpManager.getInstance().execute(mobileByMagicMirror, "", new BaseResultCallBackWithLoading<HttpResult<MagicPhoteBean>>(new CommonProgress(this)) {
            @Override
            public void onSuccess(HttpResult<MagicPhoteBean> reslut) {
                MagicPhoteBean magicPhoteBean = reslut.data;
                // A result without data shows the server's message instead of a sheet.
                if (magicPhoteBean == null) {
                    MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(reslut.resMessage));
                    return;
                }

                String phoneType = reslut.data.getPhoneType();
                // These phone types mean a usable number came back, so it is offered for copying
                // as type 3 with further lookups disabled; ORIGINAL means a masked number that the
                // user must complete as type 2.
                if (TextUtils.equals("ORDER_REAL", phoneType) || TextUtils.equals("MAGIC_MIRROR", phoneType) || TextUtils.equals("REAL", phoneType) || TextUtils.equals("VIRTUAL", phoneType)) {
                    // An empty phone for these types opens no sheet.
                    if (!TextUtils.isEmpty(magicPhoteBean.getPhone())) {
                        showInputPhoneDialog(3, magicPhoteBean.getPhone(), false, returnType, magicPhoteBean.getReceiverName());
                    }
                } else if (TextUtils.equals("ORIGINAL", phoneType)) {
                    //隐私保护号码
                    showInputPhoneDialog(2, magicPhoteBean.getPhone(), true, returnType, magicPhoteBean.getReceiverName());
                } else if (TextUtils.equals("MAGIC_MIRROR", phoneType)) {
                    //是否是通过隐私数字才能查看的号码
                    showInputPhoneDialog(2, magicPhoteBean.getPhone(), false, returnType, magicPhoteBean.getReceiverName());
                }
            }

            @Override
            public void onFailure(int retCode, String errorMsg) {
                //获取失败提示
                MyToastUtils.showErrorToast("获取号码失败");
            }

        });
    }


}
