/*
 * Lists the order records of one batch. init builds the list and its adapter first, then posts the
 * "batchNumber" extra from the launching intent to the orderReport endpoint. Returned rows are
 * appended to mData, which the adapter shares as its backing list, and notifyDataSetChanged
 * redraws them. After each successful call, either the empty placeholder or the list is shown,
 * depending on whether the adapter holds any rows. Failures only go through the base callback
 * handling, which leaves both views as the layout set them.
 */
package cn.jaldavo.sxz.core.ui.user.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderReportRes;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.ClipboardUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class OrderUserRecordActivity extends SxzCoreThemeActivity {

    private RecyclerView recyclerView;
    private LinearLayout empty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_user_record;
    }

    /**
     * Backing list handed to the adapter; rows reach the screen by appending here and then
     * notifying the adapter.
     */
    private List<OrderReportRes> mData = new ArrayList<>();
    private BaseQuickAdapter<OrderReportRes, BaseViewHolder> adapter;

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);

        // Must run before getCustomer, because the success callback uses the adapter, the list
        // view and the empty view.
        initView();
        initListener();

        //从上个页面传过来的batchNumber查询
        getCustomer(getIntent().getStringExtra("batchNumber"));
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);

        initRecyclerView();
    }

    private void initRecyclerView() {
        //创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Adds a 6 dp gap between rows, converted to pixels for the current density.
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(6)));
        // convert runs for every bind of a recycled row, so each text field is set on every call.
        // checkIsEmpty handles empty values for the check code, sender and status, while the bill
        // code and assignee fall back to "-" directly.
        adapter = new BaseQuickAdapter<OrderReportRes, BaseViewHolder>(R.layout.item_order_user_record,mData) {
            @Override
            protected void convert(BaseViewHolder helper, OrderReportRes item) {
                helper.setText(R.id.tv_serial_number, CommonUtils.checkIsEmpty(item.getCheckCode()));
                helper.setText(R.id.tv_billCode, TextUtils.isEmpty(item.getBillCode()) ? "-" : item.getBillCode());
                helper.setText(R.id.tv_sender_name, CommonUtils.checkIsEmpty(item.getSendName()));
                helper.setText(R.id.tv_collection_name, !TextUtils.isEmpty(item.getAssignMan()) ? item.getAssignMan() : "-");
                helper.setText(R.id.tv_tip_status, CommonUtils.checkIsEmpty(item.getStatus()));

                // The listener is set again on each bind so it captures the current item. It
                // copies only when a bill code exists, so the "-" placeholder is never copied.
                helper.getView(R.id.tv_billCode).setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(item.getBillCode())){
                        ClipboardUtils.copy(CommonUtils.checkIsEmpty(item.getBillCode()),false);
                        MyToastUtils.showShortToast("运单号复制成功");
                    }
                });

                // Values "1", "2" and "3" each pick one text colour and background pair for the
                // status tag. Null or any other value leaves the view's current colours unchanged.
                if (item.getStatusLayoutType() != null){
                    TextView tvStatus = (TextView) helper.getView(R.id.tv_tip_status);
                    switch (item.getStatusLayoutType()){
                        case "1":
                            tvStatus.setTextColor(Color.parseColor("#208016"));
                            tvStatus.setBackgroundResource(R.drawable.bg_right_left_e2ffe3);
                            break;
                        case "2":
                            tvStatus.setTextColor(Color.parseColor("#4665B3"));
                            tvStatus.setBackgroundResource(R.drawable.bg_right_left_ecf2ff);
                            break;
                        case "3":
                            tvStatus.setTextColor(Color.parseColor("#666666"));
                            tvStatus.setBackgroundResource(R.drawable.bg_right_left_f3f1f1);
                            break;
                    }
                }
            }
        };

        recyclerView.setAdapter(adapter);
    }

    private void getCustomer(String batchNumber) {
        WeakHashMap<String, Object> parms = new WeakHashMap<>();
        // A missing extra gives null, which is put into the map unchanged.
        parms.put("batchNumber",batchNumber);

        Call call = ApiFactory.getApiService(CustomerApi.class).orderReport(ReqBodyWrapper.getReqBody(parms));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<OrderReportRes>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<OrderReportRes> result) {
                // A null result adds nothing but still reaches the visibility check below, so an
                // empty first response shows the placeholder.
                if (result != null){
                    if (adapter != null){
                        mData.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Checks the adapter's data, which is mData, so rows added by earlier calls also
                // count.
                if (adapter.getData().isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            // Both failure overrides only delegate to the base callback; neither changes the view
            // visibility.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onFailure(int responseCode, String message) {
                super.onFailure(responseCode, message);
            }
        });

    }

    private void initListener() {

    }

}
