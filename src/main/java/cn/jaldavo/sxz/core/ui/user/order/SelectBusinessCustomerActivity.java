/*
 * Lets the user pick one business customer linked to a template. The template id from the intent
 * is sent once to getTemplateCustomerList, and the returned list fills a RecyclerView. The
 * customerId extra marks which entry shows as currently chosen. Tapping a selectable row posts
 * that entry as an EVENT_SELECT_BUSINESS_CUSTOMER event and closes the screen, so the choice
 * leaves this screen only through the event bus.
 */
package cn.jaldavo.sxz.core.ui.user.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.TemplateCustomerRes;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SelectBusinessCustomerActivity extends SxzCoreThemeActivity {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<TemplateCustomerRes, BaseViewHolder> adapter;
    private List<TemplateCustomerRes> mData = new ArrayList<>();
    private LinearLayout empty;
    /**
     * Customer already chosen before this screen opened; when present it decides which row of the
     * loaded list is shown as selected.
     */
    private String customerId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_business_customer;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        initView();

        initListener();

        // Both extras are read after the views exist. id keys the request, and customerId is kept
        // for marking the loaded list.
        String id = getIntent().getStringExtra("id");
        customerId = getIntent().getStringExtra("customerId");
        getCustomer(id);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);
        initRecyclerView();
    }

    private void initListener() {

    }

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<TemplateCustomerRes, BaseViewHolder>(R.layout.item_select_business_customer, mData) {
            @Override
            protected void convert(BaseViewHolder helper, TemplateCustomerRes templateCustomerRes) {

                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(templateCustomerRes.getName()));
                helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(templateCustomerRes.getMobile()));

                ImageView checkbox = helper.getView(R.id.checkbox);
                // Status drives the row's look: "0" shows the checked icon, "1" the unchecked
                // icon, and "2" the disabled icon plus the tv_other label. A null or other value
                // leaves the holder as it was last bound.
                if (templateCustomerRes.getStatus() != null) {
                    switch (templateCustomerRes.getStatus()) {
                        case "0":
                            checkbox.setImageResource(R.mipmap.checkbox_pressed);
                            helper.getView(R.id.tv_other).setVisibility(View.GONE);
                            break;
                        case "1":
                            checkbox.setImageResource(R.mipmap.checkbox_normal);
                            helper.getView(R.id.tv_other).setVisibility(View.GONE);
                            break;
                        case "2":
                            checkbox.setImageResource(R.drawable.unable_checked_icon);
                            helper.getView(R.id.tv_other).setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }

                // Click handling ignores rapid repeat taps and rows with status "2", so a disabled
                // customer cannot be chosen.
                helper.itemView.setOnClickListener(view -> {
                    if (ViewClickUtils.isFastClick()) {
                        return;
                    }
                    if ("2".equals(templateCustomerRes.getStatus())) {
                        return;
                    }
                    // The event carries the whole TemplateCustomerRes, and finish() follows so the
                    // screen closes once the choice is sent.
                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_SELECT_BUSINESS_CUSTOMER, templateCustomerRes));
                    finish();
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }


    private void getCustomer(String id) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("id", id);
        Call call = ApiFactory.getApiService(CustomerApi.class).getTemplateCustomerList(ReqBodyWrapper.getReqBody(map));
        // No paging and no failure override here: the list is loaded a single time, with a loading
        // dialog.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<TemplateCustomerRes>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<TemplateCustomerRes> customerList) {
                if (customerList != null && customerList.size() > 0) {
                    // Selection marking happens only when a customerId was passed. The first entry
                    // is forced to "1" (unchecked), and any entry whose customerId matches is set
                    // to "0", which also overrides the first entry if it matches. Example:
                    // customerId C2 and the list C1, C2, C3 gives C1 "1" and C2 "0", while C3
                    // keeps the status from the server.
                    if (!TextUtils.isEmpty(customerId)) {
                        customerList.get(0).setStatus("1");
                        for (int i = 0; i < customerList.size(); i++) {
                            if (customerId.equals(customerList.get(i).getCustomerId())) {
                                customerList.get(i).setStatus("0");
                            }
                        }
                    }
                    // Appended without clearing, since getCustomer is called only from init.
                    mData.addAll(customerList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs even when the response was null or empty, so an empty result shows the
                // empty view.
                if (adapter.getData().isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
