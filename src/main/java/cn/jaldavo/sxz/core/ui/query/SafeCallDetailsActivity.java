/*
 * Shows the details of one call record. The "id" and "type" extras from the launching Intent are
 * posted to the call-detail endpoint. When a response arrives it is stored in data, and the header
 * and the call list are filled from it. The click handler reads the same data field, so its
 * routing and calling actions do nothing until a response has been stored. The header switches on
 * showType: "0" shows the waybill number, recipient, receiver address and jump arrow, while any
 * other value shows the order number, sender and sender address.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CallDetailRes;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.view.SafeCallSeekBar;
import cn.jaldavo.sxz.core.view.dialog.NetCallDialog;
import cn.jaldavo.sxz.core.view.dialog.SimpleNetCallDialog;

import com.baidu.ocr.ui.util.FastClickUtils;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 通话详情
 */
public class SafeCallDetailsActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    ImageView ivCall;
    ImageView ivJump;
    TextView tvBillCode;
    TextView tvName;
    TextView tvAddress;
    LinearLayout llNumber;
    /**
     * Record id from the "id" extra, sent as "id"; it stays null if the Intent is missing or lacks
     * the extra.
     */
    String id_2;
    /**
     * From the "type" extra and sent as "queryType"; it is null when the extra is absent.
     */
    String type;
    ImageView toolbarIcon;
    RelativeLayout toolbarBack;
    TextView toolbarTitle;
    ImageView ivRightIcon;
    TextView tvRightBtn;
    RelativeLayout toolbarRight;
    Toolbar toolbar;

    private BaseQuickAdapter<CallDetailRes.Calls, BaseViewHolder> adpter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_call_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (getIntent() != null) {
            id_2 = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
        }
        // Views must be bound before click listeners are set and before any response tries to fill
        // them.
        findView();
        setOnclick();
        // The request is issued before initRecyclerView runs, yet onSuccess calls adpter, which
        // only initRecyclerView assigns.
        getCallDetail();
        initRecyclerView();
    }

    private void setOnclick() {
        ivCall.setOnClickListener(this);
        llNumber.setOnClickListener(this);
        toolbarIcon.setOnClickListener(this);
    }

    private void findView() {
        toolbarIcon = findViewById(R.id.toolbarIcon);
        toolbarBack =  findViewById(R.id.toolbar_back);
        toolbarTitle =  findViewById(R.id.toolbar_title);
        ivRightIcon =  findViewById(R.id.iv_rightIcon);
        tvRightBtn =  findViewById(R.id.tv_rightBtn);
        toolbarRight =  findViewById(R.id.toolbar_right);
        toolbar =  findViewById(R.id.toolbar);
        tvBillCode = findViewById(R.id.tv_billCode);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        ivCall = findViewById(R.id.iv_call);
        recyclerView = findViewById(R.id.recyclerView);
        ivJump = findViewById(R.id.iv_jump);
        llNumber = findViewById(R.id.ll_number);

        toolbarTitle.setText("通话详情");
    }

    private void getCallDetail() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id_2);
        hashMap.put("queryType", type);

        Call<HttpResult<CallDetailRes>> call = ApiFactory.getApiService(BusinessApi.class).getCallDetail(ReqBodyWrapper.getReqBody(hashMap));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBackWithLoading<HttpResult<CallDetailRes>>(new CommonLoadingDialog(SafeCallDetailsActivity.this, "加载中...")) {
            @Override
            public void onSuccess(HttpResult<CallDetailRes> result) {
                // A null result or null data leaves the screen as it is, with no toast; only
                // onFailure shows a message.
                if (result != null && result.data != null) {
                    data = result.data;
                    initView();
                    // The server's nested groups are flattened here, so the adapter sees one flat
                    // list of calls.
                    adpter.setNewData(getCalls());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                MyToastUtils.showWarnToast(msg);
            }
        });
    }

    /**
     * Holds the latest response; it stays null until a successful load, and every click branch
     * that needs it returns early while it is null.
     */
    private CallDetailRes data;

    private void initView() {
        if (data == null) {
            return;
        }
        // Each of these four lines makes the same showType test, so a waybill record ("0") and an
        // order record stay consistent across all header fields.
        tvBillCode.setText(TextUtils.equals("0", data.getShowType()) ? "运单号：" + data.getBillCode() : "订单号：" + data.getOrderNo());
        tvName.setText(TextUtils.equals("0", data.getShowType()) ? "收件人：" + data.getCalledName() : "发件人：" + data.getCalledName());
        tvAddress.setText(TextUtils.equals("0", data.getShowType()) ? data.getReceiverAddress() : data.getSenderAddress());
        // INVISIBLE, not GONE, keeps the arrow's space, so the header layout does not shift for
        // order records.
        ivJump.setVisibility(TextUtils.equals("0", data.getShowType()) ? View.VISIBLE : View.INVISIBLE);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new BaseQuickAdapter<CallDetailRes.Calls, BaseViewHolder>(R.layout.item_safe_call_details) {
            @Override
            protected void convert(final BaseViewHolder helper, CallDetailRes.Calls item) {
                // The holder is kept out of recycling, so each bound row keeps the views it was
                // given.
                helper.setIsRecyclable(false);
                // A row shows a time header only when it carries a non-empty group head, so a null
                // or empty head hides it.
                if (!TextUtils.isEmpty(item.getGroupHead())) {
                    helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_time, item.getGroupHead());
                }else {
                    helper.getView(R.id.tv_time).setVisibility(View.GONE);
                }

                SafeCallSeekBar safeCallSeekBar = helper.getView(R.id.safeCallSeekBar);
                // The seek bar receives the whole call item and is configured from it.
                safeCallSeekBar.setCalls(item);
            }
        };


        View noDataView = View.inflate(SafeCallDetailsActivity.this, R.layout.no_safe_call_recoders_data_layout, null);
        adpter.setEmptyView(noDataView);

        // Turns off nested scrolling for the list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adpter);
    }

    /**
     * Returns null when there is no response or no call groups, and otherwise a new list. For
     * example, groups [[a, b], [c]] become [a, b, c], keeping group order and order within each
     * group.
     */
    private List<CallDetailRes.Calls> getCalls() {
        if (data == null) {
            return null;
        }

        List<CallDetailRes.Calls> listData = new ArrayList<>();
        List<List<CallDetailRes.Calls>> list = data.getCalls();
        if (list == null) {
            return null;
        }

        for (List<CallDetailRes.Calls> calls : list) {
            listData.addAll(calls);
        }
        return listData;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_number) {//点击运单号
            if (data == null) {
                return;
            }
            // Only waybill records ("0") open the waybill page, keyed by bill code; for order
            // records the tap is ignored, matching the hidden jump arrow.
            if (TextUtils.equals("0", data.getShowType())) {
                Router.getInstance().build("/sto/waybill/detail").
                        paramString("businessId", data.getBillCode())
                        .route();
            }
        } else if (v.getId() == R.id.iv_call) {//点击打电话图标
            // Taps that FastClickUtils reports as too quick are dropped, so repeated taps cannot
            // open stacked dialogs.
            if (FastClickUtils.isFastClick()) {
                return;
            }

            if (data == null) {
                return;
            }

            // A real number that RegexUtils accepts as a mobile number gets the simple dialog with
            // the order number and that number. Anything else, null included, gets NetCallDialog
            // with the bill code.
            if (RegexUtils.isMobileNo(data.getRealNo())) {
                SimpleNetCallDialog dialog = new SimpleNetCallDialog(SafeCallDetailsActivity.this, data.getOrderNo(), data.getRealNo());
                dialog.show();
            } else {
                NetCallDialog dialog = new NetCallDialog(SafeCallDetailsActivity.this, data.getBillCode(), null);
                dialog.show();
            }
        } else if (v.getId() == R.id.toolbarIcon) {
            finish();
        }
    }
}
